package com.supermicro.ipmi;

/** Requests on a session of its own: the product ID from Get Device ID. */
public class IPMIOEMCommand {
    protected IPMIInterface ipmiInterface;

    public IPMIOEMCommand(IPMIInterface ipmiInterface) {
        this.ipmiInterface = ipmiInterface;
    }

    public void setIPMIInterface(IPMIInterface ipmiInterface) {
        this.ipmiInterface = ipmiInterface;
    }

    /** Bytes 10 and 11 of the Get Device ID reply (after the completion code), or null. */
    public byte[] getProductID() {
        byte[] reply = ipmiInterface.sendCommand((byte) 0x18, (byte) 0x01, new byte[0]);
        return reply == null || reply.length < 11 ? null : new byte[]{reply[9], reply[10]};
    }
}
