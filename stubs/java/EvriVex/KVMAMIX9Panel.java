package EvriVex;

public class KVMAMIX9Panel extends javax.swing.JPanel {
    public boolean isCreateUI = false;

    public KVMAMIX9Panel(String user, String password, String ip) {
    }
}
