// Stand-in for the vendor's video console viewer (a device and renderer this project does not rebuild).
package EvriVex;

import javax.swing.JLabel;

public class KVMAMIX9Panel extends javax.swing.JPanel {
    // Stays false: this viewer builds itself in the constructor and has no createUI.
    public boolean isCreateUI = false;

    public KVMAMIX9Panel(String user, String password, String ip) {
        add(new JLabel("Video console stand-in: " + ip + " as " + user));
    }

    public void close() {
        removeAll();
    }
}
