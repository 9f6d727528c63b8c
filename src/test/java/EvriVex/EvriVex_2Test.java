/*
 * Checks that a device file fills the main window's domain tree and device list, and that
 * selecting a device in either view shows one reusable session panel for it.
 */
package EvriVex;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.SwingUtilities;
import org.junit.Test;

public class EvriVex_2Test {
    /**
     * Searches the component tree depth first for a JLabel with exactly this text.
     */
    static boolean shows(Container c, String text) {
        for (Component x : c.getComponents()) {
            if (x instanceof JLabel && text.equals(((JLabel) x).getText())
                    || x instanceof Container && shows((Container) x, text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void devicesFromFileFillTreeAndListAndSelectionShowsSession() throws Exception {
        EvriVex_2.showLogo = false;
        File f = File.createTempFile("devices", ".txt");
        f.deleteOnExit();
        // The blank line must be skipped and beta's missing third field tolerated, which gives two
        // devices.
        Files.write(f.toPath(), "alpha,127.0.0.9,rack 1\n\nbeta,127.0.0.8\n".getBytes());
        // All Swing work and every assert run on the event thread, so the window is never touched
        // from the test thread.
        SwingUtilities.invokeAndWait(() -> {
            EvriVex_2 w = new EvriVex_2();
            w.loadDevices(f.getPath());
            try {
                assertEquals(2, w.domainTree.getModel().getChildCount(w.domainTree.getModel().getRoot()));
                assertEquals("beta", w.domainTree.getModel().getChild(w.domainTree.getModel().getRoot(), 1).toString());
                JList list = w.deviceList;
                assertEquals(2, list.getModel().getSize());
                JLabel cell = (JLabel) list.getCellRenderer().getListCellRendererComponent(list, list.getModel().getElementAt(0), 0, false, false);
                // Nothing answers at .9, so alpha's row shows Off.
                assertTrue(cell.getText(), cell.getText().matches("alpha +127\\.0\\.0\\.9 +Off.*"));

                // Row 0 is the root and row 1 is alpha, so row 2 selects beta.
                w.domainTree.setSelectionRow(2);
                IPMISession s = (IPMISession) w.sessionArea.getComponent(0);
                assertTrue(shows(s, "127.0.0.8"));
                assertTrue(shows(s, "beta"));
                list.setSelectedIndex(0);
                assertTrue(shows((Container) w.sessionArea.getComponent(0), "rack 1"));
                list.setSelectedIndex(1);
                // Returning to beta must reuse its first panel and leave exactly one panel in the
                // area.
                assertSame(s, w.sessionArea.getComponent(0));
                assertEquals(1, w.sessionArea.getComponentCount());
            } finally {
                // Monitoring is stopped before the window is disposed, so its threads do not
                // outlive the test.
                w.deviceStatus.stopMonitor();
                w.dispose();
            }
        });
    }
}
