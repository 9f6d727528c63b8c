package com.supermicro.ipmi;

import EvriVex.Logger;

/** Status messages of the com.supermicro.ipmi layer; they go to the log. */
public class MessageCenter {
    private static final MessageCenter instance = new MessageCenter();

    public static MessageCenter getInstance() {
        return instance;
    }

    public void put(String message) {
        Logger.writeLog(message);
    }
}
