package EvriVex;

public class TCR extends javax.swing.JPanel {
    public void preset(UDPSocket udpSocket, CSession Session, javax.swing.JLabel xMessage) {
    }

    public void closeTCR() {
    }
}
