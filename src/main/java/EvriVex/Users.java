/*
 * Lists every user ID that has a name. It asks the BMC for each ID's access and name in turn and
 * shows the rows together once all IDs are done. A failed access request stops the walk without
 * touching the table.
 */
package EvriVex;

import java.util.Arrays;
import java.util.Vector;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.table.DefaultTableModel;

/** The BMC's users with their LAN channel privilege and, in an RMCP+ session, SOL access. */
public class Users extends JPanel {
    public boolean bLoaded = false;
    static final String[] LEVELS = {"", "Callback", "User", "Operator", "Administrator", "OEM"};
    final DefaultTableModel model = SELDevice.table(this);

    public void preset(UDPSocket udpSocket, CSession Session, JLabel xMessage) {
        try {
            boolean sol = Session.IPMIVersion == 2;
            Vector rows = new Vector();
            // max starts at 1 and takes the highest ID from the low 6 bits of the first access
            // reply, so IDs 1 to that maximum are read.
            for (int id = 1, max = 1; id <= max; id++) {
                Vector access = RMCP.exchange(udpSocket, Session, 0x18, 0x44, new byte[]{0x0E, (byte) id});
                if (access == null) {
                    xMessage.setText("Get User Access failed");
                    return;
                }
                Vector name = RMCP.exchange(udpSocket, Session, 0x18, 0x46, new byte[]{(byte) id});
                byte[] a = (byte[]) access.get(0);
                max = a[0] & 0x3F;
                // A failed name request gives an empty name, and empty names are skipped like
                // unused IDs.
                String n = name == null ? "" : new String((byte[]) name.get(0)).replace("\0", "").trim();
                if (!n.isEmpty()) {
                    // Privilege codes beyond LEVELS, such as 0x0F, show as No Access.
                    int level = a[3] & 0x0F;
                    Vector row = new Vector(Arrays.asList(id, n, level < LEVELS.length ? LEVELS[level] : "No Access",
                            (a[3] & 0x10) != 0 ? "Yes" : "No"));
                    if (sol) {
                        row.add(Session.ipmiSession.getUserPayloadAccess((byte) id) ? "Yes" : "No");
                    }
                    rows.add(row);
                }
            }
            show(rows, sol);
            bLoaded = true;
        } finally {
            // Runs on every exit, failed requests included.
            Session.Loading = -1;
        }
    }

    void show(Vector rows, boolean sol) {
        String[] columns = {"ID", "Name", "Privilege", "Enabled", "SOL"};
        SELDevice.show(model, rows, Arrays.copyOf(columns, sol ? 5 : 4));
    }
}
