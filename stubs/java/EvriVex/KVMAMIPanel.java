// Stand-in for the vendor's video console viewer (a device and renderer this project does not rebuild).
package EvriVex;

import javax.swing.JLabel;

public class KVMAMIPanel extends javax.swing.JPanel {
    public boolean isCreateUI = false;
    public JViewerPanel jviewerPanel = new JViewerPanel();

    public KVMAMIPanel(String user, String password, String ip, byte privilege) {
        jviewerPanel.app.m_view.setText("Video console stand-in: " + ip + " as " + user + ", privilege " + privilege);
    }

    public void createUI() {
        add(jviewerPanel.app.m_view);
        revalidate();
        isCreateUI = true;
    }

    public void stopVM() {
        removeAll();
    }

    public void close() {
        removeAll();
        isCreateUI = false;
    }

    public static class JViewerPanel {
        public App app = new App();

        public void getWindowFocus() {
        }
    }

    public static class App {
        public JLabel m_view = new JLabel();
    }
}
