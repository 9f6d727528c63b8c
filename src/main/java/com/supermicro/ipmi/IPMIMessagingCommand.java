/*
 * Fetches a BMC's system GUID with one session-less request on a socket of its own, then
 * classifies it. Every is... method passes a fixed row index to matches, which compares the listed
 * GUID bytes. Families are not exclusive, since a CMM sub-type GUID also passes the plain CMM
 * test.
 */
package com.supermicro.ipmi;

import EvriVex.CSession;
import EvriVex.EvriVex_2;
import EvriVex.RMCP;
import EvriVex.UDPSocket;
import java.util.Vector;

/**
 * Session-less Get System GUID, and the tests that tell a BMC's family from its GUID. Each family
 * is one row of SIGNATURES: pairs of GUID offset and the byte found there. The CMM sub-types hold
 * the CMM signature plus a sub-type byte.
 */
public class IPMIMessagingCommand {
    /**
     * Row order is the family number used below, so new rows go at the end. E.g. a GUID with 0x53
     * at 10, 0x04 at 11 and 0x02 at 12 matches rows 3 and 5 only.
     */
    static final int[][] SIGNATURES = {
        {10, 0x53, 11, 0x01},             // OSA
        {10, 0x53, 11, 0x02},             // Peppercon
        {10, 0x53, 11, 0x03},             // PepperconNoneKVM
        {10, 0x53, 11, 0x04},             // CMM
        {10, 0x53, 11, 0x04, 12, 0x01},   // NormalBladeCMM
        {10, 0x53, 11, 0x04, 12, 0x02},   // OfficeBladeCMM
        {10, 0x53, 11, 0x04, 12, 0x03},   // TwinBladeCMM
        {10, 0x53, 11, 0x05},             // AMI
        {10, 0x53, 11, 0x06},             // AMISIMBL
        {10, 0x53, 11, 0x07},             // ATEN
        {10, 0x53, 11, 0x08},             // SIMBL
        {10, 0x53, 11, 0x09},             // AMIX9
        {10, 0x53, 11, 0x0A},             // ATENAspeed
        {10, 0x53, 11, 0x0B},             // AMIAspeed
        {10, 0x53, 11, 0x0C},             // MicroBladeNode
        {10, 0x53, 11, 0x0D},             // MicroBladeCMM
        {10, 0x53, 11, 0x0E},             // ATENSuperBlade
        {10, 0x53, 11, 0x0F},             // SAS3_946E90
        {10, 0x53, 11, 0x10},             // AST2400
        {10, 0x53, 11, 0x11},             // AST2500
        {10, 0x53, 11, 0x12},             // 8USuperBlade
        {10, 0x53, 11, 0x13},             // AST2500HW1
        {10, 0x53, 11, 0x14},             // H11
        {10, 0x53, 11, 0x15},             // P8DTU
        {10, 0x53, 11, 0x16},             // POWER9
        {10, 0x53, 11, 0x17},             // CB3
    };

    static boolean matches(byte[] guid, int family) {
        // The highest offset tested is 12, so a 16-byte guid is always long enough; anything
        // shorter, or null, fails every family.
        if (guid == null || guid.length < 16) {
            return false;
        }
        int[] signature = SIGNATURES[family];
        for (int i = 0; i < signature.length; i += 2) {
            // Masked so that a byte of 0x80 or more compares as its unsigned value.
            if ((guid[signature[i]] & 0xFF) != signature[i + 1]) {
                return false;
            }
        }
        return true;
    }

    public static byte[] getSystemGUIDByIP(String ip) {
        // Takes timeout and retries from the main instance, which must exist, or this call throws.
        return getSystemGUIDByIP(ip, EvriVex_2.getInstance().socketTimeout, EvriVex_2.getInstance().retryTime);
    }

