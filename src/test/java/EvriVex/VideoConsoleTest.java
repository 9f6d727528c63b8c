/*
 * Logs in to test BMCs at different addresses and checks which video console panel each session
 * gets, that only one of them also gets a Virtual Media tab, that the console reports it has
 * loaded once its tab is selected, that logout empties the viewer panel, and that a USER login has
 * no console tab.
 */
package EvriVex;

import static org.junit.Assert.*;

import org.junit.Test;

public class VideoConsoleTest {
    static java.awt.Component tab(IPMISession s, String key) {
        // Tabs are found by their translated titles, so the key goes through L.t, and indexOfTab
        // gives -1 when there is no such tab, which becomes null.
        int i = s.jTabbedPane1.indexOfTab(L.t(key));
        return i < 0 ? null : s.jTabbedPane1.getComponentAt(i);
    }

    @Test
    public void vendorChoosesVideoConsolePanel() throws Exception {
        IPMISession aten = TestBmc.login("127.0.0.2");
        assertTrue(TestBmc.message(aten), tab(aten, "login.Video_Console") instanceof KVMATENPanel);
        assertNull(tab(aten, "login.Virtual_Media"));
        TestBmc.logout(aten);

        IPMISession peppercon = TestBmc.login("127.0.0.3");
        assertTrue(tab(peppercon, "login.Video_Console") instanceof KVMPanel);
        assertTrue(tab(peppercon, "login.Virtual_Media") instanceof VirtualMedia);
        TestBmc.select(peppercon, "login.Video_Console");
        String loaded = L.t("login.Video_Interface_loaded");
        // Polls until the status message equals the loaded text, so the assertion below does not
        // run before the message is set.
        TestBmc.waitFor(() -> loaded.equals(TestBmc.message(peppercon)));
        assertEquals(loaded, TestBmc.message(peppercon));
        TestBmc.logout(peppercon);
        // After logout, the Peppercon session's video console panel must hold no components.
        assertEquals(0, peppercon.kvmPanel.getComponentCount());

        IPMISession user = TestBmc.login(TestBmc.session("127.0.0.2"), "USER", "USER");
        assertNull(tab(user, "login.Video_Console"));
        TestBmc.logout(user);
    }
}
