package EvriVex;

public class Logger {
    public static void writeLog(String s) {
        System.out.println(s);
    }
}
