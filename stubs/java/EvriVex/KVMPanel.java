// Stand-in for the vendor's video console viewer (a device and renderer this project does not rebuild).
package EvriVex;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

public class KVMPanel extends javax.swing.JPanel {
    public boolean isCreateUI = false;
    private final JLabel label;

    public KVMPanel(String user, String password, String ip) {
        label = new JLabel("Video console stand-in: " + ip + " as " + user);
    }

    public void createUI() {
        // On the event thread, which the tab change still holds, so the caller's "Loading" text comes first.
        try {
            SwingUtilities.invokeAndWait(() -> add(label));
        } catch (Exception e) {
        }
        revalidate();
        isCreateUI = true;
    }

    public void requestFocusForKVMConsole() {
        requestFocusInWindow();
    }

    public void close() {
        removeAll();
        isCreateUI = false;
    }
}
