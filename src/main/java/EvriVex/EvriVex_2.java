/*
 * Builds the main window and reads timeouts and proxy settings from EvriVex.properties. It then
 * fills a tree and a list with the same devices from the device file. Selecting a device in either
 * view calls select, which makes one IPMISession panel per device on first use, keeps it in
 * sessions and swaps it into the right-hand area. Closing the window drops every activated session
 * before the program exits.
 */
package EvriVex;

import EvriVex.help.JavaHelpWrapper;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Vector;
import javax.swing.*;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * The main window: the device tree and list on the left, the selected device's session panel on
 * the right, a status line below. The constructor loads the settings only; main also loads the
 * devices, starts the status monitor and shows the window.
 */
public class EvriVex_2 extends JFrame {
    /**
     * Set by the constructor, so getInstance returns the most recently built window.
     */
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
    public JList deviceList = new JList(new DefaultListModel());
    DefaultMutableTreeNode root = new DefaultMutableTreeNode("Devices");
    public JTree domainTree = new JTree(root);
    DeviceFile deviceFile;
    JLabel statusLabel = new JLabel(" ");
    JPanel sessionArea = new JPanel(new BorderLayout());
    /**
     * Keyed by the Device object; Device does not override equals or hashCode, so each entry read
     * from the file gets its own session.
     */
    HashMap<DeviceFile.Device, IPMISession> sessions = new HashMap<DeviceFile.Device, IPMISession>();
    JavaHelpWrapper helpWrapper = new JavaHelpWrapper();

    public EvriVex_2() {
        super("EvriVex");
        instance = this;
        // The splash is a blank 300 by 150 image under the program name; a one-shot Swing timer
        // disposes it after 1000 ms.
        if (showLogo) {
            final JWindow logo = new JWindow();
            JLabel art = new JLabel("EvriVex", new ImageIcon(new BufferedImage(300, 150, BufferedImage.TYPE_INT_ARGB)), JLabel.CENTER);
            art.setHorizontalTextPosition(JLabel.CENTER);
            logo.add(art);
            logo.pack();
            logo.setLocationRelativeTo(null);
            logo.setVisible(true);
            Timer t = new Timer(1000, e -> logo.dispose());
            t.setRepeats(false);
            t.start();
        }
        ConfigAccessor c = ConfigAccessor.getInstance(".\\", "EvriVex.properties");
        // A value that is not a whole number makes number throw NumberFormatException, which stops
        // the constructor.
        socketTimeout = number(c.getProperty("socketTimeout"), 2);
        retryTime = number(c.getProperty("retryTime"), 1);
        // Only the exact text "true" turns the proxy on.
        isProxyEnabled = "true".equals(c.getProperty("proxyEnabled"));
        proxyIP = c.getProperty("proxyIP");
        proxyPort = number(c.getProperty("proxyPort"), 0);

        deviceList.setCellRenderer(new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList l, Object v, int i, boolean s, boolean f) {
                String ip = ((DeviceFile.Device) v).ip;
                String line = v + "  " + ip + "  " + (deviceStatus.getStatus(ip) ? "On" : "Off") + "  " + deviceStatus.getVersionInfo(ip);
                return super.getListCellRendererComponent(l, line, i, s, f);
            }
        });
        deviceList.addListSelectionListener(e -> select(deviceList.getSelectedValue()));
        // Tree selections pass nodes and list selections pass Device objects; select accepts both
        // and ignores the root, whose user object is a String.
        domainTree.addTreeSelectionListener(e -> select(domainTree.getLastSelectedPathComponent()));
        JSplitPane left = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(domainTree), new JScrollPane(deviceList));
        left.setDividerLocation(300);
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, left, sessionArea);
        split.setDividerLocation(360);
        add(split, BorderLayout.CENTER);
        add(statusLabel, BorderLayout.SOUTH);
        setSize(1000, 700);
        // Closing is left to the listener below, so sessions are dropped before exit.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                for (IPMISession s : sessions.values()) {
                    if (s.Session.SessionActivated) {
                        s.DropSession();
                    }
                }
                System.exit(0);
            }
        });
    }

    private static int number(String s, int otherwise) {
        // The default applies only to a missing key; an empty or non-numeric value throws.
        return s == null ? otherwise : Integer.parseInt(s.trim());
    }

    /**
     * Fills the tree and list from the device file at path and starts the status monitor.
     */
    public void loadDevices(String path) {
        // Nothing is cleared first, so a second call appends every device again.
        deviceFile = new DeviceFile(path);
        Vector<String> ips = new Vector<String>();
        for (DeviceFile.Device d : deviceFile.getDevices()) {
            root.add(new DefaultMutableTreeNode(d));
            ((DefaultListModel) deviceList.getModel()).addElement(d);
            ips.add(d.ip);
        }
        ((DefaultTreeModel) domainTree.getModel()).reload();
        deviceStatus.addDevice(ips);
        deviceStatus.startMonitor();
    }

    /**
     * Shows the device's session panel, making it on first selection with the saved account.
     */
    void select(Object o) {
        if (o instanceof DefaultMutableTreeNode) {
            o = ((DefaultMutableTreeNode) o).getUserObject();
        }
        if (!(o instanceof DeviceFile.Device)) {
            return;
        }
        DeviceFile.Device d = (DeviceFile.Device) o;
        IPMISession s = sessions.get(d);
        // Remembered so the one-time setup below runs only for a new session, after its panel is
        // in place.
        boolean made = s == null;
        if (made) {
            s = new IPMISession(d.name, d.ip, d.description, statusLabel, deviceFile);
            sessions.put(d, s);
        }
        // Only one session panel is shown at a time; panels taken out keep their state in
        // sessions.
        sessionArea.removeAll();
        sessionArea.add(s);
        if (made) {
            s.initJavaHelp(helpWrapper);
            s.setDefaultButton();
            // Accounts are looked up by device name, the host key they are saved under.
            String[] account = DeviceNameAccount.get(d.name);
            if (account != null) {
                s.UserID.setText(account[0]);
                s.Password.setText(account[1]);
                s.jSaveAccount.setSelected(true);
            }
        }
        // Needed after swapping children, or the old panel can stay on screen.
        sessionArea.revalidate();
        sessionArea.repaint();
    }

    public static EvriVex_2 getInstance() {
        return instance;
    }

    public static long availableMemory() {
        Runtime r = Runtime.getRuntime();
        // Heap the JVM can still use: room left to grow plus free space in the current heap, e.g.
        // max 1024 MB, total 256 MB and free 100 MB give 868 MB.
        return r.maxMemory() - r.totalMemory() + r.freeMemory();
    }

    public static void main(final String[] args) {
        SwingUtilities.invokeLater(() -> {
            instance = new EvriVex_2();
            // The first argument names the device file, else devices.txt in the working folder;
            // all of this runs on the event thread.
            instance.loadDevices(args.length > 0 ? args[0] : "devices.txt");
            instance.setVisible(true);
        });
    }
}
