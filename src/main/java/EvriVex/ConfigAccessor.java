package EvriVex;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ConfigAccessor {
    Properties p = new Properties();

    /**
     * Reads the file anew on every call. A backslash in dir is read as "/", so ".\\" is the
     * working folder on every system. A missing file gives an empty set.
     */
    public static ConfigAccessor getInstance(String dir, String file) {
        ConfigAccessor c = new ConfigAccessor();
        try (InputStream in = new FileInputStream(new File(dir.replace('\\', '/'), file))) {
            c.p.load(in);
        } catch (IOException e) {
        }
        return c;
    }

    public String getProperty(String key) {
        return p.getProperty(key);
    }
}
