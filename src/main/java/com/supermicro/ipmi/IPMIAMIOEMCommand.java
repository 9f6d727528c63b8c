package com.supermicro.ipmi;

/** OEM requests of the AMI firmware family. */
public class IPMIAMIOEMCommand extends IPMIOEMCommand {
    public IPMIAMIOEMCommand(IPMIInterface ipmiInterface) {
        super(ipmiInterface);
    }

    /** OEM (net function 0x30) command 0x72: true when the BMC's first reply byte is 1; any error reads false. */
    public boolean getIfRemoveClearChassisIntrusion() {
        byte[] reply = ipmiInterface.sendCommand((byte) 0xC0, (byte) 0x72, new byte[0]);
        return reply != null && reply.length > 0 && reply[0] == 0x01;
    }
}
