package EvriVex;

public class DeviceNameAccount {
    public static void save(String host, String user, String password) {
    }

    public static void remove(String host) {
    }
}
