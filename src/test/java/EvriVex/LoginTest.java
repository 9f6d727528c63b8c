package EvriVex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import javax.swing.JLabel;
import org.junit.Test;

public class LoginTest {
    @Test
    public void rmcpPlusLoginShowsVersionAndTabsThenLogout() throws Exception {
        IPMISession s = TestBmc.login("127.0.0.2");
        assertEquals(2, s.Session.IPMIVersion);
        assertEquals(4, s.Session.MaxLevel[0]);
        assertTrue(s.label.getText().endsWith("IPMI 2.0 RMCP+"));
        assertTrue(s.cipherLabel.getText().endsWith("RAKP-HMAC-SHA1, HMAC-SHA1-96, AES-CBC-128"));
        // Eight tabs, one more than the IPMI 1.5 logins get, with BMC Setting at index 4.
        assertEquals(8, s.jTabbedPane1.getTabCount());
        assertEquals(L.t("login.BMC_Setting"), s.jTabbedPane1.getTitleAt(4));
        assertTrue(s.getSessionInfoPlus(new byte[64]));
        TestBmc.logout(s);
        assertEquals("Logout successful", TestBmc.message(s));
        assertEquals(1, s.jTabbedPane1.getTabCount());
    }

    @Test
    public void privilegeProbingFindsEachAccountsLevelAndRejectsAWrongPassword() {
        TestBmc.window();
        assertEquals(4, probe("ADMIN", "ADMIN"));
        assertEquals(3, probe("OPER", "OPER"));
        assertEquals(2, probe("USER", "USER"));
        JLabel message = new JLabel();
        // A wrong password gives level 0 and a message containing "failed".
        assertEquals(0, talker().testUserPrivilegeByLogin("ADMIN", password("WRONG"), message));
        assertTrue(message.getText().contains("failed"));
    }

    @Test
    public void sessionKeysSignAndEncryptRequestsTheBmcAccepts() {
        TestBmc.window();
        RAKPTalker talker = talker();
        assertTrue(talker.openSession("ADMIN", password("ADMIN"), new JLabel(), (byte) 4));
        // K1 is an HMAC-SHA1 output, hence 20 bytes long.
        assertEquals(20, talker.session.K1.length);
        assertArrayEquals(RMCPPlus.hmac(talker.session.SIK, RAKPTalker.filled(2)), talker.session.K2);
        assertNotNull(RMCP.exchange(talker.udpSocket, talker.session, 0x18, 0x01, new byte[0]));
        byte[] k1 = talker.session.K1;
        // Replacing K1 with a different 20-byte key must make the BMC reject the request; K1 is
        // put back before the session is closed.
        talker.session.K1 = Arrays.copyOf(talker.session.SIK, 20);
        assertNull(RMCP.exchange(talker.udpSocket, talker.session, 0x18, 0x01, new byte[0]));
        talker.session.K1 = k1;
        talker.closeSession();
    }

    static RAKPTalker talker() {
        CSession session = new CSession();
        session.SIP = "127.0.0.2";
        session.IPMIVersion = 2;
        return new RAKPTalker(session, new UDPSocket(1, 0));
    }

    static byte probe(String user, String password) {
        return talker().testUserPrivilegeByLogin(user, password(password), new JLabel());
    }

    static byte[] password(String text) {
        // Pads or truncates the password to the 20-byte field the session keeps.
        return Arrays.copyOf(text.getBytes(), 20);
    }
}
