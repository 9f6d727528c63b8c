package EvriVex;

import java.util.Vector;

public class RMCP {
    public byte compeletecode;
    public Vector retValue = new Vector();

    public void RMCPSetup(byte msgClass, byte netFnLun, byte cmd, byte rqSeq, Vector Para, CSession session, byte[] rawdata, int[] length) {
    }

    public void ResolvePacket(byte[] buf, int mode, int length) {
    }

    public void RMCPPong(byte[] buf) {
    }
}
