package EvriVex;

import static org.junit.Assert.*;

import java.io.InputStream;
import java.net.Socket;
import java.util.TimerTask;
import javax.swing.SwingUtilities;
import org.junit.Test;

public class SensorsTest {
    static void console(String cmd) throws Exception {
        try (Socket c = new Socket("127.0.0.2", 9002)) {
            c.setSoTimeout(5000);
            c.getOutputStream().write((cmd + "\n").getBytes());
            InputStream in = c.getInputStream();
            byte[] buf = new byte[512];
            // The console echoes the command and prompts again once it has run.
            for (String got = ""; got.indexOf(cmd) < 0 || got.indexOf("> ", got.indexOf(cmd)) < 0; ) {
                // Math.max keeps an end-of-stream result of -1 from reaching the String
                // constructor.
                got += new String(buf, 0, Math.max(0, in.read(buf)));
            }
        }
    }

    /**
     * Waits for row 0 to change, then asserts, so a timed-out wait still fails the test.
     */
    static void cpuTempBecomes(Sensors20 p, String value) throws Exception {
        TestBmc.waitFor(() -> value.equals(p.model.getValueAt(0, 1)));
        assertEquals(value, p.model.getValueAt(0, 1));
    }

    @Test
    public void sensorsTabShowsReadingsAndAutoRefreshesAcrossLogout() throws Exception {
        IPMISession s = TestBmc.login("127.0.0.2");
        TestBmc.select(s, "login.Sensors");
        Sensors20 p = s.SensorsPane20;
        assertEquals("CPU Temp", p.model.getValueAt(0, 0));
        assertEquals("45.0 degrees C", p.model.getValueAt(0, 1));
        assertEquals("12.00 Volts", p.model.getValueAt(1, 1));
        assertEquals("3000 RPM", p.model.getValueAt(2, 1));
        // Auto refresh must pick up new readings, including after a logout and a fresh login.
        SwingUtilities.invokeAndWait(() -> p.jAutoTimer.setSelected(true));
        try {
            console("sensor_set_value 0x20 0 1 0x3c 0");
            // Raw 0x3C shows as 50.0, and each raw step of 10 moves the reading by 5.0 degrees.
            cpuTempBecomes(p, "50.0 degrees C");
            TestBmc.logout(s);
            TestBmc.login(s, "ADMIN", "ADMIN");
            TestBmc.select(s, "login.Sensors");
            console("sensor_set_value 0x20 0 1 0x46 0");
            cpuTempBecomes(p, "55.0 degrees C");
            TestBmc.logout(s);
        } finally {
            // Restores raw 0x32, which shows as 45.0, for the other tests.
            console("sensor_set_value 0x20 0 1 0x32 0");
        }
    }

    @Test
    public void ipmDeviceTabShowsDeviceIdAndPollsPowerOnlyWhileShown() throws Exception {
        IPMISession s = TestBmc.login("127.0.0.2");
        TestBmc.select(s, "login.IPM_Device");
        IPMDevice p = s.IPMDevicePane20;
        Object[] expected = {0, 3, "9.08", "2.0", "0x002A7C", "0x0001"};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], p.model.getValueAt(i, 1));
        }
        String power = (String) p.model.getValueAt(6, 1);
        assertTrue(power, power.matches("On|Off"));
        // Overwriting the power row and waiting for the old value to return proves that the pane
        // polls it.
        p.model.setValueAt("?", 6, 1);
        TestBmc.waitFor(() -> !"?".equals(p.model.getValueAt(6, 1)));
        assertEquals(power, p.model.getValueAt(6, 1));
        TestBmc.select(s, "login.Sensors");
        // Leaving the tab must cancel the poll timer; a cancelled java.util.Timer throws
        // IllegalStateException on schedule.
        assertThrows(IllegalStateException.class, () -> p.acpiTimer.schedule(new TimerTask() {
            public void run() {
            }
        }, 1));
        TestBmc.logout(s);
    }

    @Test
    public void fullThresholdRecordsAreConvertedCompactAndDiscreteOnesNot() {
        byte[] full = new byte[50];
        // Byte 3 holds the SDR record type, 1 for full and 2 for compact; byte 13 set to 1 marks a
        // threshold sensor.
        full[3] = 1;
        full[13] = 1;
        full[21] = 1;
        full[24] = 5;
        full[26] = 0x14;
        full[29] = (byte) 0xF1;
        full[47] = (byte) 0xC2;
        full[48] = 'C';
        full[49] = '1';
        assertEquals("C1", Sensors.name(full));
        // With M = 5, B = 20, B exponent 1 and R exponent -1, raw 0x32 = 50 gives (5 × 50 + 20 ×
        // 10) / 10 = 45.0.
        assertEquals("45.0 degrees C", Sensors.reading(full, new byte[]{0x32, (byte) 0xC0, 0}));
        // Status bit 0x20 marks the reading unavailable, hence N/A.
        assertEquals("N/A", Sensors.reading(full, new byte[]{0x32, (byte) 0xE0, 0}));
        full[20] = (byte) 0x80;
        full[24] = (byte) 0xFE;
        full[25] = (byte) 0xC0;
        full[29] = 0x0F;
        // In signed format the 10-bit M 0x3FE is -2 and raw 0xFD is -3; with B exponent -1 and R
        // exponent 0 this gives -2 × -3 + 20 / 10 = 8.
        assertEquals("8 degrees C", Sensors.reading(full, new byte[]{(byte) 0xFD, (byte) 0xC0, 0}));
        byte[] compact = new byte[33];
        System.arraycopy(full, 0, compact, 0, 30);
        compact[3] = 2;
        compact[31] = (byte) 0xC1;
        compact[32] = 'X';
        assertEquals("X", Sensors.name(compact));
        // A compact record carries no conversion factors, so the raw value is shown unsigned.
        assertEquals("253", Sensors.reading(compact, new byte[]{(byte) 0xFD, (byte) 0xC0, 0}));
        compact[13] = 0x6F;
        // Event/reading type 0x6F is sensor-specific discrete, and the two state bytes are shown
        // with the second one first.
        assertEquals("0x0102", Sensors.reading(compact, new byte[]{0, (byte) 0xC0, 2, 1}));
    }
}
