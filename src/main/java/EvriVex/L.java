package EvriVex;

import java.util.ResourceBundle;

public class L {
    static final ResourceBundle B = ResourceBundle.getBundle("EvriVex.L");

    /**
     * The English text of key; an unknown key comes back as itself.
     */
    public static String t(String key) {
        return B.containsKey(key) ? B.getString(key) : key;
    }
}
