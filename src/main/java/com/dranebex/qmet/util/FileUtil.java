/*
 * Stores files in a WetterNet folder on external storage and reads them back. prepareStorageDir
 * creates the folder with a .nomedia marker. downloadFile streams a URL's body into a named file
 * there, and loadBitmap decodes such a file. The download does not create the folder, so
 * prepareStorageDir has to run first.
 */
package com.dranebex.qmet.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class FileUtil {
	
	/**
	 * decodeFile returns null when the file is missing or cannot be decoded; the options stay at
	 * their defaults.
	 */
	public static Bitmap loadBitmap(Context context, String filename) {
		
      	BitmapFactory.Options mOptions = new BitmapFactory.Options();
        return BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + 
            "/WetterNet/" + filename, mOptions);
	}    

	
  /**
   * Connection and stream errors propagate as IOException. createNewFile leaves an existing file
   * in place, and the FileOutputStream then truncates it, so an earlier download of the same name
   * is overwritten.
   */
  public static void downloadFile(Context context, URL url, String filename) throws IOException {

    URLConnection ucon = url.openConnection();
    ucon.connect();
    InputStream is = ucon.getInputStream();
    
    File FImagefile = new File(Environment.getExternalStorageDirectory() 
         + "/WetterNet/" + filename);

    FImagefile.createNewFile();

    FileOutputStream fos = new FileOutputStream(FImagefile);

    try {
      int len = 0;
      // Copies in 4 KB chunks until read returns -1 at end of stream.
      byte[] buffer = new byte[4096];
      while ((len = is.read(buffer)) != -1) {
        fos.write(buffer, 0, len);
      }
      fos.flush();
    } finally {
      fos.close();
      is.close();
    }
    AppLog.info("Successfully downloaded from LOCATION_URL: " + url.toString() +  
        "       to file:" + filename);
  }

  
  /**
   * Returns true only when the media is mounted read-write. The mkdirs and .nomedia steps still
   * run in every state, and a failure to create the marker is printed rather than thrown.
   */
  public static boolean prepareStorageDir() {

    boolean dirCreated = false;
    String state = Environment.getExternalStorageState(); 

    if (Environment.MEDIA_MOUNTED.equals(state)) {
      // We can read and write the media
      dirCreated = true;
    } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
      // We can only read the media
    }
	 
     // Make the /WetterNet/ directory and an empty .nomedia file in it
     // to keep the media scanner out of this directory

     File fDirForIconFiles = new File(Environment.getExternalStorageDirectory() + "/WetterNet");
     fDirForIconFiles.mkdirs();
       
     File fNoMediaEntry = new File(Environment.getExternalStorageDirectory() 
           + "/WetterNet/.nomedia");
     
     try {
    	   fNoMediaEntry.createNewFile();
     } catch (IOException e) {
         e.printStackTrace();
     }
     return dirCreated;
  }
}
