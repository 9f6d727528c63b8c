/*
 * Lists the sensors of the BMC's SDR repository with their current readings. GetSensors walks the
 * repository once, keeps full and compact records in sdr and adds a row with each one's name. read
 * then asks each kept sensor for its reading and writes the converted text into the row with the
 * same index. preset must run first, since both use the socket, session and label it stores.
 */
package EvriVex;

import java.awt.BorderLayout;
import java.util.Arrays;
import java.util.Timer;
import java.util.Vector;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

/** Sensors from the SDR repository with their readings, converted for threshold sensors. */
public class Sensors extends javax.swing.JPanel {
    /**
     * Indexed by the base unit byte of a full record; codes past the end show no unit.
     */
    static final String[] UNITS = {"", "degrees C", "degrees F", "degrees K", "Volts", "Amps", "Watts", "Joules",
        "Coulombs", "VA", "Nits", "lumen", "lux", "Candela", "kPa", "PSI", "Newton", "CFM", "RPM", "Hz"};
    public boolean bLoaded = false;
    public Timer timer = new Timer(true);
    boolean refresh;
    UDPSocket udpSocket;
    CSession Session;
    javax.swing.JLabel xMessage;
    /**
     * Holds only full and compact records, in row order, so record i belongs to table row i.
     */
    final Vector<byte[]> sdr = new Vector<>();
    final DefaultTableModel model = new DefaultTableModel(new Object[]{"Sensor", "Reading"}, 0);

    public void preset(String name, UDPSocket udpSocket, CSession Session, javax.swing.JLabel xMessage, DeviceFile deviceFile) {
        this.udpSocket = udpSocket;
        this.Session = Session;
        this.xMessage = xMessage;
    }

    /** Walks the SDR repository: each record's header, then its body in chunks of 16 bytes. */
    public void GetSensors() {
        if (bLoaded) {
            return;
        }
        sdr.clear();
        model.setRowCount(0);
        // The reservation from this reply goes into every Get SDR. If it fails, the loop never
        // runs and id stays 0, so the tab reports failure.
        Vector f = RMCP.exchange(udpSocket, Session, 0x28, 0x22, new byte[0]);
        byte[] resv = f == null ? null : (byte[]) f.get(0);
        byte[] rec = new byte[5];
        int id = 0;
        for (int off = 0; resv != null && id != 0xFFFF; ) {
            // Asks for at most 16 bytes and never past the record's known end; the first read of
            // each record is its 5-byte header.
            f = RMCP.exchange(udpSocket, Session, 0x28, 0x23, new byte[]{resv[0], resv[1], (byte) id, (byte) (id >> 8),
                (byte) off, (byte) Math.min(16, rec.length - off)});
            if (f == null) {
                break;
            }
            byte[] d = (byte[]) f.get(0);
            System.arraycopy(d, 2, rec, off, d.length - 2);
            off += d.length - 2;
            // Byte 4 of the header is the body length: 0x30 grows rec to 53 bytes, which are then
            // read at offsets 5, 21 and 37.
            if (off == 5) {
                rec = Arrays.copyOf(rec, 5 + (rec[4] & 0xFF));
            }
            if (off == rec.length) {
                if (rec[3] == 1 || rec[3] == 2) {
                    sdr.add(rec);
                    model.addRow(new Object[]{name(rec), ""});
                }
                // The first two bytes of every reply name the next record; 0xFFFF ends the walk.
                id = (d[0] & 0xFF) | (d[1] & 0xFF) << 8;
                rec = new byte[5];
                off = 0;
            }
        }
        bLoaded = id == 0xFFFF;
        if (!bLoaded) {
            xMessage.setText("Get SDR failed");
        }
    }

    /** Reads every sensor, then releases the tab lock that the Sensors tab keeps until here. */
    public void RefreshSensors() {
        try {
            read();
        } finally {
            Session.Loading = -1;
        }
    }

    void read() {
        for (int i = 0; i < sdr.size(); i++) {
            Vector f = RMCP.exchange(udpSocket, Session, 0x10, 0x2D, new byte[]{sdr.get(i)[7]});
            model.setValueAt(f == null ? "N/A" : reading(sdr.get(i), (byte[]) f.get(0)), i, 1);
        }
    }

    static String name(byte[] rec) {
        // The ID string's type/length byte is at 47 in a full record and at 31 in a compact one.
        // Its low 5 bits give the length, capped by the record's end.
        int o = rec[3] == 1 ? 47 : 31;
        return new String(rec, o + 1, Math.min(rec[o] & 0x1F, rec.length - o - 1));
    }

    /** Threshold sensors of full records: (M x + B 10^Bexp) 10^Rexp; compact ones raw, discrete ones their state. */
    static String reading(byte[] rec, byte[] d) {
        int fmt = (rec[20] & 0xC0) >> 6;
        if ((d[1] & 0x20) != 0) {
            return "N/A";
        } else if (rec[13] != 1) {
            return String.format("0x%04X", (d.length > 2 ? d[2] & 0xFF : 0) | (d.length > 3 ? (d[3] & 0x7F) << 8 : 0));
        } else if (rec[3] != 1 || fmt == 3) {
            return String.valueOf(d[0] & 0xFF);
        }
        // Format 1 is one's complement, so a negative byte gets 1 added and 0xFE reads -1; format
        // 2 uses the signed byte as it is.
        int x = fmt == 0 ? d[0] & 0xFF : d[0] + (fmt == 1 && d[0] < 0 ? 1 : 0);
        int m = signed((rec[24] & 0xFF) | (rec[25] & 0xC0) << 2, 10);
        int b = signed((rec[26] & 0xFF) | (rec[27] & 0xC0) << 2, 10);
        int rexp = signed((rec[29] & 0xFF) >> 4, 4);
        // E.g. x 100, M 2, B 0 and R exp -2 give 2.00 with two decimals, and unit code 4 makes it
        // 2.00 Volts.
        double v = (m * x + b * Math.pow(10, signed(rec[29] & 0x0F, 4))) * Math.pow(10, rexp);
        int u = rec[21] & 0xFF;
        return String.format("%." + Math.max(0, -rexp) + "f %s", v, u < UNITS.length ? UNITS[u] : "").trim();
    }

    /**
     * Sign-extends the low bits: signed(0xF, 4) is -1, and signed(0x7, 4) is 7.
     */
    static int signed(int v, int bits) {
        return v << (32 - bits) >> (32 - bits);
    }

    public void showFrame() {
        SwingUtilities.invokeLater(() -> {
            JTable table = new JTable(model);
            table.setDefaultEditor(Object.class, null);
            setLayout(new BorderLayout());
            add(new JScrollPane(table));
            revalidate();
        });
    }

    public void setRefreshFlag(boolean b) {
        refresh = b;
    }
}
