/*
 * Opens a BMC session from a config, returning its request interface, and closes it again.
 */
package com.supermicro.ipmi;

public interface ISessionController {
    IPMIInterface startup(IPMIInterfaceConfig config);

    void closeSession();
}
