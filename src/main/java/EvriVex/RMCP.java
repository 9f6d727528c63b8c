package EvriVex;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Vector;

/**
 * IPMI 1.5 packets over RMCP. Para holds the auth type, session sequence number and session ID,
 * then the request data (byte[] or String). ResolvePacket leaves the completion code in
 * compeletecode and the reply's fields in retValue.
 */
public class RMCP {
    public static final byte AUTH_NONE = 0, AUTH_MD5 = 2, AUTH_PASSWORD = 4, AUTH_OEM = 5;
    public byte compeletecode = (byte) 0xFF;
    public Vector retValue = new Vector();

    public void RMCPSetup(byte msgClass, byte netFnLun, byte cmd, byte rqSeq, Vector Para, CSession session, byte[] rawdata, int[] length) {
        if (msgClass == 0x06) {
            // ASF presence ping: IANA 4542, message type 0x80, tag 0xFF, no data.
            byte[] ping = {0x06, 0x00, (byte) 0xFF, 0x06, 0x00, 0x00, 0x11, (byte) 0xBE, (byte) 0x80, (byte) 0xFF, 0x00, 0x00};
            System.arraycopy(ping, 0, rawdata, 0, ping.length);
            length[0] = ping.length;
            return;
        }
        byte authType = ((byte[]) Para.get(0))[0];
        byte[] seq = (byte[]) Para.get(1);
        byte[] sessionID = (byte[]) Para.get(2);
        byte[] msg = message(netFnLun, cmd, rqSeq, Para);
        int n = 0;
        rawdata[n++] = 0x06;
        rawdata[n++] = 0x00;
        rawdata[n++] = (byte) 0xFF;
        rawdata[n++] = msgClass;
        rawdata[n++] = authType;
        System.arraycopy(seq, 0, rawdata, n, 4);
        System.arraycopy(sessionID, 0, rawdata, n + 4, 4);
        n += 8;
        if (authType != AUTH_NONE) {
            System.arraycopy(authCode(authType, session, sessionID, msg, seq), 0, rawdata, n, 16);
            n += 16;
        }
        rawdata[n++] = (byte) msg.length;
        System.arraycopy(msg, 0, rawdata, n, msg.length);
        length[0] = n + msg.length;
    }

    /** The IPMI message: rsAddr, netFn/LUN, checksum, rqAddr, rqSeq, cmd, data, checksum. */
    static byte[] message(byte netFnLun, byte cmd, byte rqSeq, Vector Para) {
        byte[] data = new byte[0];
        for (int i = 3; i < Para.size(); i++) {
            Object o = Para.get(i);
            byte[] part = o instanceof String ? ((String) o).getBytes() : (byte[]) o;
            byte[] joined = new byte[data.length + part.length];
            System.arraycopy(data, 0, joined, 0, data.length);
            System.arraycopy(part, 0, joined, data.length, part.length);
            data = joined;
        }
        byte[] msg = new byte[7 + data.length];
        msg[0] = 0x20;
        msg[1] = netFnLun;
        msg[2] = checksum(msg, 0, 2);
        msg[3] = (byte) 0x81;
        msg[4] = rqSeq;
        msg[5] = cmd;
        System.arraycopy(data, 0, msg, 6, data.length);
        msg[msg.length - 1] = checksum(msg, 3, msg.length - 1);
        return msg;
    }

    static byte checksum(byte[] b, int from, int to) {
        int sum = 0;
        for (int i = from; i < to; i++) {
            sum += b[i];
        }
        return (byte) -sum;
    }

