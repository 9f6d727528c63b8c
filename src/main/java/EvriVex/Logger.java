package EvriVex;

import java.io.FileWriter;
import java.io.IOException;
import java.time.LocalDateTime;

public class Logger {
    /**
     * Appends one timestamped line to EvriVex.log in the working folder.
     */
    public static synchronized void writeLog(String s) {
        try (FileWriter w = new FileWriter("EvriVex.log", true)) {
            w.write(LocalDateTime.now() + " " + s + System.lineSeparator());
        } catch (IOException e) {
        }
    }
}
