/*
 * Tests the background probe that labels monitored BMCs by IPMI version and board, and the GUID
 * checks that tell chassis-management boards apart.
 */
package EvriVex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.supermicro.ipmi.IPMIMessagingCommand;
import java.util.HexFormat;
import org.junit.Test;

public class DeviceStatusTest {
    @Test
    public void probeLabelsEachStandInByFamilyFallbackOrOff() throws Exception {
        TestBmc.window();
        DeviceStatus status = new DeviceStatus();
        String[] ips = {"127.0.0.2", "127.0.0.3", "127.0.0.4", "127.0.0.9"};
        for (String ip : ips) {
            status.monitor(ip);
        }
        // Waiting on .9 and .4 covers the slowest cases, a timeout and the fallback label; waitFor
        // gives up silently after about 30 seconds, so the asserts below still decide the result.
        TestBmc.waitFor(() -> !status.getVersionInfo("127.0.0.9").isEmpty() && !status.getVersionInfo("127.0.0.4").isEmpty());
        assertEquals("IPMI 2.0 AST2500 IPMI+KVM", status.getVersionInfo("127.0.0.2"));
        assertEquals(DeviceStatus.DEVICE_AST2500, status.getDeviceType("127.0.0.2"));
        assertEquals("IPMI 2.0 (SIM IPMI+KVM)", status.getVersionInfo("127.0.0.3"));
        assertEquals("IPMI 2.0+", status.getVersionInfo("127.0.0.4"));
        assertTrue(status.getStatus("127.0.0.2") && status.getStatus("127.0.0.3") && status.getStatus("127.0.0.4"));
        assertFalse(status.getStatus("127.0.0.9"));
        assertEquals("Unknown", status.getVersionInfo("127.0.0.9"));
    }

    static byte[] guid(String hex) {
        return HexFormat.of().parseHex(hex);
    }

    @Test
    public void guidTableRules() {
        byte[] normalBladeCMM = guid("0102030405060708090a530401000000");
        assertTrue(IPMIMessagingCommand.isCMMGUID(normalBladeCMM));
        assertTrue(IPMIMessagingCommand.isNormalBladeCMMGUID(normalBladeCMM));
        assertFalse(IPMIMessagingCommand.isOfficeBladeCMMGUID(normalBladeCMM));
        // isMicroBladeCMMGUID accepts this GUID while isCMMGUID rejects it, so the two checks do
        // not overlap here.
        byte[] microBladeCMM = guid("0102030405060708090a530d00000000");
        assertTrue(IPMIMessagingCommand.isMicroBladeCMMGUID(microBladeCMM));
        assertFalse(IPMIMessagingCommand.isCMMGUID(microBladeCMM));
        // Null and too-short GUIDs must give false rather than throw.
        assertFalse(IPMIMessagingCommand.isOSAGUID(null));
        assertFalse(IPMIMessagingCommand.isCB3GUID(new byte[4]));
    }
}
