package server.file;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import server.util.LabelUtil;

/**
 * Sign-in through PwdManager, which keeps its users encrypted (CryptoLibrary) in the password
 * INI file (INIFile) under FileIOManager's CONFIG folder. The first PwdManager writes the default
 * users SYSTEM access/taffconfig, ADMIN admin/admin and USER user/user.
 * FileIOManager places its folders under user.dir, so every test works in its own temp folder.
 */
public class PwdManagerTest
{
	/**
	 * JUnit makes a fresh temp folder for each test, so every test starts with no password file
	 * and gets the default users again.
	 */
	@TempDir
	Path workDir;

	private String oldUserDir;

	@BeforeEach
	public void useTempWorkingDir()
	{
		// Kept so that later test classes in the same JVM see the working directory they started
		// with.
		oldUserDir = System.getProperty("user.dir");
		// This must come before any FileIOManager is made, since FileIOManager takes its folders
		// from user.dir.
		System.setProperty("user.dir", workDir.toString());
	}

	@AfterEach
	public void restoreWorkingDir()
	{
		System.setProperty("user.dir", oldUserDir);
	}

	@Test
	public void seededAdminSignsInAndBecomesCurrentUser()
	{
		FileIOManager fileIO = new FileIOManager();
		PwdManager pwd = new PwdManager(fileIO);

		assertTrue(pwd.checkPasswordLogIn("admin", "admin", false));
		assertEquals("admin", fileIO.getUserCurrent());
	}

	@Test
	public void wrongPasswordIsRefusedAndUserUnchanged()
	{
		FileIOManager fileIO = new FileIOManager();
		PwdManager pwd = new PwdManager(fileIO);

		assertFalse(pwd.checkPasswordLogIn("admin", "user", false));
		assertFalse(pwd.checkPasswordLogIn("nobody", "admin", false));
		// A refused sign-in leaves the current user as the empty string it starts with.
		assertEquals("", fileIO.getUserCurrent());
	}

	@Test
	public void usersAreStoredEncryptedAndReadBackBySecondRun() throws Exception
	{
		FileIOManager fileIO = new FileIOManager();
		new PwdManager(fileIO);

		File pswFile = new File(fileIO.getPathConfig() + LabelUtil.filePSW);
		String text = new String(Files.readAllBytes(pswFile.toPath()), StandardCharsets.UTF_8);
		// The stored text must not hold the plain password of the SYSTEM user.
		assertFalse(text.contains("taffconfig"));

		// A second PwdManager on a new FileIOManager has to read the users back from the file the
		// first one wrote.
		PwdManager second = new PwdManager(new FileIOManager());
		assertEquals("taffconfig", second.getIniValueDecrypt("SYSTEM", "PASSWORD"));
		assertTrue(second.checkPasswordLogIn("access", "taffconfig", false));
	}

	@Test
	public void changedPasswordReplacesTheOldOneForTheCurrentUser()
	{
		FileIOManager fileIO = new FileIOManager();
		PwdManager pwd = new PwdManager(fileIO);
		assertTrue(pwd.checkPasswordLogIn("user", "user", false));
		// saveUserNamePassWord changes the password of the user who signed in last, so the sign-in
		// above must come first.
		assertTrue(pwd.saveUserNamePassWord("n3wPass"));

		PwdManager next = new PwdManager(new FileIOManager());
		assertTrue(next.checkPasswordLogIn("user", "n3wPass", false));
		assertFalse(next.checkPasswordLogIn("user", "user", false));
		// the other users keep their passwords
		assertTrue(next.checkPasswordLogIn("admin", "admin", false));
	}
}
