package EvriVex;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Serial over LAN (IPMI 2.0 payload type 1) on the session's socket: what the host's serial port
 * sends appears in the console, and typed characters go to it. SOL packets reach received() from
 * whichever thread waits on the socket, always under the Session monitor; only the reader thread
 * sends, so a SOL packet never takes the session sequence number of a request still waiting.
 */
public class SOL20 extends javax.swing.JPanel {
    final JTextArea console = new JTextArea();
    final StringBuffer typed = new StringBuffer();
    UDPSocket udpSocket;
    CSession Session;
    volatile Thread reader;
    // The next or unacknowledged packet's sequence number (1..15), how many typed characters it
    // carries, its send time and resends; the last BMC packet shown and the one still to ACK.
    int outSeq, inFlight, tries, lastIn, ackSeq, ackCount;
    long sentAt;

    public SOL20() {
        super(new BorderLayout());
        console.setEditable(false);
        console.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 13));
        console.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent e) {
                char c = e.getKeyChar();
                if (c != KeyEvent.CHAR_UNDEFINED) {
                    typed.append(c == '\n' ? '\r' : c);
                }
            }
        });
        add(new JScrollPane(console));
    }

    /** Activates the SOL payload unless it runs already; called on every selection of the tab. */
    public synchronized void preset(UDPSocket udpSocket, CSession Session, JLabel xMessage) {
        if (reader != null) {
            return;
        }
        if (Session.IPMIVersion != 2) {
            xMessage.setText("Text console needs an IPMI 2.0 (RMCP+) session");
            return;
        }
        this.udpSocket = udpSocket;
        this.Session = Session;
        outSeq = 2;
        inFlight = lastIn = ackSeq = 0;
        typed.setLength(0);
        udpSocket.solHandler = this::received;
        // Aux data: encrypted and authenticated, serial alerts deferred while SOL is active.
        if (RMCP.exchange(udpSocket, Session, 0x18, 0x48, new byte[]{1, 1, (byte) 0xC4, 0, 0, 0}) == null) {
            udpSocket.solHandler = null;
            xMessage.setText("Activate SOL payload failed");
            return;
        }
        reader = new Thread(this::run, "SOL");
        reader.setDaemon(true);
        reader.start();
        xMessage.setText("Text console active");
    }

    void run() {
        Thread me = Thread.currentThread();
        try {
            // A BMC may take packet 1 for a resend of the last one of the previous activation and
            // drop it (ipmi_sim does), so an empty packet 1 goes first and characters from 2 on.
            synchronized (Session) {
                send(1, 0, 0, "");
            }
            while (reader == me) {
                synchronized (Session) {
                    udpSocket.receive(System.currentTimeMillis() + 100);
                    if (ackSeq != 0) {
                        send(0, ackSeq, ackCount, "");
                        ackSeq = 0;
                    }
                    long now = System.currentTimeMillis();
                    boolean due = inFlight == 0 || now - sentAt > 1000;
                    if (inFlight > 0 && due && ++tries > 3) {
                        acked(inFlight);
                    }
                    if (due && typed.length() > 0) {
                        if (inFlight == 0) {
                            inFlight = Math.min(typed.length(), 64);
                        }
                        send(outSeq, 0, 0, typed.substring(0, inFlight));
                        sentAt = now;
                    }
                }
                Thread.sleep(10);
            }
        } catch (IOException | InterruptedException ex) {
            Logger.writeLog("SOL: " + ex);
        }
    }

    /** One SOL packet from the BMC: the ACK of our packet, characters to show, or both. */
    void received(byte[] buf) {
        RMCPPlus plus = new RMCPPlus();
        plus.session = Session;
        byte[] p = plus.payload(buf);
        if (p.length < 4) {
            return;
        }
        if (inFlight > 0 && (p[1] & 0x0F) == outSeq) {
            acked(Math.min(p[2] & 0xFF, inFlight));
        }
        int seq = p[0] & 0x0F;
        if (seq != 0) {
            // A resent packet is ACKed again but not shown twice.
            if (seq != lastIn) {
                lastIn = seq;
                String text = new String(p, 4, p.length - 4, StandardCharsets.ISO_8859_1).replace("\r", "");
                SwingUtilities.invokeLater(() -> {
                    console.append(text);
                    console.setCaretPosition(console.getDocument().getLength());
                });
            }
            ackSeq = seq;
            ackCount = p.length - 4;
        }
    }

    /** The BMC took count characters of our packet (on a NACK the rest go again in a new one). */
    void acked(int count) {
        typed.delete(0, count);
        inFlight = 0;
        tries = 0;
        outSeq = outSeq % 15 + 1;
    }

    void send(int seq, int ack, int count, String chars) throws IOException {
        byte[] text = chars.getBytes(StandardCharsets.ISO_8859_1);
        byte[] payload = new byte[4 + text.length];
        payload[0] = (byte) seq;
        payload[1] = (byte) ack;
        payload[2] = (byte) count;
        System.arraycopy(text, 0, payload, 4, text.length);
        byte[] raw = new byte[256];
        int n = RMCPPlus.packet(1, payload, Session.SessionSeq, Session.SessionID, Session, raw);
        Session.IncreaseSessionSeq();
        udpSocket.send(Session.SIP, 623, raw, n);
    }

    public boolean isSOLRunning() {
        return reader != null;
    }

    /** Deactivates the payload and ends the reader thread. */
    public synchronized void stopSOL() {
        reader = null;
        udpSocket.solHandler = null;
        RMCP.exchange(udpSocket, Session, 0x18, 0x49, new byte[]{1, 1, 0, 0, 0, 0});
    }

    public void requestFocusForConsole() {
        SwingUtilities.invokeLater(console::requestFocusInWindow);
    }

    /** The console keeps running while other tabs are shown, so the flag changes nothing. */
    public void setCheckFlag(boolean b) {
    }
}
