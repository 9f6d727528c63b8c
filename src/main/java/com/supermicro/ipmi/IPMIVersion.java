package com.supermicro.ipmi;

public class IPMIVersion {
    public static ISessionController getSessionController(IPMIInterfaceConfig config) {
        return null;
    }
}
