package EvriVex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class Login0Test {
    @Test
    public void oemLoginToTheVersion0CardOpensThePlainTabsAndLogsOut() throws Exception {
        IPMISession s = TestBmc.login("127.0.0.5");
        assertEquals("Rise privilege successful", TestBmc.message(s));
        assertEquals(0, s.Session.IPMIVersion);
        assertTrue(s.label.getText().endsWith("IPMI 1.5 (SUPERO BMCB)"));
        // Seven tabs with SEL at index 1 and TCR at 6; after logout only the login tab remains.
        assertEquals(7, s.jTabbedPane1.getTabCount());
        assertSame(s.SELPane, s.jTabbedPane1.getComponentAt(1));
        assertSame(s.TCRPane, s.jTabbedPane1.getComponentAt(6));
        TestBmc.logout(s);
        assertEquals(1, s.jTabbedPane1.getTabCount());
    }

    @Test
    public void wrongPasswordActivatesNoSession() throws Exception {
        IPMISession s = TestBmc.login(TestBmc.session("127.0.0.5"), "ADMIN", "WRONG");
        assertEquals("Unable to activate a session, please check ID and Password", TestBmc.message(s));
        // A failed activation builds no tabs beyond the login one.
        assertEquals(1, s.jTabbedPane1.getTabCount());
    }
}
