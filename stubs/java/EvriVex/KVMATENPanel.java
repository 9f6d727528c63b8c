// Stand-in for the vendor's video console viewer (a device and renderer this project does not rebuild).
package EvriVex;

import javax.swing.JLabel;

public class KVMATENPanel extends javax.swing.JPanel {
    // Stays false: this viewer builds itself in the constructor and has no createUI.
    public boolean isCreateUI = false;

    public KVMATENPanel(String user, String password, String ip, byte[] guid) {
        add(new JLabel("Video console stand-in: " + ip + " as " + user));
    }

    public void stopVM() {
        removeAll();
    }

    public void close() {
        removeAll();
    }
}
