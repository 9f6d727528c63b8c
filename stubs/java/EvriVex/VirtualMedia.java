// Stand-in for the vendor's virtual media (a device this project does not rebuild).
package EvriVex;

import javax.swing.JLabel;

public class VirtualMedia extends javax.swing.JPanel {
    private final JLabel label;

    public VirtualMedia(String ip, String user, String password, byte privilege) {
        label = new JLabel("Virtual media stand-in: " + ip + " as " + user + ", privilege " + privilege);
    }

    public void preset(CSession Session, JLabel xMessage) {
        xMessage.setText("Virtual media stand-in for " + Session.SIP);
    }

    public void present() {
        add(label);
        revalidate();
        repaint();
    }

    public void stop() {
        removeAll();
    }
}
