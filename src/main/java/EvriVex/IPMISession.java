/*
 * A Swing panel that logs in to one remote management controller over UDP to port 623 and builds
 * the pages that work over the resulting session. The constructor binds the shared UDPSocket to
 * the CSession and starts a background warm-up. The Login button runs LoginButton on its own
 * thread, which probes the protocol version and opens a session with either RAKPTalker or the
 * challenge and activate sequence. It then builds the tabs on the event thread and starts a
 * keep-alive timer. Every command method locks the shared Session, builds a request into a
 * 256-byte buffer, sends it, parses udpSocket.recvBuf and advances the session sequence. Tab
 * changes, Logout and DropSession then drive the per-page panes over the same socket and session.
 */
package EvriVex;

import EvriVex.help.JavaHelpWrapper;

import com.supermicro.ipmi.IPMIAMIOEMCommand;
import com.supermicro.ipmi.IPMIInterface;
import com.supermicro.ipmi.IPMIInterfaceConfig;
import com.supermicro.ipmi.IPMIMessagingCommand;
import com.supermicro.ipmi.IPMIOEMCommand;
import com.supermicro.ipmi.IPMIVersion;
import com.supermicro.ipmi.ISessionController;
import com.supermicro.ipmi.MessageCenter;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.KeyboardFocusManager;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Session is both the state holder and the monitor for every command, and rmcpPacket is reused
 * across calls. Its compeletecode after the latest call on it is what LoginButton and
 * preparePanelsForTab read to choose their messages.
 */
public class IPMISession extends javax.swing.JPanel {

    /**
     * Stays null until initJavaHelp is called; updateRootPanelHelp does nothing while it is null.
     */
    JavaHelpWrapper helpWrapper;
    boolean debugmode = false;
    /**
     * One flag is shared by both sensor panes: the first Sensors visit calls showFrame, and later
     * visits on the non-zero version path call jAutoTimerItemStateChanged(null) instead.
     */
    boolean isFirstShowFrame = true;
    GlobalDefine gd = new GlobalDefine();
    /**
     * Target address from the constructor; GetSelInfo, checkSupermicroBMC, checkBIOS and
     * getUserPayloadAccess reassign it from Session.SIP before sending.
     */
    String SIP;
    CSession Session = new CSession();
    /**
     * Status line owned by the caller; nearly every step writes its progress or failure text here.
     */
    final JLabel xMessage;
    /**
     * Shared by the pre-session commands, getFWInfo, getSessionInfo and SetSessionPrivilege, so
     * each of those overwrites the completion code that LoginButton switches on.
     */
    RMCP rmcpPacket = new RMCP();
    /**
     * Used by the post-login OEM queries and by the version 2 keep-alive, so those calls leave
     * rmcpPacket's completion code untouched.
     */
    RMCPPlus rmcpPlusPacket = new RMCPPlus();
    /**
     * This initializer reads socketTimeout and retryTime from EvriVex_2.getInstance(), so that
     * instance must exist before this class is constructed.
     */
    UDPSocket udpSocket = new UDPSocket(EvriVex_2.getInstance().socketTimeout, EvriVex_2.getInstance().retryTime);
    /**
     * Cached result of getFWInfo("CARD_NAME"). It is fetched again whenever it is null or
     * "<unavailable>", so a failed read is retried on the next login.
     */
    String CardName;
    DeviceFile xDeviceFile;
    /**
     * Replaced with a fresh Timer in preparePanelsByIPMIVersion each time panels are built,
     * because a cancelled java.util.Timer cannot schedule again.
     */
    Timer keepSessionTimer;
    /**
     * The page panes are built once with the panel and reused across logins. Logout and
     * DropSession only reset their bLoaded flags and stop their timers.
     */
    SELDevice SELPane = new SELDevice();
    IPMDevice IPMDevicePane = new IPMDevice();
    Sensors SensorsPane = new Sensors();
    BMC_Manage BMCPane = new BMC_Manage();
    Users UsersPane = new Users();
    TCR TCRPane = new TCR();
    SELDevice20 SELPane20 = new SELDevice20();
    IPMDevice20 IPMDevicePane20 = new IPMDevice20();
    Sensors20 SensorsPane20 = new Sensors20();
    BMC_Manage20 BMCPane20 = new BMC_Manage20();
    Users20 UsersPane20 = new Users20();
    SOL20 SOLPane20 = new SOL20();
    /**
     * The console and media panels stay null until preparePanelsByIPMIVersion decides to add their
     * tab; every later use checks for null or relies on that tab existing.
     */
    KVMPanel kvmPanel;
    VirtualMedia virtualMedia;
    KVMAMIPanel kvmAMIPanel;
    /**
     * Built anew for each version 2 login and bound to the current Session and udpSocket.
     */
    RAKPTalker rakpTalker = null;
    KVMATENPanel kvmATENPanel;
    KVMAMIX9Panel kvmAMIX9Panel;
    public javax.swing.JPasswordField Password;
    private javax.swing.JLabel SystemDescription;
    private javax.swing.JLabel SystemIP;
    private javax.swing.JLabel Systemname;
    public javax.swing.JTextField UserID;
    private javax.swing.JLabel jClock;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JButton jLogin;
    private javax.swing.JButton jLogout;
    private javax.swing.JButton jAutoLogin;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    public javax.swing.JCheckBox jSaveAccount;
    public javax.swing.JTabbedPane jTabbedPane1;
    /**
     * Replaced by showVersionMessageOnLoginScreen after each login; the initial empty labels exist
     * so that hideVersionMessageOnLoginScreen can run before any login.
     */
    JLabel label = new JLabel();
    JLabel cipherLabel = new JLabel();

    /**
     * initComponents must run first because the labels it creates are filled right after. The
     * socket is bound to Session before Session points back at this panel, and SIP is recorded in
     * both places because some commands read it from Session.
     */
    public IPMISession(String Hostname, String IP, String Description, JLabel Message, DeviceFile xDeviceFile) {
        initComponents();
        this.keepSessionTimer = new Timer();
        this.SIP = IP;
        this.xMessage = Message;
        Systemname.setText(Hostname);
        SystemIP.setText(SIP);
        SystemDescription.setText(Description);
        this.xDeviceFile = xDeviceFile;
        Session.hostName = Hostname;

        // Binds the socket to this CSession so its sends and sequence handling work on the same
        // state that the command methods lock.
        this.udpSocket.initSession(this.Session);
        this.Session.ipmiSession = this;


        Session.SIP = IP;
        // preload touches the status label and focus, and it runs on a plain thread so the
        // constructor returns at once.
        Thread th = new Thread() {

            @Override
            public void run() {
                preload();
            }
        };
        th.start();
    }

    /**
     * Starts a separate thread that runs the system ping command against SIP and reads its output
     * to the end, discarding every line; IO errors are ignored. It does not wait for that thread,
     * so the Ready message and focus request happen right away.
     */
    public void preload() {
        Thread th = new Thread() {

            @Override
            public void run() {
                String[] cmd = {"ping", SIP};
                try {
                    Process Proc = Runtime.getRuntime().exec(cmd);
                    BufferedReader reader = new BufferedReader(new InputStreamReader(Proc.getInputStream()));
                    String line = "";
                    // Drains the child's output so the process is not stalled on a full pipe; the
                    // lines themselves are never used.
                    while ((line = reader.readLine()) != null) {
                    }
                } catch (IOException ie) {
                }
            }
        };
        th.start();
        xMessage.setText(L.t("login.Ready"));
        UserID.grabFocus();
    }

