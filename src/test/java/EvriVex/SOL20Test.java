/*
 * Tests the IPMI 2.0 text console pane: live sessions that echo typed lines while other requests
 * share the link, and the packet handling that acknowledges and deduplicates incoming data and
 * retires typed characters.
 */
package EvriVex;

import static org.junit.Assert.*;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import org.junit.Test;

public class SOL20Test {
    /**
     * Delivers each character straight to the console's key listeners on the event thread, as
     * typing would.
     */
    static void type(SOL20 sol, String text) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (char c : text.toCharArray()) {
                for (KeyListener l : sol.console.getKeyListeners()) {
                    l.keyTyped(new KeyEvent(sol.console, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
                }
            }
        });
    }

    @Test
    public void consoleShowsHostAnswerWhileRequestsGoOnAndLogoutEndsIt() throws Exception {
        IPMISession s = TestBmc.session("127.0.0.2");
        SOL20 sol = s.SOLPane20;
        // Two rounds on one panel check that logout stops the console and that a second login can
        // restart it.
        for (int round = 0; round < 2; round++) {
            TestBmc.login(s, "ADMIN", "ADMIN");
            TestBmc.select(s, "login.Text_Console");
            TestBmc.waitFor(sol::isSOLRunning);
            assertTrue(TestBmc.message(s), sol.isSOLRunning());
            String answer = "host: ping" + round;
            type(sol, "ping" + round + "\n");
            // A Get Device ID exchange made while the console runs must still get its reply.
            assertNotNull(RMCP.exchange(s.udpSocket, s.Session, 0x18, 0x01, new byte[0]));
            TestBmc.waitFor(() -> sol.console.getText().contains(answer));
            assertTrue(sol.console.getText(), sol.console.getText().contains(answer));
            TestBmc.logout(s);
            assertFalse(sol.isSOLRunning());
        }
    }

    static byte[] packet(int seq, int ack, int count, String chars) {
        // The four dots reserve the header: sequence, acknowledged sequence, accepted count and a
        // zero status byte.
        byte[] p = ("...." + chars).getBytes();
        p[0] = (byte) seq;
        p[1] = (byte) ack;
        p[2] = (byte) count;
        p[3] = 0;
        byte[] raw = new byte[256];
        // Payload type 1 is SOL; the packet is built into a 256-byte buffer as if it had been
        // received.
        RMCPPlus.packet(1, p, new byte[4], new byte[4], new CSession(), raw);
        return raw;
    }

    @Test
    public void packetsAreAckedShownOnceAndAcceptedCountsRemoveTypedCharacters() throws Exception {
        SOL20 sol = new SOL20();
        sol.Session = new CSession();
        sol.received(packet(3, 0, 0, "abc"));
        // A repeat of sequence 3 must not show its characters twice.
        sol.received(packet(3, 0, 0, "abc"));
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals("abc", sol.console.getText());
        assertEquals(3, sol.ackSeq);
        assertEquals(3, sol.ackCount);

        sol.typed.append("hello");
        sol.outSeq = 15;
        sol.inFlight = 5;
        // An ack for 14 does not match outSeq 15, so nothing is retired.
        sol.received(packet(0, 14, 5, ""));
        assertEquals(5, sol.inFlight);
        // Ack 15 with count 2 removes the first two typed characters, clears inFlight and wraps
        // outSeq from 15 to 1.
        sol.received(packet(0, 15, 2, ""));
        assertEquals("llo", sol.typed.toString());
        assertEquals(0, sol.inFlight);
        assertEquals(1, sol.outSeq);
    }

    @Test
    public void ipmi15SessionReportsFailure() {
        CSession session = new CSession();
        session.IPMIVersion = 1;
        JLabel message = new JLabel();
        // The null socket is never reached, because the version check reports first.
        new SOL20().preset(null, session, message);
        assertTrue(message.getText().contains("IPMI 2.0"));
    }
}
