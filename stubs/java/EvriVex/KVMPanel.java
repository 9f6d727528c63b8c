// Stand-in for the vendor's video console viewer (a device and renderer this project does not rebuild).
package EvriVex;

import javax.swing.JLabel;

public class KVMPanel extends javax.swing.JPanel {
    public boolean isCreateUI = false;
    private final JLabel label;

    public KVMPanel(String user, String password, String ip) {
        label = new JLabel("Video console stand-in: " + ip + " as " + user);
    }

    public void createUI() {
        add(label);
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
