/*
 * Reads the BMC's System Event Log and shows one table row per record. preset first asks for SEL
 * info to see whether the log is empty, then follows the chain of record IDs, each Get SEL Entry
 * reply naming the next, until the ID 0xFFFF ends it. row turns each reply into the four displayed
 * strings. The rows reach the table only after the whole walk, through show on the Swing event
 * thread, so a failed request leaves the table as it was.
 */
package EvriVex;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

/** The System Event Log as a read-only table, walked record by record from the first. */
public class SELDevice extends JPanel {
    /**
     * True only after a walk reached 0xFFFF; a failed request leaves it false.
     */
    public boolean bLoaded = false;
    static final String[] SENSOR_TYPES = {null, "Temperature", "Voltage", "Current", "Fan"};
    /**
     * Built during construction, so the panel already holds its empty read-only table.
     */
    final DefaultTableModel model = table(this);

    public void preset(UDPSocket udpSocket, CSession Session, JLabel xMessage) {
        try {
            Vector info = RMCP.exchange(udpSocket, Session, 0x28, 0x40, new byte[0]);
            if (info == null) {
                xMessage.setText("Get SEL Info failed");
                return;
            }
            byte[] b = (byte[]) info.get(0);
            Vector rows = new Vector();
            // When bytes 1 and 2 of the info reply are both zero, the loop starts at the end
            // marker and requests nothing, leaving an empty table.
            for (int id = (b[1] | b[2]) == 0 ? 0xFFFF : 0; id != 0xFFFF; ) {
                Vector f = RMCP.exchange(udpSocket, Session, 0x28, 0x43, new byte[]{0, 0, (byte) id, (byte) (id >> 8), 0, (byte) 0xFF});
                if (f == null) {
                    xMessage.setText("Get SEL Entry failed");
                    return;
                }
                byte[] r = (byte[]) f.get(0);
                rows.add(row(r));
                id = (r[0] & 0xFF) | (r[1] & 0xFF) << 8;
            }
            show(model, rows, "Record ID", "Time", "Sensor", "Event");
            bLoaded = true;
        } finally {
            Session.Loading = -1;
        }
    }

    /** One table row from a Get SEL Entry reply: next record ID (2 bytes), then the record. */
    static Vector row(byte[] r) {
        // The last byte is widened to long so that a value of 0x80 or more there gives a positive
        // time, not a negative int.
        long t = (r[5] & 0xFF) | (r[6] & 0xFF) << 8 | (r[7] & 0xFF) << 16 | (r[8] & 0xFFL) << 24;
        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        date.setTimeZone(TimeZone.getTimeZone("UTC"));
        int type = r[12] & 0xFF;
        return new Vector(Arrays.asList(
                String.format("%04X", (r[2] & 0xFF) | (r[3] & 0xFF) << 8),
                t <= 0x20000000 ? String.format("Pre-Init %08X", t) : date.format(new Date(t * 1000)),
                (type < SENSOR_TYPES.length && type > 0 ? SENSOR_TYPES[type] : String.format("0x%02X", type))
                        + String.format(" #0x%02X", r[13]),
                String.format("%s, type 0x%02X, offset 0x%02X", r[14] < 0 ? "Deasserted" : "Asserted", r[14] & 0x7F, r[15] & 0x0F)));
    }

    static DefaultTableModel table(JPanel pane) {
        DefaultTableModel m = new DefaultTableModel();
        JTable t = new JTable(m);
        t.setDefaultEditor(Object.class, null);
        pane.setLayout(new java.awt.BorderLayout());
        pane.add(new JScrollPane(t));
        return m;
    }

    static void show(DefaultTableModel m, Vector rows, String... columns) {
        SwingUtilities.invokeLater(() -> m.setDataVector(rows, new Vector(Arrays.asList(columns))));
    }
}
