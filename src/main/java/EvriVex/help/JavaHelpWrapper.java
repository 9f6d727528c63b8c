package EvriVex.help;

import java.awt.Component;

public class JavaHelpWrapper {
    public enum IPMIHelpTopic {
        LOGIN, EVENTLOG, IPMDEVICE, SENSOR, USER, BMC_SETTING, TEXT_CONSOLE, VIDEO_CONSOLE, VIRTUAL_MEDIA
    }

    public void enableHelpKey(Component component, String id) {
    }
}
