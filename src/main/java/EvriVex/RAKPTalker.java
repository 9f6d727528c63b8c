/*
 * Runs the RMCP+ session setup on a CSession: Open Session, RAKP 1 and RAKP 3, each sent by
 * exchange and checked by failed. It then stores the derived keys, the BMC session ID and the
 * starting sequence number in the session. The keys are cleared at the start, so setup packets go
 * out unsigned and unencrypted, and are set only after the RAKP 4 reply arrives.
 * testUserPrivilegeByLogin repeats the setup at falling privilege levels and closes the first
 * session that opens.
 */
package EvriVex;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import javax.swing.JLabel;

/**
 * Opens an RMCP+ session: Open Session, then RAKP 1 to 4 with RAKP-HMAC-SHA1. The session's
 * integrity key K1 and confidentiality key K2 are derived from the session integrity key SIK.
 */
public class RAKPTalker {
    CSession session;
    UDPSocket udpSocket;
    RMCPPlus rmcp = new RMCPPlus();

    public RAKPTalker(CSession session, UDPSocket udpSocket) {
        this.session = session;
        this.udpSocket = udpSocket;
    }

    /** The highest privilege (4 down to 2) at which a session opens; 0 if none does. */
    public byte testUserPrivilegeByLogin(String user, byte[] password, JLabel message) {
        // Trying 4, 3 and 2 in that order makes the first success the highest level; each failed
        // level costs a full setup attempt.
        for (byte level = 4; level >= 2; level--) {
            if (openSession(user, password, message, level)) {
                closeSession();
                return level;
            }
        }
        return 0;
    }

    public boolean openSession(String user, byte[] password, JLabel message, byte privilege) {
        session.K1 = null;
        session.K2 = null;
        message.setText("RMCP+ Open Session ...");
        byte[] consoleID = random(4);
        CSession.CipherSuite suite = session.cipherSuite;
        // The payload holds the tag, the requested privilege, two reserved bytes and the console's
        // session ID, then one 8-byte record each for the authentication, integrity and
        // confidentiality algorithms.
        byte[] reply = exchange(0x10, join(new byte[]{0, privilege, 0, 0}, consoleID,
                new byte[]{0, 0, 0, 8, suite.getAuthenticationAlgorithm(), 0, 0, 0},
                new byte[]{1, 0, 0, 8, suite.getIntegrityAlgorithm(), 0, 0, 0},
                new byte[]{2, 0, 0, 8, suite.getConfidentialityAlgorithm(), 0, 0, 0}));
        if (failed(reply, "Open Session", message)) {
            return false;
        }
        // Bytes 4 to 7 echo the console ID; bytes 8 to 11 are the BMC's session ID, used in every
        // later request.
        byte[] bmcID = Arrays.copyOfRange(reply, 8, 12);
        byte[] rm = random(16);
        byte[] name = user.getBytes();
        byte[] role = {privilege, (byte) name.length};
        reply = exchange(0x12, join(new byte[4], bmcID, rm, new byte[]{privilege, 0, 0, (byte) name.length}, name));
        if (failed(reply, "RAKP 1", message)) {
            return false;
        }
        // In RAKP 2 the BMC's random number Rc follows the console session ID.
        byte[] rc = Arrays.copyOfRange(reply, 8, 24);
        // The password, cut or padded with zeros to 20 bytes, is the key of both HMACs below.
        byte[] kuid = Arrays.copyOf(password, 20);
        // SIK is HMAC(Kuid) over Rm, Rc, role, name length and name; the RAKP 3 code is HMAC(Kuid)
        // over Rc, console ID, role, name length and name.
        byte[] sik = RMCPPlus.hmac(kuid, rm, rc, role, name);
        reply = exchange(0x14, join(new byte[4], bmcID, RMCPPlus.hmac(kuid, rc, consoleID, role, name)));
        if (failed(reply, "RAKP 3", message)) {
            return false;
        }
        session.SIK = sik;
        // K1 and K2 are HMAC(SIK) over 20 bytes of 0x01 and 0x02; once they are set, packet signs
        // and encrypts as the cipher suite says.
        session.K1 = RMCPPlus.hmac(sik, filled(0x01));
        session.K2 = RMCPPlus.hmac(sik, filled(0x02));
        session.consoleSessionID = consoleID;
        System.arraycopy(bmcID, 0, session.SessionID, 0, 4);
        // Sequence numbers start at 1, little-endian.
        System.arraycopy(new byte[]{1, 0, 0, 0}, 0, session.SessionSeq, 0, 4);
        message.setText("RMCP+ Open Session successful");
        return true;
    }

    /** Close Session for the session just opened (used after a privilege probe). */
    void closeSession() {
        // Goes through RMCP.exchange, which uses the RMCP+ format when IPMIVersion is 2.
        RMCP.exchange(udpSocket, session, 0x18, 0x3C, session.SessionID);
    }

    /** Sends one session-setup payload; the reply's payload when it is of the answering type. */
    byte[] exchange(int payloadType, byte[] payload) {
        byte[] rawdata = new byte[256];
        // This is the same monitor RMCP.exchange uses, so setup and ordinary requests never use
        // recvBuf at the same time.
        synchronized (session) {
            session.lockout();
            int length = RMCPPlus.packet(payloadType, payload, new byte[4], new byte[4], session, rawdata);
            // The reply must be RMCP+ and carry the payload type one above the request's, e.g.
            // 0x11 for 0x10.
            boolean ok = udpSocket.SendPacket(session.SIP, 623, session.InboundSessionSeq, rawdata, length, true)
                    && udpSocket.recvBuf[4] == 0x06 && (udpSocket.recvBuf[5] & 0x3F) == payloadType + 1;
            session.releaselock();
            return ok ? rmcp.payload(udpSocket.recvBuf) : null;
        }
    }

    static boolean failed(byte[] reply, String step, JLabel message) {
        // Byte 1 of each setup reply is the status; a non-zero value such as 0x0D becomes "RMCP+
        // RAKP 1 failed, status 0x0D".
        if (reply != null && reply.length > 1 && reply[1] == 0) {
            return false;
        }
        message.setText(reply == null ? "RMCP+ " + step + ": no reply"
                : String.format("RMCP+ %s failed, status 0x%02X", step, reply.length > 1 ? reply[1] : 0));
        return true;
    }

    static byte[] random(int n) {
        byte[] b = new byte[n];
        RMCPPlus.random.nextBytes(b);
        return b;
    }

    static byte[] filled(int value) {
        byte[] b = new byte[20];
        Arrays.fill(b, (byte) value);
        return b;
    }

    /**
     * Joins the parts in order; an empty part adds nothing.
     */
    public static byte[] join(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }
}
