package EvriVex;

/** Picks the packet format of a session: RMCP+ for IPMI 2.0 sessions, else IPMI 1.5 RMCP. */
public class RMCPFactory {
    private static final RMCPFactory instance = new RMCPFactory();

    public static RMCPFactory getInstance() {
        return instance;
    }

    public RMCP createRMCP(CSession session) {
        return session.IPMIVersion == 2 ? new RMCPPlus() : new RMCP();
    }
}
