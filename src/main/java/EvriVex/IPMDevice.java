package EvriVex;

public class IPMDevice extends javax.swing.JPanel {
    public boolean bLoaded = false;

    public void preset(UDPSocket udpSocket, CSession Session, javax.swing.JLabel xMessage, TCR tcr) {
        Session.Loading = -1;
    }

    public void setCheckFlag(boolean b) {
    }

    public void stopACPITimer() {
    }
}
