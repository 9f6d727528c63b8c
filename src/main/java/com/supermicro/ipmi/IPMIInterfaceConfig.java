/*
 * Holds these four values for whoever builds the session. Nothing is checked or defaulted, so
 * unset strings stay null and privilege stays 0.
 */
package com.supermicro.ipmi;

/** Where and as whom a separate IPMI session logs in. */
public class IPMIInterfaceConfig {
    private String ip;
    private String userName;
    private String password;
    /**
     * Stored as the raw byte given; no range is enforced here.
     */
    private byte privilege;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public byte getPrivilege() {
        return privilege;
    }

    public void setPrivilege(byte privilege) {
        this.privilege = privilege;
    }
}
