/*
 * Starts the server application by taking an exclusive lock on a lock file so that only one
 * instance runs. It then either shows a sign-in dialog or, with the -A argument, skips sign-in.
 * init builds the INI manager, SQLite manager, GuiCenter and ServerManagement with the main
 * window. A shutdown hook releases the lock and deletes the lock file on exit.
 */
package server;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

import javax.swing.JOptionPane;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import server.base.SQLiteManager;
import server.file.FileIOManager;
import server.file.INIFileManager;
import server.file.PwdManager;
import server.gui.GuiCenter;
import server.gui.MainGUI;
import server.gui.dialogbox.DialogSignIn;
import server.util.LabelUtil;

public class Main {

	private FileIOManager fileIO = null;
	private INIFileManager iniFile = null;
	private GuiCenter guiCenter = null;
	private static Logger log = null;
	
	private static File fileName = null;
	private static FileChannel fileChannel = null;
	private static FileLock filelock = null;
	
	private PwdManager pwdF			= null;
	private DialogSignIn dlgSignIn	= null;
	
	public static void main(String args[]) throws Exception{
		LabelUtil.setProperties(); //Set Project Information
		// A second instance fails to get the lock and only shows the error dialog; nothing else is
		// built.
		if(checkAppRuntime() == true){
			new Main(args);
		}
		else {//Display Alert If application is running
			String msgErr = "Only 1 instance of application can run."+LabelUtil.endline+"Cann't open same application at the same time.";
			JOptionPane.showMessageDialog(null, msgErr,"Error",JOptionPane.ERROR_MESSAGE);
		}
	}

	public Main(String args[]) {
		// Set before init makes its first LogManager call, so Log4j 2 loads this configuration
		// when it initialises.
		System.setProperty("log4j.configurationFile", "server/resource/log4j2.xml");
		fileIO = new FileIOManager();
		String str_args = null;
		if(args != null && args.length > 0)str_args = args[0].trim();
		if(str_args == null)str_args = "";
		/**
		 * Generate SignIn Dialog if don't have command line '-A'
		 */
		if(str_args.equalsIgnoreCase("-A")){
			// The argument match ignores case; this path sets the user to "-a", opens the window
			// unmaximised and leaves pwdF null when GuiCenter receives it.
			fileIO.setUserCurrent("-a");
			init(false);
		}
		else {
			// ValidateSignInAction is an instance field initialiser, so it is already set when the
			// constructor body passes it here.
			dlgSignIn = new DialogSignIn("Sign In","group-key.png", ValidateSignInAction);
		}
	}
	
	private void init(boolean isMaximize) {
		log = LogManager.getLogger(this.getClass().getName());
		log.info("****************************************");
		log.info("Start Program "+LabelUtil.project_name+" "+LabelUtil.project_version);
		iniFile = new INIFileManager(fileIO);
		fileIO.moveDBXMLToDirectory();
		fileIO.displayDirectory();
		SQLiteManager sqLite = new SQLiteManager();
		guiCenter = new GuiCenter(fileIO,iniFile,sqLite,pwdF);
		ServerManagement servM = new ServerManagement(guiCenter,fileIO,new MainGUI(guiCenter,isMaximize));
		guiCenter.ini(servM);
	}
	
	private static synchronized boolean checkAppRuntime(){
		boolean result = true;
		try{
			// A lock file left by an ended process holds no lock, so tryLock decides alone.
			fileName = new File(LabelUtil.appName+".lock");
			fileChannel = new RandomAccessFile(fileName, "rw").getChannel();
			filelock = fileChannel.tryLock();
			// tryLock returns null when another process holds the lock; the channel is closed but
			// the lock file stays for its owner.
			if(filelock == null){
				result = false;
				fileChannel.close();
			}
			// The hook is registered in both cases; unlockFile does nothing when no lock was
			// taken, so a rejected instance never deletes the running one's lock file.
			ShutdownHook shutdownHook = new ShutdownHook();
			Runtime.getRuntime().addShutdownHook(shutdownHook);
			System.out.println("Application Running.....");
		}
		catch (IOException e){
			result = false;
			// log is still null here because it is first assigned in init, which runs after this
			// check.
			if(log != null)log.error("Application Runtime IOException:"+e.getMessage());
			e.printStackTrace();
		}
		return result;
	}
	
	private static synchronized void unlockFile() {
		try{
            if(filelock != null){
            	filelock.release();
            	fileChannel.close();
	            fileName.delete();
            }
        }
		catch (IOException e){
        	if(log != null)log.error("Unlock File IOException:"+e.getMessage());
			e.printStackTrace();
        }
	}
	
	static class ShutdownHook extends Thread {
		public void run() {
			unlockFile();
		}
	}
	
	public ActionListener ValidateSignInAction = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			boolean permissionLogin = false;
			String userLogin = null;
			String passLogin = null;
			if(dlgSignIn != null) {
				userLogin = dlgSignIn.getUserName();
				passLogin = dlgSignIn.getPassWord();
				// An empty or null user name, or a failed password check, leaves permissionLogin
				// false, which returns focus to the relevant field and shows the login error
				// label.
				if(userLogin == null || userLogin.length() == 0) { //User is empty
					dlgSignIn.getUserField().grabFocus();
				}
				else {//Check user/password
					pwdF = new PwdManager(fileIO);
					if(pwdF.checkPasswordLogIn(userLogin, passLogin, false)){
						permissionLogin = true;
					}
					else { //Focus to password field
						dlgSignIn.getPassField().grabFocus();
					}
				}
				if(permissionLogin) {
					dlgSignIn.setVisible(false);
					dlgSignIn.dispose();
					init(true);
				}
				else {
					dlgSignIn.CreateLabel("x-cross16.png", LabelUtil.msg_err_login,false);
				}
			}
		}
	};
	
}
