package EvriVex;

public class Sensors20 extends Sensors {
    public void jAutoTimerItemStateChanged(java.awt.event.ItemEvent evt) {
    }
}
