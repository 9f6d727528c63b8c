package EvriVex;

public class VirtualMedia extends javax.swing.JPanel {
    public VirtualMedia(String ip, String user, String password, byte privilege) {
    }

    public void preset(CSession Session, javax.swing.JLabel xMessage) {
    }

    public void present() {
    }

    public void stop() {
    }
}