    /**
     * Makes Enter press Login, so the panel must already sit in a root pane. The focus move is
     * posted to the event queue after clearing the global focus owner, so the ID field gets focus
     * once the current event finishes.
     */
    public void setDefaultButton() {
        jLogin.setEnabled(true);
        getRootPane().setDefaultButton(jLogin);
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                KeyboardFocusManager.getCurrentKeyboardFocusManager().clearGlobalFocusOwner();
                UserID.requestFocusInWindow();

            }
        });
    }

    /**
     * Sends the Keyword as request data with AuthType 0 under the current session fields.
     * RetString[0] gets the reply text ("" if empty) on completion code 0, "failed" on any other
     * code, or "<unavailable>" when no reply arrives. Only the first case returns true. For
     * example, an unreachable host gives CardName "<unavailable>", which makes LoginButton and
     * preparePanelsByIPMIVersion ask again.
     */
    private boolean getFWInfo(String Keyword, String[] RetString) {
        byte[] AuthType = new byte[]{0};
        byte[] rawdata = new byte[256];
        int[] length = new int[1];
        final Vector Para = new Vector(1);
        boolean bResult = false;

        // Every command in this class holds both the Session monitor and lockout/releaselock, so a
        // command in flight from one thread cannot interleave with the keep-alive or a pane using
        // the same session.
        synchronized (Session) {
            Session.lockout();
            Para.addElement(AuthType);
            Para.addElement(Session.SessionSeq);
            Para.addElement(Session.SessionID);
            Para.addElement(Keyword);
            rmcpPacket.RMCPSetup((byte) 0x07, (byte) 0x20, (byte) 0x31, (byte) 0x41, Para, Session, rawdata, length);
            // A true result means a reply sits in udpSocket.recvBuf with receiveByteLength bytes;
            // false means nothing usable came back.
            if (udpSocket.SendPacket(SIP, 623, Session.InboundSessionSeq, rawdata, length[0], true)) {
                rmcpPacket.ResolvePacket(udpSocket.recvBuf, 0, udpSocket.receiveByteLength);
                if (rmcpPacket.compeletecode == 0x00) {
                    // The sequence is advanced only after a successful reply here, so a failed
                    // request reuses the same sequence number next time.
                    Session.IncreaseSessionSeq();
                    if (((String) rmcpPacket.retValue.get(0)).length() > 0) {
                        RetString[0] = (String) rmcpPacket.retValue.get(0);
                    } else {
                        RetString[0] = "";
                    }
                    bResult = true;
                } else {
                    RetString[0] = "failed";
                }
            } else {
                RetString[0] = "<unavailable>";
            }
            Session.releaselock();
        }
        return bResult;
    }

    /**
     * Tears down after the connection is lost. It stops timers and consoles, strips every tab but
     * Login, shows the disconnect icon and leaves both Login and Logout disabled. Close Session is
     * sent only when the socket still counts zero missed replies. Because keepSessionTimer ends up
     * null, the next login relies on preparePanelsByIPMIVersion, and Logout needs a Timer in that
     * field.
     */
    public void DropSession() {
        // -1 unlocks tab switching so the forced move to the Login tab below is not bounced back
        // by jTabbedPane1StateChanged.
        this.Session.Loading = -1;
        this.keepSessionTimer.cancel();
        this.IPMDevicePane.stopACPITimer();
        this.IPMDevicePane20.stopACPITimer();
        this.SensorsPane.bLoaded = false;
        this.SensorsPane20.bLoaded = false;
        this.IPMDevicePane.bLoaded = false;
        this.IPMDevicePane20.bLoaded = false;
        this.SELPane.bLoaded = false;
        this.SELPane20.bLoaded = false;
        this.BMCPane.bLoaded = false;
        this.BMCPane20.bLoaded = false;
        this.UsersPane.bLoaded = false;
        this.UsersPane20.bLoaded = false;
        this.TCRPane.closeTCR();
        if (SOLPane20.isSOLRunning()) {
            SOLPane20.stopSOL();
        }
        if (virtualMedia != null) {
            virtualMedia.stop();
        }
        if (kvmPanel != null) {
            kvmPanel.close();
        }
        if (kvmAMIPanel != null) {
            kvmAMIPanel.stopVM();
            kvmAMIPanel.close();
        }
        if (kvmATENPanel != null) {
            kvmATENPanel.stopVM();
            kvmATENPanel.close();
        }
        if (kvmAMIX9Panel != null) {
            kvmAMIX9Panel.close();
        }
        // Selecting index 0 first runs the Login branch of the tab listener, which resets help and
        // Loading before the other tabs disappear.
        this.jTabbedPane1.setSelectedIndex(0);
        // Removing index 1 repeatedly strips every page after Login; for example, with seven tabs
        // this removes six.
        while (this.jTabbedPane1.getComponentCount() > 1) {
            this.jTabbedPane1.remove(1);
        }
        this.jClock.setIcon(new ImageIcon(getClass().getResource("/images/disconnect.gif")));
        this.jClock.setVisible(true);
        this.jLogin.setEnabled(false);
        this.jLogout.setEnabled(false);
        // Close Session is only worth sending when the controller still answers; with missed
        // replies counted it would just wait for the timeout.
        if (this.udpSocket.noResponseCount == 0) {
            CloseSession();
        }
        this.Session.SessionActivated = false;
        if (EvriVex_2.getInstance().isProxyEnabled == true) {
            closeProxyConnection();
        }
        keepSessionTimer = null;

    }

    /**
     * Builds a request from a local packet that RMCPFactory makes for this Session, so the shared
     * rmcpPacket keeps its completion code. The session ID is passed twice: once for the header
     * fields and once as the request data naming the session to close. The result is only logged,
     * and a missing reply logs nothing.
     */
    private void CloseSession() {
        byte[] AuthType = new byte[]{0};
        byte[] rawdata = new byte[256];
        int[] length = new int[1];
        final Vector Para = new Vector(1);
        RMCP rmcpPacket = RMCPFactory.getInstance().createRMCP(this.Session);
        // The same AuthType rule as SetSessionPrivilege: 0 for version 0, 2 for any other version.
        if (this.Session.IPMIVersion == 0) {
            AuthType[0] = 0x00;
        } else {
            AuthType[0] = 0x02;
        }

        synchronized (Session) {
            Session.lockout();
            Para.addElement(AuthType);
            Para.addElement(Session.SessionSeq);
            Para.addElement(Session.SessionID);
            Para.addElement(Session.SessionID);
            rmcpPacket.RMCPSetup((byte) 0x07, (byte) 0x18, (byte) 0x3C, (byte) 0x41, Para, this.Session, rawdata, length);
            if (udpSocket.SendPacket(this.SIP, 623,
                    Session.InboundSessionSeq, rawdata, length[0], true)) {
                rmcpPacket.ResolvePacket(udpSocket.recvBuf, this.Session.IPMIVersion, udpSocket.receiveByteLength);
                if (rmcpPacket.compeletecode == 0x00) {
                    Session.IncreaseSessionSeq();
                    Logger.writeLog("Close Session OK");
                } else {
                    Logger.writeLog("Close Session Failed");
                }
            }
            Session.releaselock();
        }
    }

    /**
     * Starts a session handshake from scratch by zeroing SessionID and SessionSeq. It sends the
     * user name as a zero-padded 16-byte field, with request type 5 for version 0 and 2 otherwise.
     * On completion code 0 it stores the four-byte temporary session ID and the 16-byte challenge
     * that ActivateSessionPrivilegeLevel sends back. It returns false on no reply or any other
     * code.
     */
    private boolean GetSessionChallenge(String sUserID) {
        byte[] rawdata = new byte[256];
        int[] length = new int[1];
        byte[] AuthType = new byte[]{0};
        byte[] AuthType1 = new byte[]{0};
        byte[] UserName = new byte[16];
        final Vector Para = new Vector(1);
        boolean bResult = false;
        synchronized (Session) {
            Session.lockout();
            Session.SessionID[0] = 0;
            Session.SessionID[1] = 0;
            Session.SessionID[2] = 0;
            Session.SessionID[3] = 0;
            Session.SessionSeq[0] = 0;
            Session.SessionSeq[1] = 0;
            Session.SessionSeq[2] = 0;
            Session.SessionSeq[3] = 0;
            // Copies as many bytes as the string has characters into a 16-byte array, so a user ID
            // longer than 16 characters throws here; UserIDFocusGained trims the field to 16 to
            // keep within that.
            System.arraycopy(sUserID.getBytes(), 0, UserName, 0, sUserID.length());
            Para.addElement(AuthType);
            Para.addElement(Session.SessionSeq);
            Para.addElement(Session.SessionID);

            if (Session.IPMIVersion == 0) {
                AuthType1[0] = 0x05;
            } else {
                AuthType1[0] = 0x02;
            }
            Para.addElement(AuthType1);
            Para.addElement(UserName);
            rmcpPacket.RMCPSetup((byte) 0x07, (byte) 0x18, (byte) 0x39, (byte) 0x41, Para, Session, rawdata, length);
            if (udpSocket.SendPacket(SIP, 623, Session.InboundSessionSeq, rawdata, length[0], true)) {
                rmcpPacket.ResolvePacket(udpSocket.recvBuf, 0, udpSocket.receiveByteLength);
                if (rmcpPacket.compeletecode == 0x00) {
                    Session.IncreaseSessionSeq();
                    System.arraycopy(((byte[]) rmcpPacket.retValue.get(0)), 0, Session.SessionID, 0, 4);
                    System.arraycopy(((byte[]) rmcpPacket.retValue.get(1)), 0, Session.ChallengeStringData, 0, 16);
                    bResult = true;
                }
            }
            Session.releaselock();
        }
        return bResult;
    }

    /**
     * Probes privilege levels 2, 3 and 4 in turn. A success at 4 keeps that session and returns at
     * once. A success at a lower level closes the session, swaps in a new socket, fetches a fresh
     * challenge and records the level. After the loop the highest recorded level is activated
     * again for real. For example, a user allowed only level 3 succeeds at 2 and 3 and fails at 4,
     * and then ends with a fresh challenge and a level 3 session. The result of that last
     * activation is not checked.
     */
    private boolean ActivateSessionByDiffLevel() {
        byte[] level = {2, 3, 4};
        String[] strLevel = {"User", "Operator", "Administrator"};
        byte maxLevel = 0;
        for (int i = 0; i < level.length; i++) {
            // level[i] - 2 maps 2, 3 and 4 onto indexes 0, 1 and 2 of strLevel.
            Logger.writeLog("try level =" + strLevel[level[i] - 2]);
            boolean result = ActivateSessionPrivilegeLevel(level[i]);
            if (result == true) {
                if (i == 2) {
                    Logger.writeLog("Administrator level test OK.");
                    return true;
                }
                CloseSession();
                // After each closed probe session, the socket is closed, replaced and the new one
                // bound to the same CSession.
                this.udpSocket.closeSocket();
                this.udpSocket = new UDPSocket(EvriVex_2.getInstance().socketTimeout, EvriVex_2.getInstance().retryTime);
                udpSocket.initSession(this.Session);
                Logger.writeLog("renew a UDP socket");
                // The fresh challenge replaces Session.SessionID and ChallengeStringData, which
                // the next activation attempt sends. A failed probe does not fetch a new one.
                GetSessionChallenge(this.UserID.getText());
                maxLevel = level[i];
            }
        }
        // maxLevel stays 0 when every probe failed, so this is false and the method reports
        // failure.
        if (maxLevel >= 2) {
            GetSessionChallenge(this.UserID.getText());
            Logger.writeLog("final login:" + strLevel[maxLevel - 2]);
            ActivateSessionPrivilegeLevel(maxLevel);
            Logger.writeLog("User:" + Session.userID + " has logined , Max User Level :" + strLevel[maxLevel - 2]);


            return true;
        }
        return false;
    }

    /**
     * Sends the stored challenge with the requested level and a four-byte initial outbound value
     * beginning with 1, using AuthType 5 for version 0 and 2 otherwise. On completion code 0 it
     * takes the real session ID, the granted level and the controller's starting sequence from the
     * reply. That sequence is copied into SessionSeq so later requests continue from it. It
     * returns false on no reply or a non-zero code, logging the code in the latter case.
     */
    private boolean ActivateSessionPrivilegeLevel(byte level) {
        boolean retResult = false;

        byte[] rawdata = new byte[256];
        int[] length = new int[1];
        byte[] AuthType = new byte[]{0};
        byte[] AuthType1 = new byte[]{0};
        byte[] MaxLevel = new byte[1];
        byte[] IniOutbSeq = new byte[]{0x01, 0x00, 0x00, 0x00};
        Vector Para = new Vector(1);


        if (Session.IPMIVersion == 0) {
            AuthType[0] = 0x05;
            AuthType1[0] = 0x05;
        } else {
            AuthType[0] = 0x02;
            AuthType1[0] = 0x02;
        }

        MaxLevel[0] = level;

        synchronized (Session) {
            Session.lockout();

            Para.addElement(AuthType);
            Para.addElement(Session.SessionSeq);
            Para.addElement(Session.SessionID);
            Para.addElement(AuthType1);
            Para.addElement(MaxLevel);
            Para.addElement(Session.ChallengeStringData);
            Para.addElement(IniOutbSeq);

            rmcpPacket.RMCPSetup((byte) 0x07, (byte) 0x18, (byte) 0x3A, (byte) 0x41, Para, this.Session, rawdata, length);
            if (udpSocket.SendPacket(SIP, 623,
                    Session.InboundSessionSeq, rawdata, length[0], true)) {
                // The parse mode argument is 1 here and for every in-session reply, while the
                // challenge and version probes parse with 0.
                rmcpPacket.ResolvePacket(udpSocket.recvBuf, 1, udpSocket.receiveByteLength);
                if (rmcpPacket.compeletecode == 0x00) {
                    System.arraycopy(((byte[]) rmcpPacket.retValue.get(1)), 0, Session.SessionID, 0, 4);
                    Session.IncreaseSessionSeq();
                    System.arraycopy(((byte[]) rmcpPacket.retValue.get(3)), 0, Session.MaxLevel, 0, 1);
                    System.arraycopy(((byte[]) rmcpPacket.retValue.get(2)), 0, Session.InboundSessionSeq, 0, 4);
                    // Overwrites SessionSeq after IncreaseSessionSeq, so the value sent next comes
                    // from the controller's reply.
                    System.arraycopy(Session.InboundSessionSeq, 0, Session.SessionSeq, 0, 4);
                    retResult = true;
                } else {
                    Logger.writeLog("Activate Session Error :" + rmcpPacket.compeletecode);
                }
            }
            Session.releaselock();
        }

        return retResult;
    }

    /**
     * Requests information about the current session: the request data is 0xFF followed by the
     * four SessionID bytes. It uses its own RMCPPlus instance, so the shared packets keep their
     * completion codes. The sequence advances as soon as any reply arrives. On code 0 the whole
     * reply element is copied into retData, which must be at least that long or arraycopy throws.
     */
    public boolean getSessionInfoPlus(byte[] retData) {
        byte[] AuthType = new byte[]{0x02};
        byte[] rawdata = new byte[256];
        byte[] reqdata = new byte[]{0x00, 0x00, 0x00, 0x00, 0x00};
        int[] length = new int[1];
        final Vector Para = new Vector(1);
        boolean bReturn = false;
        RMCP rmcpPacket = new RMCPPlus();
        // The first byte 0xFF precedes the four session ID bytes filled in by the loop below.
        reqdata[0] = (byte) 0xFF;
        for (int i = 0; i < 4; i++) {
            reqdata[1 + i] = Session.SessionID[i];
        }
        synchronized (Session) {
            Session.lockout();
            Para.removeAllElements();
            Para.addElement(AuthType);
            Para.addElement(Session.SessionSeq);
            Para.addElement(Session.SessionID);
            Para.addElement(reqdata);
            rmcpPacket.RMCPSetup((byte) 0x07, (byte) 0x18, (byte) 0x3D, (byte) 0x41, Para, this.Session, rawdata, length);
            if (udpSocket.SendPacket(SIP, 623,
                    Session.InboundSessionSeq, rawdata, length[0], true)) {
                Session.IncreaseSessionSeq();
                rmcpPacket.ResolvePacket(udpSocket.recvBuf, 1, udpSocket.receiveByteLength);

                if (rmcpPacket.compeletecode == 0x00) {
                    byte[] sessionInfo = (byte[]) rmcpPacket.retValue.get(0);
                    System.arraycopy(sessionInfo, 0, retData, 0, sessionInfo.length);
                    bReturn = true;
                }
            }
            Session.releaselock();
        }
        return bReturn;
    }

    /**
     * Same request and result rules as getSessionInfoPlus, but it parses with the shared
     * rmcpPacket, so it replaces that packet's completion code.
     */
    public boolean getSessionInfo(byte[] retData) {
        byte[] AuthType = new byte[]{0x02};
        byte[] rawdata = new byte[256];
        byte[] reqdata = new byte[]{0x00, 0x00, 0x00, 0x00, 0x00};
        int[] length = new int[1];
        final Vector Para = new Vector(1);
        boolean bReturn = false;

        reqdata[0] = (byte) 0xFF;
        for (int i = 0; i < 4; i++) {
            reqdata[1 + i] = Session.SessionID[i];
        }
        synchronized (Session) {
            Session.lockout();
            Para.removeAllElements();
            Para.addElement(AuthType);
            Para.addElement(Session.SessionSeq);
            Para.addElement(Session.SessionID);
            Para.addElement(reqdata);
            rmcpPacket.RMCPSetup((byte) 0x07, (byte) 0x18, (byte) 0x3D, (byte) 0x41, Para, Session, rawdata, length);
            if (udpSocket.SendPacket(SIP, 623, Session.InboundSessionSeq, rawdata, length[0], true)) {
                Session.IncreaseSessionSeq();
                rmcpPacket.ResolvePacket(udpSocket.recvBuf, 1, udpSocket.receiveByteLength);

                if (rmcpPacket.compeletecode == 0x00) {
                    byte[] sessionInfo = (byte[]) rmcpPacket.retValue.get(0);
                    System.arraycopy(sessionInfo, 0, retData, 0, sessionInfo.length);
                    bReturn = true;
                }
            }
            Session.releaselock();
        }
        return bReturn;
    }

    /**
     * Asks for the privilege level held in Session.MaxLevel, using a local RMCPPlus packet with
     * 0xC2 as its last setup byte where the other commands use 0x41. On code 0 it stores the
     * granted level only when the reply element is non-null and non-empty, and returns true in
     * that case alone. Only the version 2 login path calls it.
     */
    private boolean SetSessionPrivilegePlus() {

        RMCPPlus rmcpPacket = new RMCPPlus();
        boolean retResult = false;
        byte[] rawdata = new byte[256];
        int[] length = new int[1];
        byte[] AuthType = new byte[]{0};
        final Vector Para = new Vector(1);
        if (Session.IPMIVersion == 0) {
            AuthType[0] = 0x00;
        } else {
            AuthType[0] = 0x02;
        }
        synchronized (Session) {

            Session.lockout();
            Para.addElement(AuthType);
            Para.addElement(Session.SessionSeq);
            Para.addElement(Session.SessionID);
            Para.addElement(Session.MaxLevel);
            rmcpPacket.RMCPSetup((byte) 0x07, (byte) 0x18, (byte) 0x3B, (byte) 0xC2, Para, Session, rawdata, length);
            if (udpSocket.SendPacket(SIP, 623,
                    Session.InboundSessionSeq, rawdata, length[0], true)) {
                rmcpPacket.ResolvePacket(udpSocket.recvBuf, Session.IPMIVersion, udpSocket.receiveByteLength);

                if (rmcpPacket.compeletecode == 0x00) {
                    Session.IncreaseSessionSeq();
                    byte[] maxLevel = (byte[]) rmcpPacket.retValue.get(0);
                    if (maxLevel != null && maxLevel.length != 0) {
                        System.arraycopy(maxLevel, 0, Session.MaxLevel, 0, 1);
                        retResult = true;
                    }
                } else {
                    Logger.writeLog("SetSessionPrivilege completecode =" + rmcpPacket.compeletecode);
                }
            }
            Session.releaselock();
        }
        return retResult;
    }

    /**
     * Same request as SetSessionPrivilegePlus on the shared rmcpPacket. It serves the version 0
     * and 1 login and is also the keep-alive for those versions, so every 15-second run replaces
     * rmcpPacket's completion code.
     */
    private boolean SetSessionPrivilege() {
        boolean retResult = false;
        byte[] rawdata = new byte[256];
        int[] length = new int[1];
        byte[] AuthType = new byte[]{0};
        final Vector Para = new Vector(1);
        if (Session.IPMIVersion == 0) {
            AuthType[0] = 0x00;
        } else {
            AuthType[0] = 0x02;
        }
        synchronized (Session) {

            Session.lockout();
            Para.addElement(AuthType);
            Para.addElement(Session.SessionSeq);
            Para.addElement(Session.SessionID);
            Para.addElement(Session.MaxLevel);
            rmcpPacket.RMCPSetup((byte) 0x07, (byte) 0x18, (byte) 0x3B, (byte) 0x41, Para, this.Session, rawdata, length);
            if (udpSocket.SendPacket(SIP, 623,
                    Session.InboundSessionSeq, rawdata, length[0], true)) {
                rmcpPacket.ResolvePacket(udpSocket.recvBuf, Session.IPMIVersion, udpSocket.receiveByteLength);

                if (rmcpPacket.compeletecode == 0x00) {
                    Session.IncreaseSessionSeq();
                    System.arraycopy(((byte[]) rmcpPacket.retValue.get(0)), 0, Session.MaxLevel, 0, 1);
                    retResult = true;
                } else {
                    Logger.writeLog("SetSessionPrivilege completecode =" + rmcpPacket.compeletecode);
                }
            }
            Session.releaselock();
        }
        return retResult;
    }

    /**
     * Stores the help wrapper and points the panel's help key at the login topic, so help works
     * before any tab change.
     */
    public void initJavaHelp(JavaHelpWrapper helpWrapper) {
        this.helpWrapper = helpWrapper;
        this.updateRootPanelHelp(JavaHelpWrapper.IPMIHelpTopic.LOGIN);
    }

    /**
     * Maps each topic to the help ID fetched when the help key is pressed over this panel. Any
     * topic without a case leaves the previous key in place.
     */
    private void updateRootPanelHelp(JavaHelpWrapper.IPMIHelpTopic topic) {
        if (helpWrapper == null) {
            return;
        }

        switch (topic) {
            case LOGIN:
                helpWrapper.enableHelpKey(this, "ipmi.login");
                break;
            case EVENTLOG:
                helpWrapper.enableHelpKey(this, "system.event.log");
                break;
            case IPMDEVICE:
                helpWrapper.enableHelpKey(this, "ipm.device");
                break;
            case SENSOR:
                helpWrapper.enableHelpKey(this, "ipmi.sensors");
                break;
            case USER:
                helpWrapper.enableHelpKey(this, "ipmi.users");
                break;
            case BMC_SETTING:
                helpWrapper.enableHelpKey(this, "bmc.setting");
                break;
            case TEXT_CONSOLE:
                helpWrapper.enableHelpKey(this, "text.console.redirection");
                break;
            case VIDEO_CONSOLE:
                helpWrapper.enableHelpKey(this, "video.console.redirection");
                break;
            case VIRTUAL_MEDIA:
                helpWrapper.enableHelpKey(this, "virtual.media");
                break;

        }
    }

    /**
     * Builds the Login tab with fixed pixel positions in an absolute layout and places the tabs
     * along the bottom. The Login panel is the first and only tab added here, so it stays at index
     * 0, which DropSession and Logout rely on when they strip the others.
     */
    private void initComponents() {
        jTabbedPane1 = new javax.swing.JTabbedPane();
        jPanel2 = new javax.swing.JPanel();
        UserID = new javax.swing.JTextField();
        Password = new javax.swing.JPasswordField();
        jLogin = new javax.swing.JButton();
        jLogout = new javax.swing.JButton();
        jSaveAccount = new javax.swing.JCheckBox();
        jAutoLogin = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        SystemIP = new javax.swing.JLabel();
        Systemname = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        SystemDescription = new javax.swing.JLabel();
        jClock = new javax.swing.JLabel();

        // Every change of selected tab, including those made in code by setSelectedIndex or
        // addTab, runs jTabbedPane1StateChanged.
        jTabbedPane1.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                jTabbedPane1StateChanged(evt);
            }
        });

        jPanel2.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        UserID.setColumns(10);
        // The caret listener warns on every caret move while the text is over 16 characters; the
        // text is trimmed only when the field regains focus.
        UserID.addCaretListener(new javax.swing.event.CaretListener() {
            public void caretUpdate(javax.swing.event.CaretEvent evt) {
                UserIDCaretUpdate(evt);
            }
        });
        UserID.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                UserIDFocusGained(evt);
            }
        });

        jPanel2.add(UserID, new org.netbeans.lib.awtextra.AbsoluteConstraints(270, 180, 140, 20));

        Password.setColumns(10);
        Password.addCaretListener(new javax.swing.event.CaretListener() {
            public void caretUpdate(javax.swing.event.CaretEvent evt) {
                PasswordCaretUpdate(evt);
            }
        });
        Password.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                PasswordFocusGained(evt);
            }
        });

        jPanel2.add(Password, new org.netbeans.lib.awtextra.AbsoluteConstraints(270, 210, 140, 20));

        jLogin.setText(L.t("login.Login"));
        jLogin.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jLoginActionPerformed(evt);
            }
        });
        jAutoLogin.setText("Auto");
        jAutoLogin.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {

                jAutoLoginActionPerformed(evt);
            }
        });

        jPanel2.add(jLogin, new org.netbeans.lib.awtextra.AbsoluteConstraints(210, 280, 80, 30));

        jLogout.setText(L.t("login.Logout"));
        jLogout.setEnabled(false);
        jLogout.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jLogoutActionPerformed(evt);
            }
        });

        jPanel2.add(jLogout, new org.netbeans.lib.awtextra.AbsoluteConstraints(300, 280, 80, 30));
        jPanel2.add(jAutoLogin, new org.netbeans.lib.awtextra.AbsoluteConstraints(390, 280, 80, 30));

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel1.setText(L.t("login.Login_ID"));
        jPanel2.add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 180, 90, 20));

        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel2.setText(L.t("login.Password"));
        jPanel2.add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(150, 210, 110, 20));

        jSaveAccount.setText(L.t("login.save_ID_and_Password"));
        jPanel2.add(jSaveAccount, new org.netbeans.lib.awtextra.AbsoluteConstraints(210, 240, 330, 20));

        jPanel1.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());
        jPanel1.setBorder(new javax.swing.border.EtchedBorder());
        jLabel3.setText(L.t("login.System_Name"));
        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jPanel1.add(jLabel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 10, 110, 20));

        jLabel4.setText(L.t("login.IP_Address"));
        jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jPanel1.add(jLabel4, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 50, 110, 20));

        SystemIP.setForeground(java.awt.Color.blue);
        SystemIP.setPreferredSize(new java.awt.Dimension(41, 17));
        jPanel1.add(SystemIP, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 50, 220, 20));

        Systemname.setForeground(java.awt.Color.blue);
        Systemname.setPreferredSize(new java.awt.Dimension(41, 17));
        jPanel1.add(Systemname, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 10, 220, 20));

        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel5.setText(L.t("login.Description"));
        jPanel1.add(jLabel5, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 90, 110, 20));

        SystemDescription.setForeground(java.awt.Color.blue);
        jPanel1.add(SystemDescription, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 90, 220, 20));

        jPanel2.add(jPanel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(70, 40, 460, 120));

        jClock.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jPanel2.add(jClock, new org.netbeans.lib.awtextra.AbsoluteConstraints(160, 340, 290, 70));

        jTabbedPane1.addTab(L.t("login.Login"), jPanel2);


        setLayout(new java.awt.BorderLayout());

        jTabbedPane1.setForeground(java.awt.Color.blue);
        jTabbedPane1.setTabPlacement(javax.swing.JTabbedPane.BOTTOM);

        add(jTabbedPane1, java.awt.BorderLayout.CENTER);

        // The key handlers on the system info panel only print to standard output.
        jPanel1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                ConsoleKeyPressed(evt);
            }

            public void keyReleased(java.awt.event.KeyEvent evt) {
                ConsoleKeyReleased(evt);
            }

            public void keyTyped(java.awt.event.KeyEvent evt) {
                ConsoleKeyTyped(evt);
            }
        });

    }
    /**
     * Diagnostic output only; no state changes.
     */
    public void ConsoleKeyPressed(java.awt.event.KeyEvent evt) {
        System.out.println("call ConsoleKeyPressed");
    }

    public void ConsoleKeyReleased(java.awt.event.KeyEvent evt) {
        System.out.println("call ConsoleKeyReleased");
    }

    public void ConsoleKeyTyped(java.awt.event.KeyEvent evt) {
        System.out.println("call ConsoleKeyTyped");
        System.out.println(evt.getKeyChar());

    }

    /**
     * Unlike DropSession, this always sends Close Session and re-enables login. It also stops
     * virtual media and closes the video consoles, nulling the AMI, ATEN and AMI X9 fields so the
     * next login builds new panels. keepSessionTimer and both sensor pane timers must be non-null here.
     */
    private void jLogoutActionPerformed(java.awt.event.ActionEvent evt) {
        this.keepSessionTimer.cancel();
        this.IPMDevicePane.stopACPITimer();
        this.IPMDevicePane20.stopACPITimer();
        SensorsPane.timer.cancel();
        SensorsPane20.timer.cancel();
        this.SensorsPane.bLoaded = false;
        this.SensorsPane20.bLoaded = false;
        this.IPMDevicePane.bLoaded = false;
        this.IPMDevicePane20.bLoaded = false;
        this.SELPane.bLoaded = false;
        this.SELPane20.bLoaded = false;
        this.BMCPane.bLoaded = false;
        this.BMCPane20.bLoaded = false;
        this.UsersPane.bLoaded = false;
        this.UsersPane20.bLoaded = false;
        this.TCRPane.closeTCR();
        if (SOLPane20.isSOLRunning()) {
            SOLPane20.stopSOL();
        }



        // Unlike DropSession, this does not select the Login tab first; removing the selected tab
        // moves the selection and fires the tab listener.
        while (this.jTabbedPane1.getComponentCount() > 1) {
            this.jTabbedPane1.remove(1);
        }


        jLogin.setEnabled(true);
        jLogout.setEnabled(false);
        // Close Session is sent while SessionActivated is still true, and only then is the flag
        // cleared.
        CloseSession();
        this.Session.SessionActivated = false;
        jClock.setVisible(false);
        hideVersionMessageOnLoginScreen();
        if (EvriVex_2.getInstance().isProxyEnabled == true) {
            this.closeProxyConnection();
        }
        if (virtualMedia != null) {
            virtualMedia.stop();
        }
        if (kvmPanel != null) {
            kvmPanel.close();
        }

        if (kvmAMIPanel != null) {
            kvmAMIPanel.stopVM();
            kvmAMIPanel.close();
            // Nulling the field makes preparePanelsByIPMIVersion build a fresh panel, and it keeps
            // DropSession from closing this one a second time.
            kvmAMIPanel = null;
        }
        if (kvmATENPanel != null) {
            kvmATENPanel.stopVM();
            kvmATENPanel.close();
            kvmATENPanel = null;
        }
        if (kvmAMIX9Panel != null) {
            kvmAMIX9Panel.close();
            kvmAMIX9Panel = null;
        }
        xMessage.setText(L.t("login.Logout_successful"));
    }

    /**
     * Only primes SOLPane20 with the current socket, session and status label; it does not switch
     * tabs.
     */
    public void changeTabtoSOL() {
        SOLPane20.preset(udpSocket, Session, xMessage);
    }

    /**
     * Session.Loading acts as a lock on tab changes. While it is not -1 a page at that index is
     * still loading, so any new selection is forced back there and ignored. Otherwise the new
     * index is stored. In this method the Login, Text Console, Video Console and Virtual Media
     * branches reset Loading to -1, and the other branches leave it set for the work they start.
     * For example, while Sensors loads at index 2, clicking Users snaps back to index 2.
     */
    public void jTabbedPane1StateChanged(javax.swing.event.ChangeEvent evt) {
        String SelectedTab = jTabbedPane1.getTitleAt(jTabbedPane1.getSelectedIndex());
        jTabbedPane1.grabFocus();
        if (this.Session.Loading != -1) {
            jTabbedPane1.setSelectedIndex(this.Session.Loading);
            return;
        } else {
            this.Session.Loading = jTabbedPane1.getSelectedIndex();
        }
        // Every switch turns off the sensor refresh and the device and console check flags, so
        // only the page being opened turns its own polling back on.
        this.SensorsPane.setRefreshFlag(false);
        this.IPMDevicePane.setCheckFlag(false);
        this.SensorsPane20.setRefreshFlag(false);
        this.IPMDevicePane20.setCheckFlag(false);
        this.SOLPane20.setCheckFlag(false);

        // Titles are compared with the same localized strings used in preparePanelsByIPMIVersion,
        // so a tab added under a different title matches no branch.
        if (SelectedTab.equals(L.t("login.Login"))) {
            this.updateRootPanelHelp(JavaHelpWrapper.IPMIHelpTopic.LOGIN);
            this.Session.Loading = -1;
        } else if (SelectedTab.equals(L.t("login.IPM_Device"))) {
            this.updateRootPanelHelp(JavaHelpWrapper.IPMIHelpTopic.IPMDEVICE);
            Thread th = new Thread() {

                @Override
                public void run() {
                    // Version 0 uses the original panes and any other version uses the ones named
                    // with 20; this split repeats in every page branch.
                    if (Session.IPMIVersion == 0) {
                        IPMDevicePane.preset(udpSocket, Session, xMessage, TCRPane);
                        IPMDevicePane.setCheckFlag(true);
                    } else {
                        IPMDevicePane20.preset(udpSocket, Session, xMessage, TCRPane);
                        IPMDevicePane20.setCheckFlag(true);
                    }
                }
            };
            th.start();
        } else if (SelectedTab.equals(L.t("login.Event_Log"))) {
            this.updateRootPanelHelp(JavaHelpWrapper.IPMIHelpTopic.EVENTLOG);
            Thread th = new Thread() {

                @Override
                public void run() {
                    if (Session.IPMIVersion == 0) {
                        SELPane.preset(udpSocket, Session, xMessage);
                    } else {
                        SELPane20.preset(udpSocket, Session, xMessage);
                    }
                }
            };
            th.start();
        } else if (SelectedTab.equals(L.t("login.Text_Console"))) {
            this.updateRootPanelHelp(JavaHelpWrapper.IPMIHelpTopic.TEXT_CONSOLE);
            this.Session.Loading = -1;
            Thread th = new Thread() {

                @Override
                public void run() {
                    if (Session.IPMIVersion == 0) {
                        TCRPane.preset(udpSocket, Session, xMessage);
                    } else {
                        SOLPane20.preset(udpSocket, Session, xMessage);
                        SOLPane20.requestFocusForConsole();
                        SOLPane20.setCheckFlag(true);
                    }
                }
            };
            th.start();

        } else if (SelectedTab.equals(L.t("login.Sensors"))) {
            this.updateRootPanelHelp(JavaHelpWrapper.IPMIHelpTopic.SENSOR);
            Thread th = new Thread() {

                @Override
                public void run() {
                    if (Session.IPMIVersion == 0) {
                        // The sensor pane is preset and filled before its refresh flag is set, and
                        // the first visit also opens the frame before the refresh starts.
                        SensorsPane.preset(Systemname.getText(), udpSocket, Session, xMessage, xDeviceFile);
                        SensorsPane.GetSensors();
                        SensorsPane.setRefreshFlag(true);
                        if (isFirstShowFrame == true) {
                            SensorsPane.showFrame();
                            isFirstShowFrame = false;
                        }
                        SensorsPane.RefreshSensors();
                    } else {
                        SensorsPane20.preset(Systemname.getText(), udpSocket, Session, xMessage, xDeviceFile);
                        SensorsPane20.GetSensors();
                        SensorsPane20.setRefreshFlag(true);
                        if (isFirstShowFrame == true) {
                            SensorsPane20.showFrame();
                            isFirstShowFrame = false;
                        } else {
                            SensorsPane20.jAutoTimerItemStateChanged(null);
                        }
                        SensorsPane20.RefreshSensors();
                    }
                }
            };
            th.start();
        } else if (SelectedTab.equals(L.t("login.BMC_Setting"))) {
            this.updateRootPanelHelp(JavaHelpWrapper.IPMIHelpTopic.BMC_SETTING);
            Thread th = new Thread() {

                @Override
                public void run() {
                    if (Session.IPMIVersion == 0) {
                        BMCPane.preset(udpSocket, Session, xMessage);
                    } else {
                        BMCPane20.preset(udpSocket, Session, xMessage);
                    }
                }
            };
            th.start();
        } else if (SelectedTab.equals(L.t("login.Users"))) {
            this.updateRootPanelHelp(JavaHelpWrapper.IPMIHelpTopic.USER);
            Thread th = new Thread() {

                @Override
                public void run() {
                    if (Session.IPMIVersion == 0) {
                        UsersPane.preset(udpSocket, Session, xMessage);
                    } else {
                        UsersPane20.preset(udpSocket, Session, xMessage);
                    }
                }
            };
            th.start();
        } else if (SelectedTab.equals(L.t("login.Video_Console"))) {
            
            // Each branch below acts on the panel built for its device flag. That panel exists
            // only if preparePanelsByIPMIVersion added the Video Console tab for that flag, and
            // since this tab title was matched it was added.
            if (Session.isPeppercon) {
                this.updateRootPanelHelp(JavaHelpWrapper.IPMIHelpTopic.VIDEO_CONSOLE);
                if (kvmPanel.isCreateUI == false) {
                    this.Session.Loading = jTabbedPane1.getSelectedIndex();
                    // th1 sets the loading message, and th2 waits for it before createUI, so the
                    // message appears before the slow UI build. Loading is cleared only after the
                    // UI is created.
                    Thread th1 = new Thread() {

                        @Override
                        public void run() {                        
                            xMessage.setText(L.t("login.Loading_Video_Interface"));
                        }
                    };                           
                    th1.start();            
                    Thread th2 = new Thread() {

                        @Override
                        public void run() {                        
                            try {
                                th1.join();
                            } catch (InterruptedException ex) {
                            }
                            kvmPanel.createUI();                        
                            xMessage.setText(L.t("login.Video_Interface_loaded"));
                            Session.Loading = -1;
                        }
                    };                           
                    th2.start();                        
                
                } else {
                    kvmPanel.requestFocusForKVMConsole();
                    this.Session.Loading = -1;
                }
            }
            if (Session.isAMI && Session.isAMIX9 == false) {
                // The first visit builds the UI on a thread. Later visits wait 200 ms before
                // asking for window and view focus, which gives the tab time to show.
                if (kvmAMIPanel.isCreateUI == false) {
                    this.Session.Loading = jTabbedPane1.getSelectedIndex();
                    Thread thread = new Thread() {

                        @Override
                        public void run() {
                           

                            kvmAMIPanel.createUI();
                            Session.Loading = -1;
                        }
                    };
                    thread.start();


                } else {
                    Thread thread = new Thread() {

                        @Override
                        public void run() {
                            try {
                                Thread.sleep(200);
                            } catch (InterruptedException ex) {
                            }
                            kvmAMIPanel.jviewerPanel.getWindowFocus();
                            kvmAMIPanel.jviewerPanel.app.m_view.requestFocusInWindow();




                        }
                    };
                    thread.start();

                }
                // Loading is reset as soon as the thread starts, so tab switching is not held
                // while createUI runs.
                Session.Loading = -1;
            }
            if (Session.isATEN || Session.isATEN_ASPD) {

                if (kvmATENPanel.isCreateUI == false) {
                    this.Session.Loading = jTabbedPane1.getSelectedIndex();
                    // On this path the started thread only resets Loading, and the else branch
                    // thread only sleeps 200 ms; neither touches the panel.
                    Thread thread = new Thread() {

                        @Override
                        public void run() {
                            Session.Loading = -1;
                        }
                    };
                    thread.start();
                } else {
                    Thread thread = new Thread() {

                        @Override
                        public void run() {
                            try {
                                Thread.sleep(200);
                            } catch (InterruptedException ex) {
                            }


                        }
                    };
                    thread.start();
                }
                Session.Loading = -1;
            }
            if (Session.isAMIX9) {
                if (kvmAMIX9Panel.isCreateUI == false) {
                    this.Session.Loading = jTabbedPane1.getSelectedIndex();
                    Thread thread = new Thread() {

                        @Override
                        public void run() {
                            Session.Loading = -1;
                        }
                    };
                    thread.start();
                } else {
                    Thread thread = new Thread() {

                        @Override
                        public void run() {
                            try {
                                Thread.sleep(200);
                            } catch (InterruptedException ex) {
                            }


                        }
                    };
                    thread.start();

                }
                Session.Loading = -1;
            }
        } else if (SelectedTab.equals(L.t("login.Virtual_Media"))) {
            this.updateRootPanelHelp(JavaHelpWrapper.IPMIHelpTopic.VIRTUAL_MEDIA);
            // The virtual media page is primed and shown on the event thread, so Loading is reset
            // right after.
            virtualMedia.preset(Session, xMessage);
            virtualMedia.present();
            this.Session.Loading = -1;
        }
    }

    /**
     * Warns on every caret move while the password is over 20 characters; PasswordFocusGained does
     * the trimming.
     */
    private void PasswordCaretUpdate(javax.swing.event.CaretEvent evt) {

        String password = new String(Password.getPassword());
        if (password.length() > 20) {
            JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("login.The_maximum_length_of_Password"));
        }
    }

    private void PasswordFocusGained(java.awt.event.FocusEvent evt) {
        String password = new String(Password.getPassword());
        if (password.length() > 20) {
            // Keeps the first 20 characters, matching the 20-byte Session.UserPassword buffer that
            // LoginButton copies into.
            Password.setText(password.substring(0, 20));
        }
        Password.selectAll();
    }

    private void UserIDFocusGained(java.awt.event.FocusEvent evt) {
        // 16 characters matches the 16-byte user name field built in GetSessionChallenge.
        if (UserID.getText().length() > 16) {
            UserID.setText(UserID.getText().substring(0, 16));
        }
        UserID.selectAll();
    }

    private void UserIDCaretUpdate(javax.swing.event.CaretEvent evt) {
        if (UserID.getText().length() > 16) {
            JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("login.The_maximum_length_of_User_ID"));
        }
    }

    /**
     * Runs the whole login on a new thread so the network waits in LoginButton do not block the
     * event thread.
     */
    public void jLoginActionPerformed(java.awt.event.ActionEvent evt) {


        Thread th = new Thread() {

            @Override
            public void run() {
                LoginButton();
            }
        };
        th.start();

    }
    private boolean initialProxyConnection() {

        String proxyIP = EvriVex_2.getInstance().proxyIP;
        int proxyPort = EvriVex_2.getInstance().proxyPort;

        String command = "1" + "," + SIP + "," + 623;
        byte[] result = udpSocket.sendData(proxyIP, proxyPort, command.getBytes());
        if (result != null) {
            if (new String(result).equals("0")) {
                return true;
            }
        }

        return false;
    }

    /**
     * Sends the text "0" straight through udpSocket.socket without waiting for a reply. It returns
     * false if the proxy host cannot be resolved or the send throws, and true once the datagram is
     * handed off.
     */
    private boolean closeProxyConnection() {

        String proxyIP = EvriVex_2.getInstance().proxyIP;
        int proxyPort = EvriVex_2.getInstance().proxyPort;
        String command = "0";

        InetAddress ia = null;
        try {
            ia = InetAddress.getByName(proxyIP);
        } catch (UnknownHostException ex) {
            ex.toString();
            return false;
        }

        DatagramPacket dp = new DatagramPacket(
                command.getBytes(),
                command.getBytes().length,
                ia,
                proxyPort);
        try {
            udpSocket.socket.send(dp);
        } catch (IOException ex1) {
            ex1.toString();
            return false;
        }
        return true;
    }

    /**
     * Runs the full login. It checks free memory and the input, sets up the proxy if enabled,
     * probes the protocol version and settles Session.IPMIVersion. It stores the credentials,
     * applies any saved preference, then opens the session by the RAKP path for version 2 or the
     * challenge and activate path otherwise. Success paths return after handing panel building to
     * preparePanelsForTab; every failure falls through to the reset at the end.
     */
    private void LoginButton() {

        // The threshold is 1024 * 1024 * 25 = 26,214,400 bytes of available memory, as reported by
        // EvriVex_2.availableMemory.
        if (EvriVex_2.availableMemory() < 1024 * 1024 * 25) {
            JOptionPane.showMessageDialog(this, "Cannot login due to the IPMIView maximum memory limitation\n");
            return;
        }


        String password;

        byte[] zero = new byte[4];
        byte[] passwordBytes = new byte[16];
        String[] sResult = new String[1];
        sResult[0] = null;



        if (UserID.getText().length() == 0) {
            JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("login.The_Login_ID_cannot_be_empty"));
            return;
        }

        if (Password.getPassword().length == 0) {
            JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("The Password cannot be empty"));
            return;
        }


        // A failed proxy setup is only reported; the login goes on anyway.
        if (true == EvriVex_2.getInstance().isProxyEnabled) {
            this.xMessage.setText("Initialize connection to Proxy ...");
            boolean result = initialProxyConnection();
            this.xMessage.setText("Initialize connection to Proxy finished");
            if (result == false) {

                this.xMessage.setText("Initialize connection to Proxy failed");

            }
        }
        jLogout.setEnabled(false);
        jLogin.setEnabled(false);
        // Retries, timeout counting and response counting are switched off while probing. The
        // failure path turns all three back on; the success paths turn on response counting, and
        // preparePanelsByIPMIVersion turns retries back on.
        this.udpSocket.setRetry(false);
        this.udpSocket.setTimeoutCounter(false);
        this.udpSocket.setResponseCount(false);
        jClock.setIcon(new ImageIcon(getClass().getResource("/images/connect2.gif")));
        jClock.setVisible(true);
        // Version codes: 0, 1 and 2 come from a usable reply and 0x79 means none. If the first
        // probe gets none, the older probe runs. If that one answers, the first probe is tried
        // again and its answer wins when it has one. For example, 0x79, then 1, then 2 gives 2;
        // 0x79, then 1, then 0x79 keeps 1.
        int ipmiVersion = checkIPMIVersion();
        Logger.writeLog("1st Checked IPMI Vesrion =" + ipmiVersion);
        if (ipmiVersion == 0x79) {
            ipmiVersion = checkIPMIVersionOld();
            if (ipmiVersion != 0x79) {
                int ipmiVersionAgain = checkIPMIVersion();
                if (ipmiVersionAgain != 0x79) {
                    ipmiVersion = ipmiVersionAgain;
                }

            }
        }

        Logger.writeLog("2nd Checked IPMI Vesrion =" + ipmiVersion);

        String strIPMIVersion = "";

        if (ipmiVersion == 0) {
            strIPMIVersion = "1.5";
        } else if (ipmiVersion == 1) {
            strIPMIVersion = "2.0";
        } else if (ipmiVersion == 2) {
            strIPMIVersion = "2.0+";
        } else if (ipmiVersion == 0x79) {
            strIPMIVersion = "unknown";
        }

        Logger.writeLog("IPMIVersion = " + strIPMIVersion);


        // A version 0 reply is refined by the card name: only the two names listed keep version 0,
        // and any other name, including "<unavailable>", becomes 1.
        if (ipmiVersion == 0) {
            if (CardName == null || CardName.compareTo("<unavailable>") == 0) {
                xMessage.setText(L.t("login.Try_to_communicate_with") + " " + SIP);
                getFWInfo("CARD_NAME", sResult);
                CardName = sResult[0];
            }
            if (CardName.compareTo("SMC002") == 0 || CardName.compareTo("SMC003") == 0) {
                Session.IPMIVersion = 0;
            } else {
                Session.IPMIVersion = 1;
            }
        } else if (ipmiVersion == 1) {
            // Version 1 also needs a ping reply before continuing; without one the login stops
            // here with the Login button enabled again.
            if (!RMCPPing()) {
                xMessage.setText(L.t("login.Cannot_communicate_with") + " " + SIP);
                jClock.setIcon(new ImageIcon(getClass().getResource("/images/link_break.gif")));
                jClock.setVisible(true);
                jLogout.setEnabled(false);
                jLogin.setEnabled(true);
                return;
            }
            Session.IPMIVersion = 1;
        } else if (ipmiVersion == 2) {
            Session.IPMIVersion = 2;
        } else {
            xMessage.setText(L.t("login.Cannot_communicate_with") + " " + SIP);
            jClock.setIcon(new ImageIcon(getClass().getResource("/images/link_break.gif")));
            jClock.setVisible(true);
            jLogout.setEnabled(false);
            jLogin.setEnabled(true);
            return;
        }


        // The trimmed password bytes are copied into a fresh 20-byte buffer, so a password over 20
        // bytes would throw here; the rest of the buffer stays zero and PasswordLength records the
        // real length.
        password = new String(Password.getPassword());
        password = password.trim();
        passwordBytes = password.getBytes();
        Session.UserPassword = new byte[20];
        System.arraycopy(passwordBytes, 0, Session.UserPassword, 0, passwordBytes.length);
        Session.PasswordLength = passwordBytes.length;





        Session.userID = UserID.getText();
        this.Session.SessionActivated = true;
        // Starts the outbound sequence from zero for the new login.
        System.arraycopy(zero, 0, Session.SessionSeq, 0, 4);

        this.setCursor(new Cursor(Cursor.WAIT_CURSOR));

        // A saved per-host preference can override the detected version and set the cipher suite,
        // so this must come after detection and before the branch on IPMIVersion.
        setUserPreferenceIPMIVersion();
        Logger.writeLog("Final Login IPMI Version =" + Session.IPMIVersion);

        if (Session.IPMIVersion == 2) {
            Logger.writeLog(Session.cipherSuite.toString());
            rakpTalker = new RAKPTalker(this.Session, this.udpSocket);
            // A result of 0 means no privilege level worked for these credentials, which skips to
            // the failure path.
            byte maxPrivilege = rakpTalker.testUserPrivilegeByLogin(this.UserID.getText(), Session.UserPassword, this.xMessage);
            if (maxPrivilege != 0) {
                if (rakpTalker.openSession(this.UserID.getText(), Session.UserPassword, this.xMessage, maxPrivilege)) {
                    Session.MaxLevel[0] = maxPrivilege;
                    if (SetSessionPrivilegePlus()) {
                        preparePanelsForTab();
                        xMessage.setText(L.t("login.RMCP+_Open_Session_successful"));

                        showVersionMessageOnLoginScreen();
                        checkSupermicroBMC();
                        checkBIOS();

                        // The values returned here are not kept; preparePanelsByIPMIVersion
                        // queries the manufacturer and product IDs again.
                        this.getManufacturerID();
                        this.getProductID();

                        this.udpSocket.setResponseCount(true);
                        // The account is saved or forgotten for this host only after a fully
                        // successful login.
                        if (this.jSaveAccount.isSelected() == true) {
                            DeviceNameAccount.save(Session.hostName, Session.userID, password);
                        } else {
                            DeviceNameAccount.remove(Session.hostName);
                        }
                        return;
                    } else {
                        xMessage.setText(L.t("login.Unable_to_raise_a_session_privilege"));
                        CloseSession();
                    }
                }
            }

        }

        else {
            xMessage.setText(L.t("login.Activating_Session"));
            if (GetSessionChallenge(UserID.getText())) {
                if (ActivateSessionByDiffLevel()) {
                    // The switch reads the shared packet's code as left by the last activation or
                    // challenge request. Only code 0 goes on to raise the privilege level and
                    // build the panels.
                    switch (rmcpPacket.compeletecode) {
                        case -0x7f:
                            xMessage.setText(L.t("login.No_session_slot_available"));
                            break;
                        case -0x7e:
                            xMessage.setText(L.t("login.No_slot_available_for_given_user"));
                            break;
                        case -0x7d:
                            xMessage.setText(L.t("login.No_slot_available_to_support_user_due_to_maximum_privilege_capability"));
                            break;
                        case -0x7c:
                            xMessage.setText(L.t("login.Session_sequence_number_out-of-range"));
                            break;
                        case -0x7b:
                            xMessage.setText(L.t("login.Invalid_session_ID_in_request"));
                            break;
                        case -0x7a:
                            xMessage.setText(L.t("login.requested_maximum_privilege_level_exceeds_Invalid_session_ID_in_request"));
                            break;
                        case 0x00:
                            xMessage.setText(L.t("login.Activate_session_successful"));
                            if (SetSessionPrivilege()) {
                                preparePanelsForTab();
                                showVersionMessageOnLoginScreen();
                                this.udpSocket.setResponseCount(true);
                                if (this.jSaveAccount.isSelected() == true) {
                                    DeviceNameAccount.save(Session.hostName, Session.userID, password);
                                } else {
                                    DeviceNameAccount.remove(Session.hostName);
                                }
                                return;
                            } else {
                                xMessage.setText(L.t("login.Unable_to_raise_a_session_privilege"));
                                CloseSession();
                            }
                            break;
                        default:
                            xMessage.setText(L.t("login.undefined_session_error"));
                    }
                } else {
                    xMessage.setText(L.t("login.Unable_to_activate_a_session_please_check_ID_and_Password"));
                }
            } else {
                xMessage.setText(L.t("login.User_ID_not_found"));
            }

        }


        // Every path that did not return above ends here, showing the broken-link icon, enabling
        // Login again and restoring the socket's retry and counting behaviour.
        jClock.setIcon(new ImageIcon(getClass().getResource("/images/link_break.gif")));
        jClock.setVisible(true);
        jLogout.setEnabled(false);
        jLogin.setEnabled(true);



        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        this.udpSocket.setRetry(true);
        this.udpSocket.setTimeoutCounter(true);
        this.udpSocket.setResponseCount(true);
        Session.SessionActivated = false;
        return;
    }

    /**
     * Reads version.properties from the working directory, keyed by host name, in the form
     * version|defaultLogin, followed by |auth,integrity,conf when version is 2. For example
     * "2|0|1,1,1" gives IPMIVersion 2 with all three cipher algorithms set to 1. A version outside
     * 0 to 2 leaves IPMIVersion unchanged. Missing tokens throw NoSuchElementException, and
     * non-numeric values throw NumberFormatException.
     */
    private void setUserPreferenceIPMIVersion() {
        ConfigAccessor config = ConfigAccessor.getInstance(".\\", "version.properties");
        String setting = config.getProperty(this.Session.hostName);
        if (setting != null && setting.length() > 0) {
            Logger.writeLog("Connection Setting = " + setting);
            StringTokenizer st = new StringTokenizer(setting, "|");
            String version = st.nextToken();
            String defaultLogin = st.nextToken();
            switch (Integer.parseInt(version)) {
                case 0:
                    this.Session.IPMIVersion = 0;
                    break;
                case 1:
                    this.Session.IPMIVersion = 1;
                    break;
                case 2:
                    this.Session.IPMIVersion = 2;
                    break;
            }

            if (defaultLogin.equals("1")) {
            }

            if (version.equals("2")) {
                String cipherSuite = st.nextToken();
                st = new StringTokenizer(cipherSuite, ",");
                String auth = st.nextToken();
                String integrity = st.nextToken();
                String conf = st.nextToken();
                this.Session.cipherSuite.setAuthenticationAlgorithm(Byte.parseByte(auth));
                this.Session.cipherSuite.setIntegrityAlgorithm(Byte.parseByte(integrity));
                this.Session.cipherSuite.setConfidentialityAlgorithm(Byte.parseByte(conf));
            }
        }
    }

    /**
     * Chooses the status text from the shared packet's current completion code. Only code 0 builds
     * the pages, and it posts that work to the event thread, so LoginButton returns before the
     * tabs appear.
     */
    private void preparePanelsForTab() {
        switch (rmcpPacket.compeletecode) {
            case -0x80:
                xMessage.setText(L.t("login.Requested_level_not_available_for_this_user"));
                break;
            case -0x7f:
                xMessage.setText(L.t("login.Requested_level_exceeds_Channel_Privilege_Limit"));
                break;
            case -0x7e:
                xMessage.setText(L.t("login.Cannot_disable_User_Level_authentication"));
                break;
            case 0x00:
                xMessage.setText(L.t("login.Rise_privilege_successful"));
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        preparePanelsByIPMIVersion();
                    }
                });
                break;
            default:
                xMessage.setText(L.t("login.undefined_privilege_error"));
        }

    }

    /**
     * Runs on the event thread and adds tabs in a fixed order: Event Log, Sensors and IPM Device,
     * then BMC Setting for level 3 and up, then Users. Version 2 sessions also query the
     * manufacturer ID, GUID and product ID to set the device flags. Text Console, Video Console
     * and Virtual Media tabs follow from those flags and the privilege level. Last it restarts the
     * keep-alive timer and switches the buttons to the logged-in state.
     */
    private void preparePanelsByIPMIVersion() {
        String[] sResult = new String[1];
        sResult[0] = null;

        this.Session.guid = IPMIMessagingCommand.getSystemGUIDByIP(this.SIP);

        if (this.Session.IPMIVersion == 0) {
            jTabbedPane1.addTab(L.t("login.Event_Log"), SELPane);
            jTabbedPane1.addTab(L.t("login.Sensors"), SensorsPane);
            jTabbedPane1.addTab(L.t("login.IPM_Device"), IPMDevicePane);
        } else {
            jTabbedPane1.addTab(L.t("login.Event_Log"), SELPane20);
            jTabbedPane1.addTab(L.t("login.Sensors"), SensorsPane20);
            jTabbedPane1.addTab(L.t("login.IPM_Device"), IPMDevicePane20);


        }

        // Levels below 3 get no BMC Setting tab.
        if (this.Session.MaxLevel[0] >= 0x03) {
            if (this.Session.IPMIVersion == 0) {
                jTabbedPane1.addTab(L.t("login.BMC_Setting"), BMCPane);
            } else {
                jTabbedPane1.addTab(L.t("login.BMC_Setting"), BMCPane20);
            }
        }

        if (this.Session.IPMIVersion == 0) {
            jTabbedPane1.addTab(L.t("login.Users"), UsersPane);
        } else {
            jTabbedPane1.addTab(L.t("login.Users"), UsersPane20);
        }

        // Only version 2 sessions set device flags, from the first three manufacturer ID bytes and
        // then the system GUID tests. A null ID, from a failed query, leaves every flag unset.
        if (this.Session.IPMIVersion == 2) {
            byte[] manufacturerID = this.getManufacturerID();
            if (manufacturerID != null) {
                if (manufacturerID[0] == (byte) 0xC5 && manufacturerID[1] == (byte) 0x28 && manufacturerID[2] == (byte) 0x00) {
                    this.Session.isPeppercon = true;
                } else if (manufacturerID[0] == (byte) 0x80 && manufacturerID[1] == (byte) 0xB9 && manufacturerID[2] == (byte) 0x00) {
                    // The GUID is fetched again here rather than taken from Session.guid, which
                    // was set at the top of this method.
                    byte[] guid = IPMIMessagingCommand.getSystemGUIDByIP(this.SIP);
                    if (IPMIMessagingCommand.isATENGUID(guid)) {
                        this.Session.isATEN = true;
                    } else if (IPMIMessagingCommand.isAMIX9GUID(guid)) {
                        this.Session.isAMIX9 = true;
                        this.Session.isAMI = true;
                    } else if (IPMIMessagingCommand.isAMIGUID(guid) || IPMIMessagingCommand.isAMISIMBLGUID(guid)) {
                        this.Session.isAMI = true;
                    }
                } else if (manufacturerID[0] == (byte) 0x7C && manufacturerID[1] == (byte) 0x2A && manufacturerID[2] == (byte) 0x00) {
                    byte[] guid = IPMIMessagingCommand.getSystemGUIDByIP(this.SIP);
                    if (IPMIMessagingCommand.isATENGUID(guid)) {
                        this.Session.isATEN = true;
                    } else if (IPMIMessagingCommand.isAMIX9GUID(guid)) {
                        this.Session.isAMIX9 = true;
                        this.Session.isAMI = true;
                    } else if (IPMIMessagingCommand.isAMIGUID(guid)) {
                        this.Session.isAMI = true;
                    } else if (IPMIMessagingCommand.isATENAspeedGUID(guid) || IPMIMessagingCommand.isMicroBladeNodeGUID(guid)
                            || IPMIMessagingCommand.isATENSuperBladeGUID(guid) || IPMIMessagingCommand.isSAS3_946E90GUID(guid)
                            || IPMIMessagingCommand.isAST2400GUID(guid) || IPMIMessagingCommand.isAST2500GUID(guid)
                            || IPMIMessagingCommand.isP8DTUGUID(guid) || IPMIMessagingCommand.is8USuperBladeGUID(guid)
                            || IPMIMessagingCommand.isAST2500HW1GUID(guid) || IPMIMessagingCommand.isH11GUID(guid)
                            || IPMIMessagingCommand.isPOWER9GUID(guid)) {
                        this.Session.isATEN_ASPD = true;


                    } else if (IPMIMessagingCommand.isAMIAspeedGUID(guid)) {
                        this.Session.isAMI_ASPD = true;
                    } else if (IPMIMessagingCommand.isCB3GUID(guid)) {
                        this.Session.isCB3 = true;
                    }
                } else if (manufacturerID[0] == (byte) 0xD9 && manufacturerID[1] == (byte) 0x15 && manufacturerID[2] == (byte) 0x00) {
                    // This manufacturer branch tests Session.guid directly, and only the isOSA
                    // case runs the two extra OSA queries.
                    if (IPMIMessagingCommand.isOSAGUID(this.Session.guid)) {
                        this.Session.isOSA = true;
                        this.Session.isSupportStandardGracefulShutdownForOSA = this.checkIfSupportStandardGracefulShutdownForOSA();
                        this.Session.isPowerSupplyFailureReverseForOSA = this.checkIfPowerSupplyFailureReverseForOSA();
                    } else if (IPMIMessagingCommand.isATENGUID(this.Session.guid)) {
                        this.Session.isATEN = true;
                    }
                }

            }

            // The product ID and chassis intrusion flag come from separate sessions opened through
            // the library's session controller.
            this.Session.productID = this.getProductID();
            this.Session.isRemoveChassisIntrusionClearFlag = this.isRemoveChassisIntrusionButton();
        }
        if (this.Session.isPeppercon == true) {
            // Byte 0 of the reply is stored as the LAN type and byte 1 as the driver; a failed
            // query leaves both unchanged.
            byte[] data = this.getSIMxxLanDriver();
            if (data != null) {
                this.Session.lanType = data[0];
                this.Session.lanDriver = data[1];
            }
            this.Session.noVMAndWebSupported = this.checkNoVMAndWeb();
            this.Session.isVLANSupported = this.isVLANSupported();
        }




        // Version 0 adds the text console unless the card name is SMC003, fetching the name first
        // if it is not yet known.
        if (this.Session.IPMIVersion == 0) {
            if (CardName == null || CardName.compareTo("<unavailable>") == 0) {
                xMessage.setText(L.t("login.Try_to_communicate_with") + " " + SIP);
                getFWInfo("CARD_NAME", sResult);
                CardName = sResult[0];
            }
            if (!(CardName.compareTo("SMC003") == 0) && this.Session.IPMIVersion == 0) {
                jTabbedPane1.addTab(L.t("login.Text_Console"), TCRPane);
            }
        } else {
            // Any other version gets the SOL text console unless the isCB3 flag is set.
            if (!this.Session.isCB3) {
                jTabbedPane1.addTab(L.t("login.Text_Console"), SOLPane20);
            }

        }


        // The DEBUG switch also runs this block, so a debug build can show these tabs for other
        // devices.
        if (this.Session.isPeppercon == true || EvriVex_2.getInstance().DEBUG == true) {
            // The KVM tab is hidden when any one of the four tests below fails.
            boolean showKVM = true;
            // KVM is hidden below privilege 3, for product ID bytes 0x13 0x11, for a Peppercon device
            // without KVM, and for LAN type 1 with driver 5.
            if (this.Session.MaxLevel[0] < 0x03) {
                showKVM = false;
            }

            if (this.Session.productID != null) {
                if (this.Session.productID[0] == (byte) 0x13 && this.Session.productID[1] == (byte) 0x11) {
                    showKVM = false;
                }
            }
            if (EvriVex_2.getInstance().deviceStatus.getDeviceType(Session.SIP) == DeviceStatus.DEVICE_PEPPERCON_NONE_KVM) {
                showKVM = false;
            }

            if (this.Session.lanType == 1 && this.Session.lanDriver == 5) {
                showKVM = false;
            }

            if (showKVM == true) {

                kvmPanel = new KVMPanel(this.Session.userID, new String(this.Session.UserPassword), this.Session.SIP);
                jTabbedPane1.addTab(L.t("login.Video_Console"), kvmPanel);
            }
            boolean showVM = true;
            // Virtual media is hidden for levels 1, 2 and 5, when the device reports no VM and web
            // support, and for LAN type 1 with driver 5.
            if (this.Session.MaxLevel[0] == 0x02 || this.Session.MaxLevel[0] == 0x05
                    || this.Session.MaxLevel[0] == 0x01) {
                showVM = false;
            }
            if (this.Session.noVMAndWebSupported == true) {
                showVM = false;
            }

            if (this.Session.lanType == 1 && this.Session.lanDriver == 5) {
                showVM = false;
            }

            if (showVM == true) {
                // This panel takes the password from the field as typed, while the KVM panels take
                // Session.UserPassword, which is trimmed and zero-padded to 20 bytes.
                virtualMedia = new VirtualMedia(this.SIP, this.UserID.getText(), new String(this.Password.getPassword()), this.Session.MaxLevel[0]);
                jTabbedPane1.addTab(L.t("login.Virtual_Media"), virtualMedia);
            }
        }

        if (this.Session.isAMI && Session.isAMIX9 == false) {
            boolean showKVM = true;
            if (this.Session.MaxLevel[0] < 0x03) {
                showKVM = false;
            }
            if (showKVM == true) {
                kvmAMIPanel = new KVMAMIPanel(this.Session.userID, new String(this.Session.UserPassword), this.Session.SIP, this.Session.MaxLevel[0]);
                jTabbedPane1.addTab(L.t("login.Video_Console"), kvmAMIPanel);
            }

            // Reaching this block turns VLAN support on without a query, and the ATEN and AMI X9
            // blocks below do the same.
            this.Session.isVLANSupported = true;
        }
        if (this.Session.isATEN || this.Session.isATEN_ASPD) {
            boolean showKVM = true;
            if (this.Session.MaxLevel[0] < 0x03) {
                showKVM = false;
            }
            if (showKVM == true) {

                kvmATENPanel = new KVMATENPanel(this.Session.userID, new String(this.Session.UserPassword), this.Session.SIP, this.Session.guid);
                jTabbedPane1.addTab(L.t("login.Video_Console"), kvmATENPanel);
            }
            this.Session.isVLANSupported = true;

        }

        if (this.Session.isAMIX9) {
            boolean showKVM = true;
            if (this.Session.MaxLevel[0] < 0x03) {
                showKVM = false;
            }
            if (showKVM == true) {

                kvmAMIX9Panel = new KVMAMIX9Panel(this.Session.userID, new String(this.Session.UserPassword), this.Session.SIP);
                jTabbedPane1.addTab(L.t("login.Video_Console"), kvmAMIX9Panel);
            }
            this.Session.isVLANSupported = true;

        }

        // Keep-alive: every 15 seconds send a cheap command while the session is idle
        TimerTask t = new TimerTask() {
            // A field of the task, so it counts idle runs across the whole life of the timer.
            int count = 0;

            @Override
            public void run() {
                Logger.writeLog("Session.inUse = " + Session.inUse);
                // inUse set means another command is in use, so the keep-alive skips that
                // 15-second tick.
                if (Session.inUse == false) {
                    Logger.writeLog("keep Session Activate :" + count++);
                    if ((Session.IPMIVersion == 0) || (Session.IPMIVersion == 1)) {
                        SetSessionPrivilege();
                    } else if (Session.IPMIVersion == 2) {
                        Logger.writeLog("call GetSelInfo as keep Session");
                        int count = 0;
                        // Retries GetSelInfo until one succeeds. The task cancels itself after 11
                        // consecutive failures: the old count values 0 to 9 pass, and the 11th
                        // failure sees 10.
                        while (true) {
                            if (GetSelInfo()) {
                                break;
                            } else {
                                if (count++ == 10) {
                                    cancel();
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    Logger.writeLog("Session.inUse = true , don't need keep session,count =" + count);
                }

            }
        };
        // The Timer made by the constructor, or cancelled by Logout, is cancelled before it is replaced.
        this.keepSessionTimer.cancel();
        this.keepSessionTimer = new Timer();
        // A delay of 0 sends the first keep-alive at once, then every 15,000 ms.
        this.keepSessionTimer.schedule(t, 0, 15000);
        jClock.setIcon(new ImageIcon(getClass().getResource("/images/link_good.gif")));

        jClock.setVisible(true);
        jLogout.setEnabled(true);
        jLogin.setEnabled(false);
        this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        Session.SIP = this.SIP;
        jLogout.setEnabled(true);
        jLogin.setEnabled(false);
        // IO exceptions are no longer ignored and retries are back on now that the session is up.
        this.udpSocket.setIgnoreIOException(false);
        this.udpSocket.setRetry(true);
    }

    /**
     * Sends a presence ping with no session fields. The reply is parsed by RMCPPong, and success
     * is taken as compeletecode equal to -0x7f, in which case the sequence advances.
     */
    private boolean RMCPPing() {
        byte[] rawdata = new byte[256];
        int[] length = new int[1];
        final Vector Para = new Vector(1);
        boolean bResult = false;

        synchronized (Session) {
            Session.lockout();
            Para.addElement(null);
            rmcpPacket.RMCPSetup((byte) 0x06, (byte) 0x00, (byte) 0x00, (byte) 0x00, Para, Session, rawdata, length);
            if (udpSocket.SendPacket(SIP, 623, Session.InboundSessionSeq, rawdata, length[0], true)) {
                rmcpPacket.RMCPPong(udpSocket.recvBuf);
                if (rmcpPacket.compeletecode == -0x7f) {
                    Session.IncreaseSessionSeq();
                    bResult = true;
                }
            }
            Session.releaselock();
        }
        return bResult;
    }

    /**
     * Sends a capabilities request with zero session fields and request data 0x8E, 0x01, without
     * taking the Session lock. It reads reply elements 1 and 3. If bit 0x02 of element 3 is set,
     * it returns 2 when bit 0x80 of element 1 is set and 1 otherwise. It returns 0 when element 3
     * is zero, and 0x79 for any other value, a non-zero code or no reply. For example 0x02 with
     * 0x80 gives 2, and 0x01 gives 0x79.
     */
    public int checkIPMIVersion() {
        byte[] AuthType = new byte[]{0};
        byte[] SessionID = new byte[]{0x00, 0x00, 0x00, 0x00};
        byte[] SessionSeq = new byte[]{0x00, 0x00, 0x00, 0x00};
        byte[] param = new byte[]{0x01, 0x01};
        byte[] rawdata = new byte[256];
        int[] length = new int[1];
        Vector Para = new Vector(1);

        // 0x80 | 0x0e = 0x8E replaces the first request byte; checkIPMIVersionOld sends the bytes
        // unchanged.
        param[0] = (byte) (0x80 | 0x0e);

        Para.addElement(AuthType);
        Para.addElement(SessionSeq);
        Para.addElement(SessionID);
        Para.addElement(param);

        rmcpPacket.RMCPSetup((byte) 0x07, (byte) 0x18, (byte) 0x38, (byte) 0x41, Para, Session, rawdata, length);
        if (udpSocket.SendPacket(SIP, 623,
                Session.InboundSessionSeq, rawdata, length[0], true)) {
            rmcpPacket.ResolvePacket(udpSocket.recvBuf, 0, udpSocket.receiveByteLength);
            if (rmcpPacket.compeletecode == 0x00) {
                byte[] byte3 = (byte[]) rmcpPacket.retValue.get(1);
                rmcpPacket.retValue.get(2);
                byte[] byte5 = (byte[]) rmcpPacket.retValue.get(3);
                rmcpPacket.retValue.get(4);
                rmcpPacket.retValue.get(5);

                byte ipmiVesion = byte5[0];
                if ((ipmiVesion & 0x02) == 0x02) {
                    if ((byte3[0] & 0x80) > 0) {
                        return 2;
                    } else {
                        return 1;
                    }

                }

                if (ipmiVesion == 0) {
                    return 0;
                }
            }
        }

        return 0x79;
    }

    /**
     * The version 2 keep-alive: an in-session request parsed with rmcpPlusPacket. It advances the
     * sequence on any reply and returns true only on completion code 0.
     */
    private boolean GetSelInfo() {
        byte[] AuthType = new byte[]{0x02};
        byte[] rawdata = new byte[256];
        int[] length = new int[1];
        final Vector Para = new Vector(1);
        boolean bResult = false;

        synchronized (Session) {
            Session.lockout();
            Para.addElement(AuthType);
            Para.addElement(Session.SessionSeq);
            Para.addElement(Session.SessionID);

            SIP = Session.SIP;

            rmcpPlusPacket.RMCPSetup((byte) 0x07, (byte) 0x28, (byte) 0x40, (byte) 0x41, Para, Session, rawdata, length);
            if (udpSocket.SendPacket(SIP, 623,
                    Session.InboundSessionSeq, rawdata, length[0], true)) {
                Session.IncreaseSessionSeq();
                rmcpPlusPacket.ResolvePacket(udpSocket.recvBuf, 1, udpSocket.receiveByteLength);
                if (rmcpPlusPacket.compeletecode == 0x00) {
                    bResult = true;
                }
            }
            Session.releaselock();
        }
        return bResult;
    }

    /**
     * Sets Session.bmcManufactory to 1 when this OEM request completes with code 0; any other code
     * or no reply leaves the field alone and only logs. The result is not used by LoginButton.
     */
    private boolean checkSupermicroBMC() {
        byte[] AuthType = new byte[]{0x02};
        byte[] rawdata = new byte[256];
        int[] length = new int[1];
        final Vector Para = new Vector(1);
        boolean bResult = false;

        synchronized (Session) {
            Session.lockout();
            Para.addElement(AuthType);
            Para.addElement(Session.SessionSeq);
            Para.addElement(Session.SessionID);

            SIP = Session.SIP;

            rmcpPlusPacket.RMCPSetup((byte) 0x07, (byte) 0xC0, (byte) 0x0B, (byte) 0x41, Para, Session, rawdata, length);
            if (udpSocket.SendPacket(SIP, 623,
                    Session.InboundSessionSeq, rawdata, length[0], true)) {
                Session.IncreaseSessionSeq();
                rmcpPlusPacket.ResolvePacket(udpSocket.recvBuf, 1, udpSocket.receiveByteLength);
                if (rmcpPlusPacket.compeletecode == 0x00) {
                    Session.bmcManufactory = 1;
                    Logger.writeLog("BMC Card Manufactory = SUPERMICRO");
                    bResult = true;
                } else {
                    Logger.writeLog("BMC Card Manufactory = unknown");
                }
            } else {
                Logger.writeLog("BMC Card Manufactory = unknown");
            }
            Session.releaselock();
        }
        return bResult;

    }

    /**
     * On code 0 stores reply byte 0 in Session.bios and byte 1 in Session.nic. Known values 0 to 2
     * and 0 to 4 are logged by name, and other values are stored without a log line.
     */
    private boolean checkBIOS() {
        byte[] AuthType = new byte[]{0x02};
        byte[] rawdata = new byte[256];
        int[] length = new int[1];
        final Vector Para = new Vector(1);
        boolean bResult = false;

        synchronized (Session) {
            Session.lockout();
            Para.addElement(AuthType);
            Para.addElement(Session.SessionSeq);
            Para.addElement(Session.SessionID);

            SIP = Session.SIP;

            rmcpPlusPacket.RMCPSetup((byte) 0x07, (byte) 0xC0, (byte) 0x0C, (byte) 0x41, Para, Session, rawdata, length);
            if (udpSocket.SendPacket(SIP, 623,
                    Session.InboundSessionSeq, rawdata, length[0], true)) {
                Session.IncreaseSessionSeq();
                rmcpPlusPacket.ResolvePacket(udpSocket.recvBuf, 1, udpSocket.receiveByteLength);
                if (rmcpPlusPacket.compeletecode == 0x00) {
                    byte[] byte1 = (byte[]) rmcpPlusPacket.retValue.get(0);
                    byte[] byte2 = (byte[]) rmcpPlusPacket.retValue.get(1);
                    Session.bios = byte1[0];
                    Session.nic = byte2[0];
                    switch (Session.bios) {
                        case 0:
                            Logger.writeLog("BIOS type = Award");
                            break;
                        case 1:
                            Logger.writeLog("BIOS type = Phoenix");
                            break;
                        case 2:
                            Logger.writeLog("BIOS type = AMI");
                            break;
                    }
                    switch (Session.nic) {
                        case 0:
                            Logger.writeLog("NIC type = B5721");
                            break;
                        case 1:
                            Logger.writeLog("NIC type =  B5704");
                            break;
                        case 2:
                            Logger.writeLog("NIC type = I82546");
                            break;
                        case 3:
                            Logger.writeLog("NIC type = I82541");
                            break;
                        case 4:
                            Logger.writeLog("NIC type = I82573");
                            break;
                    }
                    bResult = true;
                } else {
                    Logger.writeLog("BIOS TYPE = unknown");
                    Logger.writeLog("NIC type = unknown");
                }
            } else {
                Logger.writeLog("BIOS TYPE = unknown");
                Logger.writeLog("NIC type = unknown");
            }
            Session.releaselock();
        }
        return bResult;

    }

    /**
     * The probe without the 0x8E request byte. It never reports 2: bit 0x02 gives 1, zero gives 0,
     * and anything else gives 0x79.
     */
    public int checkIPMIVersionOld() {
        byte[] AuthType = new byte[]{0};
        byte[] SessionID = new byte[]{0x00, 0x00, 0x00, 0x00};
        byte[] SessionSeq = new byte[]{0x00, 0x00, 0x00, 0x00};
        byte[] param = new byte[]{0x01, 0x01};
        byte[] rawdata = new byte[256];
        int[] length = new int[1];
        Vector Para = new Vector(1);

        Para.addElement(AuthType);
        Para.addElement(SessionSeq);
        Para.addElement(SessionID);
        Para.addElement(param);

        rmcpPacket.RMCPSetup((byte) 0x07, (byte) 0x18, (byte) 0x38, (byte) 0x41, Para, Session, rawdata, length);
        if (udpSocket.SendPacket(SIP, 623,
                Session.InboundSessionSeq, rawdata, length[0], true)) {
            rmcpPacket.ResolvePacket(udpSocket.recvBuf, 0, udpSocket.receiveByteLength);
            if (rmcpPacket.compeletecode == 0x00) {
                byte[] byte5 = (byte[]) rmcpPacket.retValue.get(3);
                byte ipmiVesion = byte5[0];
                if ((ipmiVesion & 0x02) == 0x02) {
                    return 1;
                }
                if (ipmiVesion == 0) {
                    return 0;
                }
            }
        }
        return 0x79;
    }

    /**
     * Fills both fields with fixed default values and runs LoginButton on the calling thread, so
     * from the Auto button the login runs on the event thread. The version probe sends a packet,
     * but both branches set the same values.
     */
    public void autoLogin() {
        int version = checkIPMIVersion();
        if (version == 1) {
            UserID.setText("ADMIN");
            Password.setText("ADMIN");
        } else {
            UserID.setText("ADMIN");
            Password.setText("ADMIN");
        }
        LoginButton();
    }

    private void jAutoLoginActionPerformed(java.awt.event.ActionEvent evt) {


        autoLogin();

    }

    /**
     * Hides the labels made by the last showVersionMessageOnLoginScreen call without removing them
     * from the panel.
     */
    public void hideVersionMessageOnLoginScreen() {
        label.setVisible(false);
        cipherLabel.setVisible(false);
    }

    /**
     * Builds the version line by indexing the arrays with IPMIVersion and the three cipher
     * algorithm numbers, so values beyond the arrays throw. For example, version 2 with algorithms
     * 1, 1, 1 shows "IPMI 2.0 RMCP+" and "RAKP-HMAC-SHA1, HMAC-SHA1-96, AES-CBC-128". Each call
     * adds new labels to jPanel2 and then revalidates the panel and main window.
     */
    public void showVersionMessageOnLoginScreen() {
        String[] ipmiVersion = {"IPMI 1.5 (SUPERO BMCB)", "IPMI 2.0 non-RMCP+", "IPMI 2.0 RMCP+"};
        String[] authAlgorithm = {"RAKP-none", "RAKP-HMAC-SHA1", "RAKP-HMAC-MD5"};
        String[] integrityAlgorithm = {"None", "HMAC-SHA1-96", "HMAC-MD5-128", "MD5-128"};
        String[] confAlgorithm = {"None", "AES-CBC-128", "xRC4-128", "xRC4-40"};

        String message = L.t("login.Version") + " : ";
        String cipherMessage = L.t("login.Cipher_Suite") + " : ";
        message = message + ipmiVersion[this.Session.IPMIVersion];

        if (this.Session.IPMIVersion == 2) {
            cipherMessage = cipherMessage + authAlgorithm[this.Session.cipherSuite.getAuthenticationAlgorithm()] + ", " + integrityAlgorithm[this.Session.cipherSuite.getIntegrityAlgorithm()] + ", " + confAlgorithm[this.Session.cipherSuite.getConfidentialityAlgorithm()];
        }

        label = new JLabel(message);
        label.setForeground(Color.blue);
        if (this.Session.IPMIVersion == 2) {
            cipherLabel = new JLabel(cipherMessage);
            cipherLabel.setForeground(Color.blue);
            jPanel2.add(label, new org.netbeans.lib.awtextra.AbsoluteConstraints(150, 400, 500, 70));
            jPanel2.add(cipherLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(150, 418, 500, 70));
        } else {
            jPanel2.add(label, new org.netbeans.lib.awtextra.AbsoluteConstraints(150, 400, 500, 70));
        }
        validate();
        invalidate();
        EvriVex_2.getInstance().invalidate();
    }

    /**
     * Returns reply element 6 on completion code 0, or null with a status message on any other
     * code or no reply. The sequence advances on any reply.
     */
    private byte[] getManufacturerID() {
        byte[] AuthType = new byte[]{0x02};
        byte[] rawdata = new byte[256];
        int[] length = new int[1];
        final Vector Para = new Vector(1);
        byte[] manufacturerID = null;

        synchronized (Session) {
            Session.lockout();

            Para.addElement(AuthType);
            Para.addElement(Session.SessionSeq);
            Para.addElement(Session.SessionID);
            rmcpPlusPacket.RMCPSetup((byte) 0x07, (byte) 0x18, (byte) 0x01, (byte) 0x41, Para, this.Session, rawdata, length);
            if (udpSocket.SendPacket(SIP, 623,
                    Session.InboundSessionSeq, rawdata, length[0], true)) {
                Session.IncreaseSessionSeq();
                rmcpPlusPacket.ResolvePacket(udpSocket.recvBuf, 1, udpSocket.receiveByteLength);

                if (rmcpPlusPacket.compeletecode == 0x00) {
                    manufacturerID = (byte[]) rmcpPlusPacket.retValue.get(6);
                } else {
                    xMessage.setText(L.t("login.Get_Device_ID_failed"));
                }
            } else {
                this.xMessage.setText(L.t("login.Get_Device_ID_failed"));
            }
            Session.releaselock();
        }
        return manufacturerID;
    }

    /**
     * Returns reply element 0 on code 0, or null with a status message otherwise;
     * preparePanelsByIPMIVersion reads its first two bytes.
     */
    private byte[] getSIMxxLanDriver() {
        byte[] AuthType = new byte[]{0x02};
        byte[] rawdata = new byte[256];
        int[] length = new int[1];
        final Vector Para = new Vector(1);
        byte[] data = null;

        synchronized (Session) {
            Session.lockout();

            Para.addElement(AuthType);
            Para.addElement(Session.SessionSeq);
            Para.addElement(Session.SessionID);
            rmcpPlusPacket.RMCPSetup((byte) 0x07, (byte) 0xC0, (byte) 0x14, (byte) 0x41, Para, this.Session, rawdata, length);
            if (udpSocket.SendPacket(SIP, 623,
                    Session.InboundSessionSeq, rawdata, length[0], true)) {
                Session.IncreaseSessionSeq();
                rmcpPlusPacket.ResolvePacket(udpSocket.recvBuf, 1, udpSocket.receiveByteLength);

                if (rmcpPlusPacket.compeletecode == 0x00) {
                    data = (byte[]) rmcpPlusPacket.retValue.get(0);
                } else {
                    xMessage.setText(L.t("login.Get_Device_ID_failed"));
                }
            } else {
                this.xMessage.setText(L.t("login.Get_Device_ID_failed"));
            }
            Session.releaselock();
        }
        return data;
    }

    /**
     * True only when the request completes with code 0 and the first reply byte is 0x01; a failure
     * shows a status message and gives false.
     */
    private boolean checkNoVMAndWeb() {
        byte[] AuthType = new byte[]{0x02};
        byte[] rawdata = new byte[256];
        int[] length = new int[1];
        final Vector Para = new Vector(1);
        byte[] data = null;

        synchronized (Session) {
            Session.lockout();

            Para.addElement(AuthType);
            Para.addElement(Session.SessionSeq);
            Para.addElement(Session.SessionID);
            rmcpPlusPacket.RMCPSetup((byte) 0x07, (byte) 0xC0, (byte) 0x27, (byte) 0x41, Para, this.Session, rawdata, length);
            if (udpSocket.SendPacket(SIP, 623,
                    Session.InboundSessionSeq, rawdata, length[0], true)) {
                Session.IncreaseSessionSeq();
                rmcpPlusPacket.ResolvePacket(udpSocket.recvBuf, 1, udpSocket.receiveByteLength);

                if (rmcpPlusPacket.compeletecode == 0x00) {
                    data = (byte[]) rmcpPlusPacket.retValue.get(0);
                } else {
                    xMessage.setText(L.t("Get No VM and Web OEM command failed"));
                }
            } else {
                this.xMessage.setText(L.t("Get No VM and Web OEM command failed"));
            }
            Session.releaselock();
        }
        if (data != null) {
            if (data[0] == 0x01) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sends request data 0x01 and, like checkNoVMAndWeb, returns true only when the reply's first
     * byte is 0x01. It shows the same status text on failure.
     */
    private boolean isVLANSupported() {
        byte[] AuthType = new byte[]{0x02};
        byte[] rawdata = new byte[256];
        int[] length = new int[1];
        final Vector Para = new Vector(1);
        byte[] data = null;
        byte[] cmddata = new byte[]{0x01};
        synchronized (Session) {
            Session.lockout();

            Para.addElement(AuthType);
            Para.addElement(Session.SessionSeq);
            Para.addElement(Session.SessionID);
            Para.addElement(cmddata);

            rmcpPlusPacket.RMCPSetup((byte) 0x07, (byte) 0xC0, (byte) 0x29, (byte) 0x41, Para, this.Session, rawdata, length);
            if (udpSocket.SendPacket(SIP, 623,
                    Session.InboundSessionSeq, rawdata, length[0], true)) {
                Session.IncreaseSessionSeq();
                rmcpPlusPacket.ResolvePacket(udpSocket.recvBuf, 1, udpSocket.receiveByteLength);

                if (rmcpPlusPacket.compeletecode == 0x00) {
                    data = (byte[]) rmcpPlusPacket.retValue.get(0);
                } else {
                    xMessage.setText(L.t("Get No VM and Web OEM command failed"));
                }
            } else {
                this.xMessage.setText(L.t("Get No VM and Web OEM command failed"));
            }
            Session.releaselock();
        }
        if (data != null) {
            if (data[0] == 0x01) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens a second, separate session through the library's session controller with the current
     * credentials and privilege level. It reads the product ID and closes that session. It returns
     * null when startup gives no interface.
     */
    private byte[] getProductID() {
        byte[] productID = null;
        IPMIInterfaceConfig config = new IPMIInterfaceConfig();
        config.setIp(this.Session.SIP);
        config.setUserName(this.Session.userID);
        config.setPassword(new String(this.Session.UserPassword));
        config.setPrivilege(this.Session.MaxLevel[0]);
        ISessionController sessionController = IPMIVersion.getSessionController(config);
        IPMIOEMCommand ipmiOEMCommand = new IPMIOEMCommand(null);
        IPMIInterface rmcp = sessionController.startup(config);
        if (rmcp != null) {
            ipmiOEMCommand.setIPMIInterface(rmcp);
            productID = ipmiOEMCommand.getProductID();
            sessionController.closeSession();
        }
        return productID;
    }

    /**
     * True only on completion code 0 with first reply byte 0x01; no reply or any other code gives
     * false.
     */
    private boolean checkIfSupportStandardGracefulShutdownForOSA() {

        byte[] AuthType = new byte[]{0x02};
        byte[] rawdata = new byte[256];
        int[] length = new int[1];
        final Vector Para = new Vector(1);
        byte[] data = null;
        boolean result = false;
        synchronized (Session) {
            Session.lockout();

            Para.addElement(AuthType);
            Para.addElement(Session.SessionSeq);
            Para.addElement(Session.SessionID);
            rmcpPlusPacket.RMCPSetup((byte) 0x07, (byte) 0xc0, (byte) 0x88, (byte) 0x41, Para, this.Session, rawdata, length);
            if (udpSocket.SendPacket(SIP, 623,
                    Session.InboundSessionSeq, rawdata, length[0], true)) {
                Session.IncreaseSessionSeq();
                rmcpPlusPacket.ResolvePacket(udpSocket.recvBuf, 1, udpSocket.receiveByteLength);

                if (rmcpPlusPacket.compeletecode == 0x00) {
                    data = (byte[]) rmcpPlusPacket.retValue.get(0);
                    if (data[0] == 0x01) {
                        result = true;
                    }
                }
            }
            Session.releaselock();
        }
        return result;
    }

    /**
     * Same shape and result rule as checkIfSupportStandardGracefulShutdownForOSA, with a different
     * OEM command byte.
     */
    private boolean checkIfPowerSupplyFailureReverseForOSA() {
        byte[] AuthType = new byte[]{0x02};
        byte[] rawdata = new byte[256];
        int[] length = new int[1];
        final Vector Para = new Vector(1);
        byte[] data = null;
        boolean result = false;
        synchronized (Session) {
            Session.lockout();

            Para.addElement(AuthType);
            Para.addElement(Session.SessionSeq);
            Para.addElement(Session.SessionID);
            rmcpPlusPacket.RMCPSetup((byte) 0x07, (byte) 0xc0, (byte) 0x87, (byte) 0x41, Para, this.Session, rawdata, length);
            if (udpSocket.SendPacket(SIP, 623,
                    Session.InboundSessionSeq, rawdata, length[0], true)) {
                Session.IncreaseSessionSeq();
                rmcpPlusPacket.ResolvePacket(udpSocket.recvBuf, 1, udpSocket.receiveByteLength);

                if (rmcpPlusPacket.compeletecode == 0x00) {
                    data = (byte[]) rmcpPlusPacket.retValue.get(0);
                    if (data[0] == 0x01) {
                        result = true;
                    }
                }
            }
            Session.releaselock();
        }
        return result;
    }

    /**
     * Sends request data {1, userID} and returns true only on code 0 when bit 0x02 of the first
     * reply byte is set. For example, a reply of 0x03 gives true and 0x01 gives false.
     */
    public boolean getUserPayloadAccess(byte userID) {
        byte[] AuthType = new byte[]{0x02};
        byte[] rawdata = new byte[256];
        int[] length = new int[1];
        final Vector Para = new Vector(1);
        boolean bReturn = false;
        byte[] reqdata = new byte[2];
        reqdata[0] = 1;
        reqdata[1] = userID;
        synchronized (Session) {
            Session.lockout();
            Para.removeAllElements();
            Para.addElement(AuthType);
            Para.addElement(Session.SessionSeq);
            Para.addElement(Session.SessionID);
            Para.addElement(reqdata);

            SIP = Session.SIP;

            rmcpPlusPacket.RMCPSetup((byte) 0x07, (byte) 0x18, (byte) 0x4D, (byte) 0x41, Para, Session, rawdata, length);
            if (udpSocket.SendPacket(SIP, 623, Session.InboundSessionSeq, rawdata, length[0], true)) {
                Session.IncreaseSessionSeq();
                rmcpPlusPacket.ResolvePacket(udpSocket.recvBuf, 1, udpSocket.receiveByteLength);

                if (rmcpPlusPacket.compeletecode == 0x00) {
                    byte[] byte2 = (byte[]) rmcpPlusPacket.retValue.get(0);
                    if ((byte2[0] & 2) == 2) {
                        bReturn = true;
                    } else {
                        bReturn = false;
                    }
                }
            }
            Session.releaselock();
        }
        return bReturn;
    }

    /**
     * Like getProductID it opens its own library session, with Session.AuthType[0] as the
     * privilege. It posts a status message to MessageCenter, reads the flag and closes the
     * session. It returns false when startup fails.
     */
    public boolean isRemoveChassisIntrusionButton() {
        IPMIInterfaceConfig config = new IPMIInterfaceConfig();
        config.setIp(this.Session.SIP);
        config.setUserName(this.Session.userID);
        config.setPassword(new String(this.Session.UserPassword));
        config.setPrivilege(this.Session.AuthType[0]);
        ISessionController sessionController = IPMIVersion.getSessionController(config);
        IPMIAMIOEMCommand ipmiAMIOEMCommand = new IPMIAMIOEMCommand(null);
        IPMIInterface rmcp = sessionController.startup(config);
        if (rmcp != null) {
            MessageCenter.getInstance().put("RMCP Login successfully");
            ipmiAMIOEMCommand.setIPMIInterface(rmcp);
            boolean flag = ipmiAMIOEMCommand.getIfRemoveClearChassisIntrusion();
            sessionController.closeSession();
            return flag;
        } else {
            MessageCenter.getInstance().put("Network error");
        }
        return false;
    }

    /**
     * A command-line check that prints the result of checkIPMIVersion for the address in args[0]
     * or a built-in default. EvriVex_2.instance must be set before the panel is built because the
     * udpSocket field initializer reads it.
     */
    public static void main(String[] args) {



        EvriVex_2.showLogo = false;

        EvriVex_2 evriVex = new EvriVex_2();
        EvriVex_2.instance = evriVex;



        IPMISession session = new IPMISession("test", args.length > 0 ? args[0] : "192.168.1.200", "description", null, null);
        int version = session.checkIPMIVersion();
        System.out.println("version =" + version);
    }

}
