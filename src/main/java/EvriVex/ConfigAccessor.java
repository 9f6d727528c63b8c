package EvriVex;

public class ConfigAccessor {
    public static ConfigAccessor getInstance(String dir, String file) {
        return new ConfigAccessor();
    }

    public String getProperty(String key) {
        return null;
    }
}