    public static byte[] getSystemGUIDByIP(String ip, int timeoutSeconds, int retries) {
        byte[] rawdata = new byte[256];
        int[] length = new int[1];
        Vector Para = new Vector();
        Para.add(new byte[1]);
        Para.add(new byte[4]);
        Para.add(new byte[4]);
        RMCP rmcp = new RMCP();
        // A Get System GUID request (net function 0x18, command 0x37) built with an empty session;
        // its length comes back in length[0].
        rmcp.RMCPSetup((byte) 0x07, (byte) 0x18, (byte) 0x37, (byte) 0x41, Para, new CSession(), rawdata, length);
        UDPSocket udpSocket = new UDPSocket(timeoutSeconds, retries);
        // An unreachable host then just yields null, without a log entry.
        udpSocket.setIgnoreIOException(true);
        byte[] guid = null;
        // The socket is not bound to a session, so the request goes straight to ip and never to
        // the proxy; retries follow SendPacket's rule.
        if (udpSocket.SendPacket(ip, 623, null, rawdata, length[0], true)) {
            rmcp.ResolvePacket(udpSocket.recvBuf, 0, udpSocket.receiveByteLength);
            // Only a zero completion code with exactly 16 data bytes counts as a GUID; anything
            // else returns null.
            if (rmcp.compeletecode == 0 && ((byte[]) rmcp.retValue.get(0)).length == 16) {
                guid = (byte[]) rmcp.retValue.get(0);
            }
        }
        // Closed before returning, whether or not a GUID came.
        udpSocket.closeSocket();
        return guid;
    }

    public static boolean isOSAGUID(byte[] guid) {
        return matches(guid, 0);
    }

    public static boolean isPepperconGUID(byte[] guid) {
        return matches(guid, 1);
    }

    public static boolean isPepperconNoneKVMGUID(byte[] guid) {
        return matches(guid, 2);
    }

    /**
     * Tests bytes 10 and 11 only, so it also accepts all three blade CMM sub-types.
     */
    public static boolean isCMMGUID(byte[] guid) {
        return matches(guid, 3);
    }

    /**
     * Needs the CMM bytes plus 0x01 at offset 12.
     */
    public static boolean isNormalBladeCMMGUID(byte[] guid) {
        return matches(guid, 4);
    }

    public static boolean isOfficeBladeCMMGUID(byte[] guid) {
        return matches(guid, 5);
    }

    public static boolean isTwinBladeCMMGUID(byte[] guid) {
        return matches(guid, 6);
    }

    public static boolean isAMIGUID(byte[] guid) {
        return matches(guid, 7);
    }

    public static boolean isAMISIMBLGUID(byte[] guid) {
        return matches(guid, 8);
    }

    public static boolean isATENGUID(byte[] guid) {
        return matches(guid, 9);
    }

    /**
     * Same test as the others despite the shorter name: row 10.
     */
    public static boolean isSIMBL(byte[] guid) {
        return matches(guid, 10);
    }

    public static boolean isAMIX9GUID(byte[] guid) {
        return matches(guid, 11);
    }

    public static boolean isATENAspeedGUID(byte[] guid) {
        return matches(guid, 12);
    }

    public static boolean isAMIAspeedGUID(byte[] guid) {
        return matches(guid, 13);
    }

    public static boolean isMicroBladeNodeGUID(byte[] guid) {
        return matches(guid, 14);
    }

    public static boolean isMicroBladeCMMGUID(byte[] guid) {
        return matches(guid, 15);
    }

    public static boolean isATENSuperBladeGUID(byte[] guid) {
        return matches(guid, 16);
    }

    public static boolean isSAS3_946E90GUID(byte[] guid) {
        return matches(guid, 17);
    }

    public static boolean isAST2400GUID(byte[] guid) {
        return matches(guid, 18);
    }

    public static boolean isAST2500GUID(byte[] guid) {
        return matches(guid, 19);
    }

    public static boolean is8USuperBladeGUID(byte[] guid) {
        return matches(guid, 20);
    }

    public static boolean isAST2500HW1GUID(byte[] guid) {
        return matches(guid, 21);
    }

    public static boolean isH11GUID(byte[] guid) {
        return matches(guid, 22);
    }

    public static boolean isP8DTUGUID(byte[] guid) {
        return matches(guid, 23);
    }

    public static boolean isPOWER9GUID(byte[] guid) {
        return matches(guid, 24);
    }

    /**
     * Row 25, the last of the table.
     */
    public static boolean isCB3GUID(byte[] guid) {
        return matches(guid, 25);
    }
}
