package EvriVex;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JTree;

public class EvriVex_2 extends JFrame {
    public static EvriVex_2 instance;
    public static boolean showLogo = true;
    public static boolean inspur, clearCube, acer, gateway, cray, zte;
    public int socketTimeout = 2;
    public int retryTime = 1;
    public boolean isProxyEnabled = false;
    public String proxyIP;
    public int proxyPort;
    public boolean DEBUG = false;
    public DeviceStatus deviceStatus = new DeviceStatus();
    public JList deviceList = new JList();
    public JTree domainTree = new JTree();

    public static EvriVex_2 getInstance() {
        return instance;
    }

    public static long availableMemory() {
        Runtime r = Runtime.getRuntime();
        return r.maxMemory() - r.totalMemory() + r.freeMemory();
    }

    public static void main(String[] args) {
    }
}
