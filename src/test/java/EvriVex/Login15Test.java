package EvriVex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Test;

public class Login15Test {
    static IPMISession login(String setting, String user, String password) throws Exception {
        Files.writeString(new File("version.properties").toPath(), "bmc2=" + setting + "\n");
        return TestBmc.login(TestBmc.session("127.0.0.2"), user, password);
    }

    @After
    public void removeSetting() {
        new File("version.properties").delete();
    }

    @Test
    public void md5LoginOverIpmi15() throws Exception {
        IPMISession s = login("1|0", "ADMIN", "ADMIN");
        assertEquals("Rise privilege successful", TestBmc.message(s));
        assertTrue(s.label.getText().endsWith("IPMI 2.0 non-RMCP+"));
        assertEquals(7, s.jTabbedPane1.getTabCount());
        assertTrue(s.getSessionInfo(new byte[64]));
        TestBmc.logout(s);
        assertEquals(1, s.jTabbedPane1.getTabCount());
    }

    @Test
    public void requestsNeedTheMd5CodeAndSequenceNumbersTheBmcExpects() throws Exception {
        IPMISession s = login("1|0", "ADMIN", "ADMIN");
        byte[] seq = s.Session.SessionSeq.clone();
        System.arraycopy(new byte[4], 0, s.Session.SessionSeq, 0, 4);
        // 0x28 is NetFn Storage and 0x40 is Get SEL Info; with the sequence number zeroed, the BMC
        // must drop the request.
        assertNull(RMCP.exchange(s.udpSocket, s.Session, 0x28, 0x40, new byte[0]));
        // Each field is restored before the next change, so each request has exactly one fault.
        System.arraycopy(seq, 0, s.Session.SessionSeq, 0, 4);
        // Changing one password byte changes the MD5 code, and that request must be refused too.
        s.Session.UserPassword[0]++;
        assertNull(RMCP.exchange(s.udpSocket, s.Session, 0x28, 0x40, new byte[0]));
        s.Session.UserPassword[0]--;
        assertNotNull(RMCP.exchange(s.udpSocket, s.Session, 0x28, 0x40, new byte[0]));
        TestBmc.logout(s);
    }

    @Test
    public void activationEndsAtEachAccountsHighestLevelOrItsFailure() throws Exception {
        // OPER and USER stop at levels 3 and 2, and USER gets no BMC Setting tab.
        IPMISession oper = login("1|0", "OPER", "OPER");
        assertEquals(3, oper.Session.MaxLevel[0]);
        TestBmc.logout(oper);
        IPMISession user = login("1|0", "USER", "USER");
        assertEquals(2, user.Session.MaxLevel[0]);
        assertEquals(-1, user.jTabbedPane1.indexOfTab(L.t("login.BMC_Setting")));
        TestBmc.logout(user);
        // A wrong password and an unknown user must produce different messages.
        assertEquals("Unable to activate a session, please check ID and Password", TestBmc.message(login("1|0", "ADMIN", "WRONG")));
        assertEquals("User ID not found", TestBmc.message(login("1|0", "NOBODY", "X")));
    }
}
