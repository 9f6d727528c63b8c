package com.supermicro.ipmi;

public class IPMIOEMCommand {
    protected IPMIInterface ipmiInterface;

    public IPMIOEMCommand(IPMIInterface ipmiInterface) {
        this.ipmiInterface = ipmiInterface;
    }

    public void setIPMIInterface(IPMIInterface ipmiInterface) {
        this.ipmiInterface = ipmiInterface;
    }

    public byte[] getProductID() {
        return null;
    }
}
