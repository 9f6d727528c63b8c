package EvriVex;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Vector;
import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * IPMI 2.0 RMCP+ packets of an open session: the IPMI message is encrypted with AES-CBC-128 (K2)
 * and the packet signed with HMAC-SHA1-96 (K1), as the session's cipher suite says. Para's session
 * ID is the BMC's session ID.
 */
public class RMCPPlus extends RMCP {
    static final SecureRandom random = new SecureRandom();
    CSession session;

    @Override
    public void RMCPSetup(byte msgClass, byte netFnLun, byte cmd, byte rqSeq, Vector Para, CSession session, byte[] rawdata, int[] length) {
        if (msgClass == 0x06) {
            super.RMCPSetup(msgClass, netFnLun, cmd, rqSeq, Para, session, rawdata, length);
            return;
        }
        this.session = session;
        length[0] = packet(0x00, message(netFnLun, cmd, rqSeq, Para), (byte[]) Para.get(1), (byte[]) Para.get(2), session, rawdata);
    }

    /** Builds one RMCP+ packet of the given payload type into rawdata and returns its length. */
    static int packet(int payloadType, byte[] payload, byte[] seq, byte[] sessionID, CSession session, byte[] rawdata) {
        boolean encrypt = session.K2 != null && session.cipherSuite.getConfidentialityAlgorithm() == 1;
        boolean sign = session.K1 != null && session.cipherSuite.getIntegrityAlgorithm() == 1;
        if (encrypt) {
            payload = crypt(Cipher.ENCRYPT_MODE, session.K2, payload);
        }
        int n = 0;
        rawdata[n++] = 0x06;
        rawdata[n++] = 0x00;
        rawdata[n++] = (byte) 0xFF;
        rawdata[n++] = 0x07;
        rawdata[n++] = 0x06;
        rawdata[n++] = (byte) (payloadType | (encrypt ? 0x80 : 0) | (sign ? 0x40 : 0));
        System.arraycopy(sessionID, 0, rawdata, n, 4);
        System.arraycopy(seq, 0, rawdata, n + 4, 4);
        n += 8;
        rawdata[n++] = (byte) payload.length;
        rawdata[n++] = (byte) (payload.length >> 8);
        System.arraycopy(payload, 0, rawdata, n, payload.length);
        n += payload.length;
        if (sign) {
            // Integrity pad of 0xFF up to a multiple of 4 from the auth type on, pad length, next header 0x07.
            int pad = (4 - (n - 4 + 2) % 4) % 4;
            for (int i = 0; i < pad; i++) {
                rawdata[n++] = (byte) 0xFF;
            }
            rawdata[n++] = (byte) pad;
            rawdata[n++] = 0x07;
            byte[] mac = hmac(session.K1, Arrays.copyOfRange(rawdata, 4, n));
            System.arraycopy(mac, 0, rawdata, n, 12);
            n += 12;
        }
        return n;
    }

    @Override
    public void ResolvePacket(byte[] buf, int mode, int length) {
        if (length < 16 || buf[4] != 0x06) {
            super.ResolvePacket(buf, mode, length);
            return;
        }
        retValue = new Vector();
        compeletecode = (byte) 0xFF;
        byte[] payload = payload(buf);
        resolveMessage(payload, 0, payload.length);
    }

    /** The payload of a received RMCP+ packet, decrypted with the session's K2 when marked so. */
    byte[] payload(byte[] buf) {
        int length = (buf[14] & 0xFF) | (buf[15] & 0xFF) << 8;
        byte[] payload = Arrays.copyOfRange(buf, 16, 16 + length);
        if ((buf[5] & 0x80) != 0) {
            payload = crypt(Cipher.DECRYPT_MODE, this.session.K2, payload);
        }
        return payload;
    }

    /**
     * AES-CBC-128 with the first 16 bytes of K2: a random IV before the data, and the pad bytes
     * 1, 2, 3... with their count after it.
     */
    static byte[] crypt(int mode, byte[] k2, byte[] data) {
        try {
            Cipher aes = Cipher.getInstance("AES/CBC/NoPadding");
            SecretKeySpec key = new SecretKeySpec(k2, 0, 16, "AES");
            if (mode == Cipher.DECRYPT_MODE) {
                aes.init(mode, key, new IvParameterSpec(data, 0, 16));
                byte[] plain = aes.doFinal(data, 16, data.length - 16);
                return Arrays.copyOf(plain, plain.length - 1 - plain[plain.length - 1]);
            }
            int pad = (16 - (data.length + 1) % 16) % 16;
            byte[] plain = Arrays.copyOf(data, data.length + pad + 1);
            for (int i = 0; i < pad; i++) {
                plain[data.length + i] = (byte) (i + 1);
            }
            plain[plain.length - 1] = (byte) pad;
            byte[] iv = new byte[16];
            random.nextBytes(iv);
            aes.init(mode, key, new IvParameterSpec(iv));
            byte[] out = Arrays.copyOf(iv, 16 + plain.length);
            aes.doFinal(plain, 0, plain.length, out, 16);
            return out;
        } catch (GeneralSecurityException ex) {
            throw new IllegalStateException(ex);
        }
    }

    static byte[] hmac(byte[] key, byte[]... parts) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key, "HmacSHA1"));
            for (byte[] part : parts) {
                mac.update(part);
            }
            return mac.doFinal();
        } catch (GeneralSecurityException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
