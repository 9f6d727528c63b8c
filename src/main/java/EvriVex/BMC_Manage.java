/*
 * Reads four LAN configuration parameters of the BMC's current channel, one request each, and
 * shows them as a two-column table. preset sends the requests in the order of PARAMETERS and turns
 * each reply into text with address. It publishes the rows and sets bLoaded only when all four
 * succeed.
 */
package EvriVex;

import java.util.Arrays;
import java.util.Vector;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.table.DefaultTableModel;

/** The LAN settings of the BMC's current channel. */
public class BMC_Manage extends JPanel {
    public boolean bLoaded = false;
    /**
     * Parameter numbers pair index by index with NAMES; parameter 5 is the one printed as a MAC
     * address.
     */
    static final int[] PARAMETERS = {3, 6, 12, 5};
    static final String[] NAMES = {"IP Address", "Subnet Mask", "Default Gateway", "MAC Address"};
    final DefaultTableModel model = SELDevice.table(this);

    public void preset(UDPSocket udpSocket, CSession Session, JLabel xMessage) {
        try {
            Vector rows = new Vector();
            for (int i = 0; i < PARAMETERS.length; i++) {
                // Channel 0x0E asks for the channel the request arrives on; RMCP does not split
                // this reply, so f holds one byte[] starting with the parameter revision.
                Vector f = RMCP.exchange(udpSocket, Session, 0x30, 0x02, new byte[]{0x0E, (byte) PARAMETERS[i], 0, 0});
                // A failed request abandons the whole table: rows read so far are dropped and
                // bLoaded stays false.
                if (f == null) {
                    xMessage.setText("Get LAN Configuration Parameters failed");
                    return;
                }
                rows.add(new Vector(Arrays.asList(NAMES[i], address((byte[]) f.get(0), PARAMETERS[i] == 5))));
            }
            SELDevice.show(model, rows, "Setting", "Value");
            bLoaded = true;
        } finally {
            // Released on success, failure and exception alike.
            Session.Loading = -1;
        }
    }

    /** The value after the revision byte: dotted decimal, or a MAC address in hex. */
    static String address(byte[] v, boolean mac) {
        StringBuilder s = new StringBuilder();
        for (int i = 1; i < v.length; i++) {
            s.append(i == 1 ? "" : mac ? ":" : ".").append(mac ? String.format("%02X", v[i]) : v[i] & 0xFF);
        }
        return s.toString();
    }
}
