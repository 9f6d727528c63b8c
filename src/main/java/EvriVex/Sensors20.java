/*
 * Adds a checkbox above the sensor table that starts or stops reading every sensor each five
 * seconds, on the timer's own thread.
 */
package EvriVex;

import java.awt.BorderLayout;
import java.util.Timer;
import java.util.TimerTask;
import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

public class Sensors20 extends Sensors {
    final JCheckBox jAutoTimer = new JCheckBox("Auto refresh (5 s)");

    public Sensors20() {
        jAutoTimer.addItemListener(this::jAutoTimerItemStateChanged);
    }

    @Override
    public void showFrame() {
        super.showFrame();
        // Queued after the parent's table setup, so the checkbox joins the panel once the table is
        // there.
        SwingUtilities.invokeLater(() -> {
            add(jAutoTimer, BorderLayout.NORTH);
            revalidate();
        });
    }

    /** Always on a new Timer: logout cancels the old one, which can't be scheduled again. */
    public void jAutoTimerItemStateChanged(java.awt.event.ItemEvent evt) {
        timer.cancel();
        timer = new Timer(true);
        if (jAutoTimer.isSelected()) {
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Checked at every tick, so clearing the refresh flag pauses reading without
                    // cancelling the timer.
                    if (refresh) {
                        read();
                    }
                }
            }, 5000, 5000);
        }
    }
}
