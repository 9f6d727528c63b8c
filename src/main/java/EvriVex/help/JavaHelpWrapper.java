package EvriVex.help;

import java.awt.Component;
import java.net.URL;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.help.HelpSetException;

/**
 * F1 help over the helpset /help/EvriVex.hs; its map holds the ids the session panel names.
 */
public class JavaHelpWrapper {
    public enum IPMIHelpTopic {
        LOGIN, EVENTLOG, IPMDEVICE, SENSOR, USER, BMC_SETTING, TEXT_CONSOLE, VIDEO_CONSOLE, VIRTUAL_MEDIA
    }

    HelpBroker broker;

    public JavaHelpWrapper() {
        ClassLoader cl = getClass().getClassLoader();
        URL url = HelpSet.findHelpSet(cl, "help/EvriVex.hs");
        try {
            broker = new HelpSet(cl, url).createHelpBroker();
        } catch (HelpSetException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * F1 in the window of component opens the page of id; a later call replaces the id.
     */
    public void enableHelpKey(Component component, String id) {
        broker.enableHelpKey(component, id, null);
    }
}
