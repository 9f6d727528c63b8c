/*
 * Keeps a user name and password per host as the properties "host.id" and "host.pw". Each change
 * rereads the whole file and then rewrites it. The methods are synchronized on the class, so two
 * changes within this program cannot lose each other's update.
 */
package EvriVex;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Saved login accounts, keyed by host, in accounts.properties in the working folder.
 */
public class DeviceNameAccount {
    static final String FILE = "accounts.properties";

    public static synchronized void save(String host, String user, String password) {
        Properties p = ConfigAccessor.getInstance(".\\", FILE).p;
        p.setProperty(host + ".id", user);
        p.setProperty(host + ".pw", password);
        store(p);
    }

    public static synchronized void remove(String host) {
        Properties p = ConfigAccessor.getInstance(".\\", FILE).p;
        // The file is written only when an entry existed; the id key decides, and the password key
        // goes with it.
        if (p.remove(host + ".id") != null) {
            p.remove(host + ".pw");
            store(p);
        }
    }

    /**
     * Returns {user, password}, or null when nothing is saved for host.
     */
    public static synchronized String[] get(String host) {
        Properties p = ConfigAccessor.getInstance(".\\", FILE).p;
        String id = p.getProperty(host + ".id");
        // A saved user with no password entry gets an empty password.
        return id == null ? null : new String[]{id, p.getProperty(host + ".pw", "")};
    }

    private static void store(Properties p) {
        // This relative name is the same file that getInstance reads through ".\\"; a write
        // failure is only logged, so callers cannot tell it happened.
        try (OutputStream out = new FileOutputStream(FILE)) {
            p.store(out, null);
        } catch (IOException e) {
            Logger.writeLog("Cannot write " + FILE + ": " + e);
        }
    }
}
