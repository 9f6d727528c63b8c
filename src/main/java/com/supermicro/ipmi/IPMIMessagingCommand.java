package com.supermicro.ipmi;

public class IPMIMessagingCommand {
    public static byte[] getSystemGUIDByIP(String ip) {
        return null;
    }

    public static byte[] getSystemGUIDByIP(String ip, int timeoutSeconds, int retries) {
        return null;
    }

    public static boolean isOSAGUID(byte[] guid) {
        return false;
    }

    public static boolean isPepperconGUID(byte[] guid) {
        return false;
    }

    public static boolean isPepperconNoneKVMGUID(byte[] guid) {
        return false;
    }

    public static boolean isCMMGUID(byte[] guid) {
        return false;
    }

    public static boolean isNormalBladeCMMGUID(byte[] guid) {
        return false;
    }

    public static boolean isOfficeBladeCMMGUID(byte[] guid) {
        return false;
    }

    public static boolean isTwinBladeCMMGUID(byte[] guid) {
        return false;
    }

    public static boolean isAMIGUID(byte[] guid) {
        return false;
    }

    public static boolean isAMISIMBLGUID(byte[] guid) {
        return false;
    }

    public static boolean isATENGUID(byte[] guid) {
        return false;
    }

    public static boolean isSIMBL(byte[] guid) {
        return false;
    }

    public static boolean isAMIX9GUID(byte[] guid) {
        return false;
    }

    public static boolean isATENAspeedGUID(byte[] guid) {
        return false;
    }

    public static boolean isAMIAspeedGUID(byte[] guid) {
        return false;
    }

    public static boolean isMicroBladeNodeGUID(byte[] guid) {
        return false;
    }

    public static boolean isMicroBladeCMMGUID(byte[] guid) {
        return false;
    }

    public static boolean isATENSuperBladeGUID(byte[] guid) {
        return false;
    }

    public static boolean isSAS3_946E90GUID(byte[] guid) {
        return false;
    }

    public static boolean isAST2400GUID(byte[] guid) {
        return false;
    }

    public static boolean isAST2500GUID(byte[] guid) {
        return false;
    }

    public static boolean is8USuperBladeGUID(byte[] guid) {
        return false;
    }

    public static boolean isAST2500HW1GUID(byte[] guid) {
        return false;
    }

    public static boolean isH11GUID(byte[] guid) {
        return false;
    }

    public static boolean isP8DTUGUID(byte[] guid) {
        return false;
    }

    public static boolean isPOWER9GUID(byte[] guid) {
        return false;
    }

    public static boolean isCB3GUID(byte[] guid) {
        return false;
    }
}
