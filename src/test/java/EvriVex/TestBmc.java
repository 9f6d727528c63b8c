package EvriVex;

import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/** Test helper: IPMISession panels as the program makes them, logged in to the stand-in BMCs. */
class TestBmc {
    static EvriVex_2 window() {
        if (EvriVex_2.getInstance() == null) {
            EvriVex_2.showLogo = false;
            EvriVex_2.instance = new EvriVex_2();
        }
        return EvriVex_2.getInstance();
    }

    /** A session panel whose preload has set "Ready", so that its message cannot overwrite the login's. */
    static IPMISession session(String ip) throws InterruptedException {
        window();
        IPMISession s = new IPMISession("bmc" + ip.substring(ip.lastIndexOf('.') + 1), ip, "test", new JLabel(), null);
        waitFor(() -> L.t("login.Ready").equals(message(s)));
        return s;
    }

    /** Logs in as the Login button does, on this thread, and waits until the tabs are built. */
    static IPMISession login(IPMISession s, String user, String password) throws Exception {
        s.UserID.setText(user);
        s.Password.setText(password);
        Method login = IPMISession.class.getDeclaredMethod("LoginButton");
        login.setAccessible(true);
        login.invoke(s);
        SwingUtilities.invokeAndWait(() -> { });
        return s;
    }

    /** Logout as its button on the login tab does, on the event thread. */
    static void logout(IPMISession s) throws Exception {
        Method logout = IPMISession.class.getDeclaredMethod("jLogoutActionPerformed", java.awt.event.ActionEvent.class);
        logout.setAccessible(true);
        SwingUtilities.invokeAndWait(() -> {
            try {
                s.jTabbedPane1.setSelectedIndex(0);
                logout.invoke(s, (Object) null);
            } catch (ReflectiveOperationException ex) {
                throw new IllegalStateException(ex);
            }
        });
    }

    static IPMISession login(String ip) throws Exception {
        return login(session(ip), "ADMIN", "ADMIN");
    }

    /** Selects the tab of that L key as a click would and waits until its tab lock is released. */
    static void select(IPMISession s, String key) throws Exception {
        SwingUtilities.invokeAndWait(() -> s.jTabbedPane1.setSelectedIndex(s.jTabbedPane1.indexOfTab(L.t(key))));
        waitFor(() -> s.Session.Loading == -1);
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
    }

    static String message(IPMISession s) {
        return s.xMessage.getText();
    }
}
