// Stand-in for the text console of version-0 cards (a device this project does not rebuild).
package EvriVex;

import javax.swing.JLabel;

public class TCR extends javax.swing.JPanel {
    private static final String TEXT = "Text console of this card is not available in this build (stand-in)";

    public TCR() {
        add(new JLabel(TEXT));
    }

    public void preset(UDPSocket udpSocket, CSession Session, JLabel xMessage) {
        xMessage.setText(TEXT);
    }

    public void closeTCR() {
    }
}
