package EvriVex;

public class KVMAMIPanel extends javax.swing.JPanel {
    public boolean isCreateUI = false;
    public JViewerPanel jviewerPanel = new JViewerPanel();

    public KVMAMIPanel(String user, String password, String ip, byte privilege) {
    }

    public void createUI() {
        isCreateUI = true;
    }

    public void stopVM() {
    }

    public void close() {
    }

    public static class JViewerPanel {
        public App app = new App();

        public void getWindowFocus() {
        }
    }

    public static class App {
        public java.awt.Component m_view = new javax.swing.JLabel();
    }
}
