package EvriVex;

public class SELDevice extends javax.swing.JPanel {
    public boolean bLoaded = false;

    public void preset(UDPSocket udpSocket, CSession Session, javax.swing.JLabel xMessage) {
        Session.Loading = -1;
    }
}
