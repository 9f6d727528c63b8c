package EvriVex;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.function.Consumer;

/**
 * One UDP socket to a BMC. SendPacket sends a request and waits for its reply in recvBuf. A
 * socket bound to a session (initSession) sends through the proxy while the proxy is on. SOL
 * packets of an RMCP+ session arrive unbidden; they are handed to solHandler, never taken for a
 * reply.
 */
public class UDPSocket {
    public DatagramSocket socket;
    public byte[] recvBuf = new byte[1024];
    public int receiveByteLength;
    public int noResponseCount;
    public Consumer<byte[]> solHandler;
    int timeout;
    int retries;
    boolean retry = true;
    boolean timeoutCounter = true;
    boolean ignoreIOException = false;
    boolean responseCount = true;
    CSession session;

    public UDPSocket(int timeoutSeconds, int retries) {
        this.timeout = timeoutSeconds * 1000;
        this.retries = retries;
        try {
            socket = new DatagramSocket();
        } catch (SocketException ex) {
            Logger.writeLog("UDP socket: " + ex);
        }
    }

    /**
     * Sends length bytes of data and waits for the reply; with retries on (and wait set) the
     * request is sent again after each timeout, up to the retry count.
     */
    public boolean SendPacket(String ip, int port, byte[] inboundSeq, byte[] data, int length, boolean wait) {
        int tries = (retry && wait) ? retries + 1 : 1;
        try {
            for (int i = 0; i < tries; i++) {
                send(ip, port, data, length);
                if (receive(System.currentTimeMillis() + timeout)) {
                    if (responseCount) {
                        noResponseCount = 0;
                    }
                    return true;
                }
            }
            if (timeoutCounter) {
                noResponseCount++;
            }
        } catch (IOException ex) {
            if (!ignoreIOException) {
                Logger.writeLog("UDP " + ip + ": " + ex);
            }
        }
        return false;
    }

    /** Sends one datagram: to the proxy instead while it is on and the socket is a session's. */
    void send(String ip, int port, byte[] data, int length) throws IOException {
        EvriVex_2 main = EvriVex_2.getInstance();
        if (session != null && main != null && main.isProxyEnabled) {
            ip = main.proxyIP;
            port = main.proxyPort;
        }
        socket.send(new DatagramPacket(data, length, InetAddress.getByName(ip), port));
    }

    /** Receives the next reply before the deadline, handing SOL packets on to solHandler. */
    boolean receive(long deadline) throws IOException {
        DatagramPacket reply = new DatagramPacket(recvBuf, recvBuf.length);
        while (true) {
            long left = deadline - System.currentTimeMillis();
            if (left <= 0) {
                return false;
            }
            socket.setSoTimeout((int) left);
            try {
                socket.receive(reply);
            } catch (SocketTimeoutException ex) {
                return false;
            }
            receiveByteLength = reply.getLength();
            if (receiveByteLength > 5 && recvBuf[4] == 0x06 && (recvBuf[5] & 0x3F) == 0x01) {
                if (solHandler != null) {
                    byte[] copy = new byte[receiveByteLength];
                    System.arraycopy(recvBuf, 0, copy, 0, receiveByteLength);
                    solHandler.accept(copy);
                }
                continue;
            }
            return true;
        }
    }

    /** One exchange straight to ip:port: the reply's bytes, or null when none came. */
    public byte[] sendData(String ip, int port, byte[] data) {
        try {
            socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(ip), port));
            DatagramPacket reply = new DatagramPacket(recvBuf, recvBuf.length);
            socket.setSoTimeout(timeout);
            socket.receive(reply);
            byte[] result = new byte[reply.getLength()];
            System.arraycopy(recvBuf, 0, result, 0, result.length);
            return result;
        } catch (IOException ex) {
            Logger.writeLog("UDP " + ip + ":" + port + ": " + ex);
            return null;
        }
    }

    public void closeSocket() {
        socket.close();
    }

    public void initSession(CSession session) {
        this.session = session;
    }

    public void setRetry(boolean b) {
        retry = b;
    }

    public void setTimeoutCounter(boolean b) {
        timeoutCounter = b;
    }

    public void setIgnoreIOException(boolean b) {
        ignoreIOException = b;
    }

    public void setResponseCount(boolean b) {
        responseCount = b;
    }
}
