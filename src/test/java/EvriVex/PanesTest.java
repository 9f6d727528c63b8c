package EvriVex;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class PanesTest {
    static IPMISession s;

    @BeforeClass
    public static void login() throws Exception {
        s = TestBmc.login("127.0.0.2");
    }

    @AfterClass
    public static void logout() throws Exception {
        TestBmc.logout(s);
    }

    /**
     * The empty invokeAndWait lets pending model updates on the event thread finish before the
     * rows are read.
     */
    static String table(DefaultTableModel m) throws Exception {
        SwingUtilities.invokeAndWait(() -> { });
        return m.getDataVector().toString();
    }

    @Test
    public void eventLogListsAllSelRecords() throws Exception {
        TestBmc.select(s, "login.Event_Log");
        assertTrue(s.SELPane20.bLoaded);
        assertTrue(table(s.SELPane20.model), table(s.SELPane20.model).matches("\\[\\[0001, .*, Temperature #0x01, "
                + "Asserted, type 0x01, offset 0x07\\], \\[0002, .*, Voltage #0x02, .*\\], \\[0003, .*, Fan #0x03, .*\\]\\]"));
    }

    @Test
    public void usersListsAccountsWithLevelsAndSolAccess() throws Exception {
        TestBmc.select(s, "login.Users");
        assertEquals("[[2, ADMIN, Administrator, Yes, No], [3, OPER, Operator, Yes, No], [4, USER, User, Yes, No]]",
                table(s.UsersPane20.model));
    }

    @Test
    public void bmcSettingShowsLanSettingsAndOtherTabsSelectAfter() throws Exception {
        TestBmc.select(s, "login.BMC_Setting");
        assertEquals("[[IP Address, 0.0.0.0], [Subnet Mask, 0.0.0.0], [Default Gateway, 0.0.0.0], "
                + "[MAC Address, 00:00:00:00:00:00]]", table(s.BMCPane20.model));
        TestBmc.select(s, "login.Sensors");
        assertEquals(L.t("login.Sensors"), s.jTabbedPane1.getTitleAt(s.jTabbedPane1.getSelectedIndex()));
    }

    @Test
    public void usersOverIpmi15HaveNoSolColumn() throws Exception {
        File version = new File("version.properties");
        // With bmc2 set, this second login to the same BMC runs over IPMI 1.5, and its user table
        // has four columns, without SOL access.
        Files.write(version.toPath(), "bmc2=1|0\n".getBytes());
        try {
            IPMISession v15 = TestBmc.login("127.0.0.2");
            TestBmc.select(v15, "login.Users");
            assertEquals(4, v15.UsersPane20.model.getColumnCount());
            assertTrue(table(v15.UsersPane20.model).startsWith("[[2, ADMIN, Administrator, Yes], [3, OPER"));
            TestBmc.logout(v15);
        } finally {
            version.delete();
        }
    }

    @Test
    public void selRecordDecodesTimeSensorAndEvent() {
        // Two next-record ID bytes come before the record itself, whose ID 0x000A appears as 000A.
        byte[] r = {(byte) 0xFF, (byte) 0xFF, 0x0A, 0x00, 0x02, (byte) 0x80, 0x00, (byte) 0x92, 0x65, 0x20, 0x00, 0x04,
                0x01, 0x07, (byte) 0x81, 0x57, 0x66, 0x64};
        assertEquals(Arrays.asList("000A", "2024-01-01 00:00:00", "Temperature #0x07", "Deasserted, type 0x01, offset 0x07"),
                SELDevice.row(r));
        // Clearing r[8] drops the timestamp to 0x00920080, below the pre-init limit of 0x20000000,
        // so it is shown raw; sensor type 0x22 has no name and is shown in hex.
        r[8] = 0;
        r[12] = 0x22;
        assertEquals(Arrays.asList("Pre-Init 00920080", "0x22 #0x07"), SELDevice.row(r).subList(1, 3));
    }

    @Test
    public void failedLoadShowsWhyAndReleasesTabLock() {
        // Nothing answers at .9, so every preset fails.
        CSession session = new CSession();
        session.SIP = "127.0.0.9";
        JLabel message = new JLabel();
        // Loading is set to 3 before each preset; reading -1 afterwards shows that the pane
        // released the tab lock when it failed.
        session.Loading = 3;
        new SELDevice().preset(new UDPSocket(1, 0), session, message);
        assertEquals("Get SEL Info failed -1", message.getText() + " " + session.Loading);
        session.Loading = 3;
        new Users().preset(new UDPSocket(1, 0), session, message);
        assertEquals("Get User Access failed -1", message.getText() + " " + session.Loading);
        session.Loading = 3;
        new BMC_Manage().preset(new UDPSocket(1, 0), session, message);
        assertEquals("Get LAN Configuration Parameters failed -1", message.getText() + " " + session.Loading);
    }
}
