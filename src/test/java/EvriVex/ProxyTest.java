package EvriVex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import org.junit.Test;

public class ProxyTest {
    @Test
    public void loginThroughTheRelay() throws Exception {
        File log = File.createTempFile("relay", ".log");
        Process relay = new ProcessBuilder("python3", "-u", "stubs/udp_proxy.py", "6239").redirectErrorStream(true).redirectOutput(log).start();
        EvriVex_2 window = TestBmc.window();
        try {
            // Gives the relay process time to bind its port before the first packet is sent.
            Thread.sleep(500);
            window.isProxyEnabled = true;
            window.proxyIP = "127.0.0.1";
            window.proxyPort = 6239;
            IPMISession s = TestBmc.login("127.0.0.2");
            // The message is the assertion text, so a failed login reports why.
            assertEquals(TestBmc.message(s), 8, s.jTabbedPane1.getTabCount());
            // From here on the BMC is reached through the relay only: nothing answers at .9.
            s.Session.SIP = "127.0.0.9";
            TestBmc.select(s, "login.Text_Console");
            TestBmc.waitFor(s.SOLPane20::isSOLRunning);
            SOL20Test.type(s.SOLPane20, "proxied\n");
            TestBmc.waitFor(() -> s.SOLPane20.console.getText().contains("host: proxied"));
            assertTrue(TestBmc.message(s) + s.SOLPane20.console.getText(), s.SOLPane20.console.getText().contains("host: proxied"));
            TestBmc.logout(s);
            Thread.sleep(300);
            String relayed = Files.readString(log.toPath());
            // The relay's log must name the BMC address and port 623 that it forwarded to.
            assertTrue(relayed, relayed.contains("1,127.0.0.2,623"));
        } finally {
            // The proxy flag is reset and the relay stopped even on failure, because the window is
            // shared with other tests.
            window.isProxyEnabled = false;
            relay.destroy();
            log.delete();
        }
    }
}
