package com.norvavo.android.report.camera;

import android.net.Uri;

import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.report.CameraImporter;
import com.norvavo.android.util.Files;

import java.io.File;

/**
 * Provides the file the camera writes to and imports it
 * once the picture has been taken.
 *
 */
public class CameraImportManager {
   
   File currentFile;
   
   /**
    * Creates the file lazily. The same Uri is returned on every call until processCurrentFile
    * runs.
    */
   public Uri getCurrentUri() {
      if (currentFile == null) {
         currentFile = Files.getCameraFile();
      }
      return Uri.fromFile(currentFile);
   }
   
   public void processCurrentFile() {
      if (currentFile != null) {
         CameraImporter importer = new CameraImporter(currentFile);
         DaggerInjector.get().getImageExecutor().execute(importer);
         // Clearing means the next getCurrentUri hands out a fresh file. A call with no current
         // file does nothing.
         currentFile = null;
      }
   }

}
