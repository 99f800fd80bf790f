package server.file;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import server.obj.SystemSetupInfo;

/**
 * The system INI as the program uses it: INIFileManager creates it with defaults on the first
 * run and pushes the values into FileIOManager; the System Configuration screen reads and saves
 * it through SystemConfigToINI; a later run reads the saved values back.
 * FileIOManager places its folders under user.dir, so every test works in its own temp folder.
 */
public class INIFileManagerTest
{
	@TempDir
	Path workDir;

	private String oldUserDir;

	@BeforeEach
	public void useTempWorkingDir()
	{
		// user.dir must be set before any FileIOManager is built, because it takes its folders
		// from it. It is restored after each test so later tests do not resolve into a removed
		// temp folder.
		oldUserDir = System.getProperty("user.dir");
		System.setProperty("user.dir", workDir.toString());
	}

	@AfterEach
	public void restoreWorkingDir()
	{
		System.setProperty("user.dir", oldUserDir);
	}

	@Test
	public void firstRunWritesDefaultsAndPushesThemIntoFileIO()
	{
		FileIOManager fileIO = new FileIOManager();
		INIFileManager ini = new INIFileManager(fileIO);

		// The INI file exists as soon as the constructor returns.
		assertTrue(new File(fileIO.getPathConfig() + INIFileManager.INI_FILE_NAME).isFile());

		// the configuration screen trims every value, so none may be missing
		SystemSetupInfo info = new SystemConfigToINI(ini).getConfigFromINI();
		assertEquals("1", info.getNetworkMode());
		assertEquals("127.0.0.1", info.getServerIPAddress());
		assertEquals("**:**", info.getScheTime1());
		assertTrue(info.getApiURL().contains("127.0.0.1"));
		assertTrue(info.getIntegrationURL().contains("127.0.0.1"));
		// An unset token is the empty string, not null.
		assertEquals("", info.getAccessToken());
	}

	@Test
	public void savedSettingsAreReadBackByTheNextRun()
	{
		INIFileManager ini = new INIFileManager(new FileIOManager());
		SystemConfigToINI config = new SystemConfigToINI(ini);
		SystemSetupInfo info = config.getConfigFromINI();
		info.setModuleF("SecuGen");
		info.setPortConnection("6001");
		info.setIntegrationUser("apiUser");
		// This writes the file; the new FileIOManager and INIFileManager below read it back as a
		// restart would.
		config.setConfigToINI(info);

		// the values are in fileIO as soon as the constructor returns (GuiCenter reads the module)
		FileIOManager fileIO = new FileIOManager();
		INIFileManager next = new INIFileManager(fileIO);
		assertEquals("SecuGen", fileIO.getModuleFMsg());
		assertTrue(fileIO.isSecuGen());
		assertEquals(6001, fileIO.getPortMU());
		// The data port is stored as the connection port plus one: 6001 gives 6002.
		assertEquals("6002", next.getIniValue("PORT", "DATA_PORT"));
		// the user name is kept encoded in the file and plain in fileIO
		assertEquals("apiUser", fileIO.getIntegrateUser());
		assertFalse(next.getIniValue("INTEGRATION_API", "USERNAME").equals("apiUser"));
	}

	@Test
	public void startTransactionCursorSurvivesRestart()
	{
		INIFileManager ini = new INIFileManager(new FileIOManager());
		// A cursor never set reads as 0.
		assertEquals(0, ini.getStartTransactionID());
		ini.setStartTransactionID("4711");

		INIFileManager next = new INIFileManager(new FileIOManager());
		assertEquals(4711, next.getStartTransactionID());
		// The cursor saved as a string is read back as an int, and it also reaches the first
		// master time API entry.
		assertEquals(4711, next.getListServerConfigMasterTimeAPI()[0].getStart_trans_id());
	}
}
