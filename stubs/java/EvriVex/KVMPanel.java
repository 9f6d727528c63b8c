package EvriVex;

public class KVMPanel extends javax.swing.JPanel {
    public boolean isCreateUI = false;

    public KVMPanel(String user, String password, String ip) {
    }

    public void createUI() {
        isCreateUI = true;
    }

    public void requestFocusForKVMConsole() {
    }

    public void close() {
    }
}
