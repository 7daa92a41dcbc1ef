/*
 * Lists a directory under external storage: isDirectoryCreated returns its entries, or null when
 * the path is missing, is not a directory or has no entries, and getFileList turns that array into
 * absolute path strings.
 */
package com.fenlaza.tamil_kids_game.ColoringGameModel;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

public class FileChecker {

	File[] imgArray ;
	/**
	 * Kept across calls, so calling getFileList twice appends the same paths again.
	 */
	private ArrayList<String> imageFileList = new ArrayList<>();
	String directoryPath;
	public FileChecker(String directoryPath){
		this.directoryPath = directoryPath;
	}
	public File[] isDirectoryCreated() {

		System.out.println("in directory created method.");
		File file = null;
		// directoryPath is joined to the storage root with no separator added, so it needs its own
		// leading slash.
		String fullPath = Environment.getExternalStorageDirectory()+directoryPath;
		file = new File(fullPath);
		if (file.exists()) {
			System.out.println("File present.");
			if(file.isDirectory()){
				System.out.println("File is directory");
				imgArray = file.listFiles();
				if(imgArray != null && imgArray.length > 0 )
					return imgArray;
			}
		} else {
			return null;
		}
		return null;
	}

	public ArrayList<String> getFileList(File[] imgArray){

		for(int i= 0;i<imgArray.length;i++){
			imageFileList.add(imgArray[i].getAbsolutePath());
			System.out.println("i:"+imgArray[i].getAbsolutePath());
		}
		return imageFileList;
	}


}
