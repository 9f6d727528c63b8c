package EvriVex;

import javax.swing.JLabel;

public class RAKPTalker {
    public RAKPTalker(CSession session, UDPSocket udpSocket) {
    }

    public byte testUserPrivilegeByLogin(String user, byte[] password, JLabel message) {
        return 0;
    }

    public boolean openSession(String user, byte[] password, JLabel message, byte privilege) {
        return false;
    }
}
