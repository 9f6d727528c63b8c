package EvriVex;

/**
 * The state of one BMC session: IDs, sequence numbers, credentials, the negotiated version and
 * cipher suite, the vendor flags found at login, and the tab lock (Loading).
 */
public class CSession {
    public String SIP;
    public String hostName;
    public String userID;
    public IPMISession ipmiSession;
    public byte[] SessionID = new byte[4];
    public byte[] SessionSeq = new byte[4];
    public byte[] InboundSessionSeq = new byte[4];
    public byte[] ChallengeStringData = new byte[16];
    public byte[] UserPassword = new byte[20];
    public int PasswordLength;
    public byte[] MaxLevel = new byte[]{0x04};
    public byte[] AuthType = new byte[1];
    public int IPMIVersion = 0;
    public CipherSuite cipherSuite = new CipherSuite();
    public boolean SessionActivated = false;
    public volatile int Loading = -1;
    public volatile boolean inUse = false;
    public byte[] guid;
    public byte[] productID;
    public int bmcManufactory;
    public byte bios;
    public byte nic;
    public byte lanType;
    public byte lanDriver;
    public boolean isPeppercon, isAMI, isAMIX9, isATEN, isATEN_ASPD, isAMI_ASPD, isCB3, isOSA;
    public boolean isSupportStandardGracefulShutdownForOSA, isPowerSupplyFailureReverseForOSA;
    public boolean isRemoveChassisIntrusionClearFlag, noVMAndWebSupported, isVLANSupported;

    /* RMCP+ (IPMI 2.0) session state, filled in by RAKPTalker; SessionID then holds the BMC's ID. */
    public byte[] consoleSessionID = new byte[4];
    public byte[] SIK;
    public byte[] K1;
    public byte[] K2;

    public void lockout() {
        inUse = true;
    }

    public void releaselock() {
        inUse = false;
    }

    /** The 4-byte sequence number is little-endian, as it travels in the session header. */
    public void IncreaseSessionSeq() {
        for (int i = 0; i < 4; i++) {
            if (++SessionSeq[i] != 0) {
                break;
            }
        }
    }

    /** Authentication, integrity and confidentiality algorithm numbers of an RMCP+ session. */
    public static class CipherSuite {
        private byte authenticationAlgorithm = 1;
        private byte integrityAlgorithm = 1;
        private byte confidentialityAlgorithm = 1;

        public byte getAuthenticationAlgorithm() {
            return authenticationAlgorithm;
        }

        public void setAuthenticationAlgorithm(byte b) {
            authenticationAlgorithm = b;
        }

        public byte getIntegrityAlgorithm() {
            return integrityAlgorithm;
        }

        public void setIntegrityAlgorithm(byte b) {
            integrityAlgorithm = b;
        }

        public byte getConfidentialityAlgorithm() {
            return confidentialityAlgorithm;
        }

        public void setConfidentialityAlgorithm(byte b) {
            confidentialityAlgorithm = b;
        }

        @Override
        public String toString() {
            return "Cipher suite: authentication " + authenticationAlgorithm + ", integrity "
                    + integrityAlgorithm + ", confidentiality " + confidentialityAlgorithm;
        }
    }
}
