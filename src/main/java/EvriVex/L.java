package EvriVex;

public class L {
    public static String t(String key) {
        return key;
    }
}
