/*
 * Opens an RMCP+ (IPMI 2.0) session to one BMC and carries IPMI requests over it. startup fills a
 * fresh CSession from the config and runs the RAKP handshake on a UDP socket of its own.
 * sendCommand and closeSession then use that same session and socket, so startup must have
 * succeeded before either is called.
 */
package com.supermicro.ipmi;

import EvriVex.CSession;
import EvriVex.EvriVex_2;
import EvriVex.RAKPTalker;
import EvriVex.RMCP;
import EvriVex.UDPSocket;
import java.util.Vector;
import javax.swing.JLabel;

/** Hands out the session controller for a BMC: an RMCP+ session of its own. */
public class IPMIVersion {
    public static ISessionController getSessionController(IPMIInterfaceConfig config) {
        // The config is not read here; each call returns a new, unopened session.
        return new RMCPPlusSession();
    }

    static class RMCPPlusSession implements ISessionController, IPMIInterface {
        final CSession session = new CSession();
        UDPSocket udpSocket;

        @Override
        public IPMIInterface startup(IPMIInterfaceConfig config) {
            session.SIP = config.getIp();
            session.IPMIVersion = 2;
            byte[] password = config.getPassword().getBytes();
            // At most 20 password bytes are copied, so longer passwords are cut off.
            System.arraycopy(password, 0, session.UserPassword, 0, Math.min(password.length, 20));
            udpSocket = new UDPSocket(EvriVex_2.getInstance().socketTimeout, EvriVex_2.getInstance().retryTime);
            RAKPTalker talker = new RAKPTalker(session, udpSocket);
            if (talker.openSession(config.getUserName(), session.UserPassword, new JLabel(), config.getPrivilege())) {
                return this;
            }
            // After a failed handshake the socket is closed, and null tells the caller that no
            // session exists.
            udpSocket.closeSocket();
            return null;
        }

        @Override
        public byte[] sendCommand(byte netFnLun, byte cmd, byte[] data) {
            // Null from the exchange means no valid reply; otherwise the reply's fields are joined
            // into one array.
            Vector fields = RMCP.exchange(udpSocket, session, netFnLun, cmd, data);
            if (fields == null) {
                MessageCenter.getInstance().put(String.format("Command 0x%02X failed", cmd));
                return null;
            }
            return RAKPTalker.join((byte[][]) fields.toArray(new byte[0][]));
        }

        @Override
        public void closeSession() {
            // 0x18 is NetFn App (0x06 shifted left two bits, LUN 0) and 0x3C is Close Session,
            // which takes the session ID as its data.
            sendCommand((byte) 0x18, (byte) 0x3C, session.SessionID);
            udpSocket.closeSocket();
        }
    }
}
