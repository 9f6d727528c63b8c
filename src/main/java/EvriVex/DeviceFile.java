package EvriVex;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Vector;

/**
 * The device list file: one device a line, "name,IP,description". Blank lines are skipped and a
 * missing description is empty. A missing file gives an empty list.
 */
public class DeviceFile {
    public static class Device {
        public String name, ip, description;

        public String toString() {
            return name;
        }
    }

    Vector<Device> devices = new Vector<Device>();

    public DeviceFile(String path) {
        try {
            for (String line : Files.readAllLines(Paths.get(path))) {
                if (line.trim().isEmpty()) {
                    continue;
                }
                String[] f = line.split(",", 3);
                Device d = new Device();
                d.name = f[0].trim();
                d.ip = f.length > 1 ? f[1].trim() : d.name;
                d.description = f.length > 2 ? f[2].trim() : "";
                devices.add(d);
            }
        } catch (IOException e) {
            Logger.writeLog("Cannot read " + path + ": " + e);
        }
    }

    public Vector<Device> getDevices() {
        return devices;
    }
}
