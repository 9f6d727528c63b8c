package com.supermicro.ipmi;

/** An open session's request/response call: the reply data after the completion code, or null. */
public interface IPMIInterface {
    byte[] sendCommand(byte netFnLun, byte cmd, byte[] data);
}
