package EvriVex;

public class KVMATENPanel extends javax.swing.JPanel {
    public boolean isCreateUI = false;

    public KVMATENPanel(String user, String password, String ip, byte[] guid) {
    }

    public void stopVM() {
    }

    public void close() {
    }
}
