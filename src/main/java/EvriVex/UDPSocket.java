package EvriVex;

import java.net.DatagramSocket;

public class UDPSocket {
    public DatagramSocket socket;
    public byte[] recvBuf = new byte[1024];
    public int receiveByteLength;
    public int noResponseCount;

    public UDPSocket(int timeoutSeconds, int retries) {
    }

    public boolean SendPacket(String ip, int port, byte[] inboundSeq, byte[] data, int length, boolean wait) {
        return false;
    }

    public byte[] sendData(String ip, int port, byte[] data) {
        return null;
    }

    public void closeSocket() {
    }

    public void initSession(CSession session) {
    }

    public void setRetry(boolean b) {
    }

    public void setTimeoutCounter(boolean b) {
    }

    public void setIgnoreIOException(boolean b) {
    }

    public void setResponseCount(boolean b) {
    }
}
