package com.supermicro.ipmi;

public class IPMIAMIOEMCommand extends IPMIOEMCommand {
    public IPMIAMIOEMCommand(IPMIInterface ipmiInterface) {
        super(ipmiInterface);
    }

    public boolean getIfRemoveClearChassisIntrusion() {
        return false;
    }
}