    /**
     * MD5: MD5(password, session ID, message, sequence number, password). Straight password and
     * OEM: the password itself, padded to 16 bytes.
     */
    static byte[] authCode(byte authType, CSession session, byte[] sessionID, byte[] msg, byte[] seq) {
        byte[] password = new byte[16];
        System.arraycopy(session.UserPassword, 0, password, 0, 16);
        if (authType != AUTH_MD5) {
            return password;
        }
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(password);
            md5.update(sessionID);
            md5.update(msg);
            md5.update(seq);
            md5.update(password);
            return md5.digest();
        } catch (NoSuchAlgorithmException ex) {
            throw new IllegalStateException(ex);
        }
    }

    public void ResolvePacket(byte[] buf, int mode, int length) {
        retValue = new Vector();
        compeletecode = (byte) 0xFF;
        if (length < 14 || buf[3] != 0x07) {
            return;
        }
        int n = buf[4] == AUTH_NONE ? 13 : 29;
        resolveMessage(buf, n + 1, buf[n] & 0xFF);
    }

    /** Splits the reply at off (rqAddr first) into completion code and fields. */
    void resolveMessage(byte[] buf, int off, int msgLength) {
        if (msgLength < 8) {
            return;
        }
        int netFn = (buf[off + 1] & 0xFF) >> 2;
        int cmd = buf[off + 5] & 0xFF;
        compeletecode = buf[off + 6];
        if (compeletecode != 0) {
            return;
        }
        byte[] data = new byte[msgLength - 8];
        System.arraycopy(buf, off + 7, data, 0, data.length);
        if (netFn == 0x09 && cmd == 0x31) {
            retValue.add(new String(data).trim());
            return;
        }
        int[] sizes = netFn == 0x07 ? FIELDS[cmd] : netFn == 0x31 && cmd == 0x0C ? new int[]{1, 1} : null;
        if (sizes == null) {
            retValue.add(data);
            return;
        }
        for (int i = 0, at = 0; i < sizes.length && at < data.length; at += sizes[i++]) {
            byte[] field = new byte[Math.min(sizes[i], data.length - at)];
            System.arraycopy(data, at, field, 0, field.length);
            retValue.add(field);
        }
    }

    /** Field sizes of the App replies whose fields callers read one by one, by command. */
    static final int[][] FIELDS = new int[256][];

    static {
        FIELDS[0x01] = new int[]{1, 1, 1, 1, 1, 1, 3, 2, 4};   // Get Device ID
        FIELDS[0x38] = new int[]{1, 1, 1, 1, 3, 1};           // Get Channel Authentication Capabilities
        FIELDS[0x39] = new int[]{4, 16};                      // Get Session Challenge
        FIELDS[0x3A] = new int[]{1, 4, 4, 1};                 // Activate Session
    }

    /**
     * One request on an open session in the program's exchange pattern (Para, the session's lock,
     * the sequence number advanced on any reply): the reply's fields, or null on no reply or a
     * non-zero completion code.
     */
    public static Vector exchange(UDPSocket udpSocket, CSession Session, int netFnLun, int cmd, byte[] data) {
        byte[] rawdata = new byte[256];
        int[] length = new int[1];
        Vector Para = new Vector();
        Para.addElement(new byte[]{(byte) (Session.IPMIVersion == 0 ? 0 : 2)});
        Para.addElement(Session.SessionSeq);
        Para.addElement(Session.SessionID);
        Para.addElement(data);
        RMCP rmcp = RMCPFactory.getInstance().createRMCP(Session);
        synchronized (Session) {
            Session.lockout();
            rmcp.RMCPSetup((byte) 0x07, (byte) netFnLun, (byte) cmd, (byte) 0x41, Para, Session, rawdata, length);
            if (udpSocket.SendPacket(Session.SIP, 623, Session.InboundSessionSeq, rawdata, length[0], true)) {
                Session.IncreaseSessionSeq();
                rmcp.ResolvePacket(udpSocket.recvBuf, Session.IPMIVersion, udpSocket.receiveByteLength);
            }
            Session.releaselock();
        }
        return rmcp.compeletecode == 0 ? rmcp.retValue : null;
    }

    /** Presence pong: the supported-entities byte (0x81 with IPMI) becomes the completion code. */
    public void RMCPPong(byte[] buf) {
        compeletecode = (buf[3] == 0x06 && buf[8] == 0x40) ? buf[20] : 0;
    }
}
