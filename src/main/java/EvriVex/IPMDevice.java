/*
 * Reads the BMC's Get Device ID reply and its chassis power state into a table. After
 * setCheckFlag(true), it re-reads the power state every five seconds. preset must run first: it
 * stores the socket and session that power and the timer reuse. Only a successful read sets
 * bLoaded, and without it no timer starts.
 */
package EvriVex;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import javax.swing.table.DefaultTableModel;

/** Get Device ID data and the power state, which the ACPI timer re-reads while the tab is shown. */
public class IPMDevice extends javax.swing.JPanel {
    public boolean bLoaded = false;
    final DefaultTableModel model = SELDevice.table(this);
    Timer acpiTimer;
    UDPSocket udpSocket;
    CSession Session;

    public void preset(UDPSocket udpSocket, CSession Session, javax.swing.JLabel xMessage, TCR tcr) {
        this.udpSocket = udpSocket;
        this.Session = Session;
        try {
            Vector f = RMCP.exchange(udpSocket, Session, 0x18, 0x01, new byte[0]);
            bLoaded = f != null;
            if (!bLoaded) {
                xMessage.setText("Get Device ID failed");
                return;
            }
            // Indexes follow the split RMCP makes of this reply: 4 is the IPMI version, 6 the
            // 3-byte manufacturer ID and 7 the 2-byte product ID.
            byte[] m = (byte[]) f.get(6), p = (byte[]) f.get(7);
            int v = b(f, 4);
            // Firmware bytes 0x03 and 0x25 show as "3.25", version byte 0x51 as "1.5", and
            // manufacturer bytes 0x2A, 0x7C, 0x00 as 0x007C2A, low byte first.
            model.setDataVector(new Object[][]{
                {"Device ID", b(f, 0)},
                {"Device Revision", b(f, 1) & 0x0F},
                {"Firmware Revision", String.format("%d.%02X", b(f, 2) & 0x7F, b(f, 3))},
                {"IPMI Version", (v & 0x0F) + "." + (v >> 4)},
                {"Manufacturer ID", String.format("0x%06X", (m[0] & 0xFF) | (m[1] & 0xFF) << 8 | (m[2] & 0x0F) << 16)},
                {"Product ID", String.format("0x%04X", (p[0] & 0xFF) | (p[1] & 0xFF) << 8)},
                {"Power State", power()}}, new Object[]{"Item", "Value"});
        } finally {
            Session.Loading = -1;
        }
    }

    static int b(Vector f, int i) {
        return ((byte[]) f.get(i))[0] & 0xFF;
    }

    String power() {
        // NetFn 0, command 1 is Get Chassis Status; bit 0 of its first data byte tells whether
        // power is on.
        Vector f = RMCP.exchange(udpSocket, Session, 0x00, 0x01, new byte[0]);
        return f == null ? "Unknown" : (((byte[]) f.get(0))[0] & 1) != 0 ? "On" : "Off";
    }

    public void setCheckFlag(boolean b) {
        // Stopping first keeps at most one polling timer per panel.
        stopACPITimer();
        if (b && bLoaded) {
            acpiTimer = new Timer(true);
            acpiTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Row 6 is the Power State row, so it must stay last in the table preset
                    // builds.
                    model.setValueAt(power(), 6, 1);
                }
            }, 5000, 5000);
        }
    }

    public void stopACPITimer() {
        if (acpiTimer != null) {
            acpiTimer.cancel();
        }
    }
}
