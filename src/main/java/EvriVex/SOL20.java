package EvriVex;

public class SOL20 extends javax.swing.JPanel {
    public void preset(UDPSocket udpSocket, CSession Session, javax.swing.JLabel xMessage) {
    }

    public boolean isSOLRunning() {
        return false;
    }

    public void stopSOL() {
    }

    public void requestFocusForConsole() {
    }

    public void setCheckFlag(boolean b) {
    }
}
