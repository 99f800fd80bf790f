/*
 * Builds configured JFileChooser dialogs: one save variant preselects a file, the other picks a
 * folder, and two open variants pick files through a filter. Each chooser is an anonymous subclass
 * whose setUI ignores the offered UI and installs FileChooserUIExtension with icons from
 * LabelUtil.pathImages and the filter. Every call replaces the shared chooserFile field and
 * returns the new chooser for the caller to show.
 */
package server.gui.utility;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;
import javax.swing.plaf.ComponentUI;

import server.util.LabelUtil;

import utility.fileChooser.FileChooserUIExtension;

public class CreateFileChooser {
	private JFileChooser chooserFile = null;

	/***
	 * Method Choose and Save to another File
	 * @param fileName 	:path+filename
	 */
	public JFileChooser createFileChooserSave(String fileName){
		chooserFile = new JFileChooser(fileName){
		      // JFileChooser calls setUI from its own constructor, before the assignment above
		      // completes, so chooserFile here is the chooser from an earlier call, or null on the
		      // first call; later UI updates see this chooser.
		      protected void setUI(ComponentUI newUI) {
		         super.setUI(new FileChooserUIExtension(chooserFile,
		        		 LabelUtil.pathImages + "folder.png", 
		         		 LabelUtil.pathImages + "folder-up.png",
		         		 LabelUtil.pathImages + "go-home.png",
		         		 LabelUtil.pathImages + "folder-add.png",
		         		 LabelUtil.pathImages + "app-view-list.png",
		         		 LabelUtil.pathImages + "app-view-detail.png",
		         		 null));
		      }
		};
		chooserFile.setMultiSelectionEnabled(true);
		chooserFile.setDialogTitle("Save As");
		// Selecting the given path fills the file name field with it and moves the view to its
		// parent folder.
		chooserFile.setSelectedFile(new File(fileName));
		return chooserFile;
	}//end method createFileChooserSave

	/***
	 * Method Choose and Save to another File
	 * @param currentDir 	:path
	 * @param filter		:FileFilter
	 */
	public JFileChooser createFileChooserSave(String currentDir, FileFilter filter){
		chooserFile = new JFileChooser(currentDir){
		      protected void setUI(ComponentUI newUI) {
		         // Unlike the first save variant, the filter reaches the UI extension here, but it
		         // is not set as the chooser's own file filter.
		         super.setUI(new FileChooserUIExtension(chooserFile,
		        		 LabelUtil.pathImages + "folder.png", 
		         		 LabelUtil.pathImages + "folder-up.png",
		         		 LabelUtil.pathImages + "go-home.png",
		         		 LabelUtil.pathImages + "folder-add.png",
		         		 LabelUtil.pathImages + "app-view-list.png",
		         		 LabelUtil.pathImages + "app-view-detail.png",
		         		 filter));
		      }
		};
		chooserFile.setMultiSelectionEnabled(true);
		// The user picks a folder rather than a file, confirmed with a Select button.
		chooserFile.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		chooserFile.setApproveButtonText("Select");
		chooserFile.setDialogTitle("Save As");
		return chooserFile;
	}//end method createFileChooserSave

	/**
	 * Method ChooseFile to Open and Load File
	 * @param filter	 	:FileFilter
	 */
	public JFileChooser createFileChooserOpen(FileFilter filter){
		// No start folder is given, so the chooser opens in the default directory.
		chooserFile = new JFileChooser(){
		      protected void setUI(ComponentUI newUI) {
		         super.setUI(new FileChooserUIExtension(chooserFile,
		        		 LabelUtil.pathImages + "folder.png", 
		         		 LabelUtil.pathImages + "folder-up.png",
		         		 LabelUtil.pathImages + "go-home.png",
		         		 LabelUtil.pathImages + "folder-add.png",
		         		 LabelUtil.pathImages + "app-view-list.png",
		         		 LabelUtil.pathImages + "app-view-detail.png",
		         		 filter));
		      }
		};
		chooserFile.setMultiSelectionEnabled(true);
		chooserFile.setFileSelectionMode(JFileChooser.FILES_ONLY);
		// The filter is both handed to the UI extension and set as the active filter, so the
		// listing is restricted by it.
		chooserFile.setFileFilter(filter);
		chooserFile.setApproveButtonText("Select");
		chooserFile.setDialogTitle("Open File");
		return chooserFile;
	}//end method createFileChooserOpen

	/**
	 * Method ChooseFile to Open and Load File
	 * @param currentDir 	:path
	 * @param filter	 	:FileFilter
	 */
	public JFileChooser createFileChooserOpen(String currentDir, FileFilter filter){
		// Same as the other open variant, but starting in currentDir.
		chooserFile = new JFileChooser(currentDir){
		      protected void setUI(ComponentUI newUI) {
		         super.setUI(new FileChooserUIExtension(chooserFile,
		        		 LabelUtil.pathImages + "folder.png", 
		         		 LabelUtil.pathImages + "folder-up.png",
		         		 LabelUtil.pathImages + "go-home.png",
		         		 LabelUtil.pathImages + "folder-add.png",
		         		 LabelUtil.pathImages + "app-view-list.png",
		         		 LabelUtil.pathImages + "app-view-detail.png",
		         		 filter));
		      }
		};
		chooserFile.setMultiSelectionEnabled(true);
		chooserFile.setFileSelectionMode(JFileChooser.FILES_ONLY);
		chooserFile.setFileFilter(filter);
		chooserFile.setApproveButtonText("Select");
		chooserFile.setDialogTitle("Open File");
		return chooserFile;
	}//end method createFileChooserOpen
}//end class CreateFileChooser
