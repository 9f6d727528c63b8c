package com.supermicro.ipmi;

public interface IPMIInterface {
    byte[] sendCommand(byte netFn, byte cmd, byte[] data);
}
