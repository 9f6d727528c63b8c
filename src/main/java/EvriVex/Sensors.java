package EvriVex;

import java.util.Timer;

public class Sensors extends javax.swing.JPanel {
    public boolean bLoaded = false;
    public Timer timer = new Timer();

    public void preset(String name, UDPSocket udpSocket, CSession Session, javax.swing.JLabel xMessage, DeviceFile deviceFile) {
    }

    public void GetSensors() {
    }

    public void RefreshSensors() {
    }

    public void showFrame() {
    }

    public void setRefreshFlag(boolean b) {
    }
}
