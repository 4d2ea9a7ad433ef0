package com.lorrozo.tracker.export;

import android.content.Context;
import android.os.Environment;
import android.print.pdf.PrintedPdfDocument;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Resolves paths under the app's external files folder, writes single files, and zips or unzips
 * sets of files.
 */
public class FileHelper {

   /**
    * Chunk size for every copy loop below.
    */
   private static final int BUFFER = 2048;
   private Context context;

   /**
    * Leaves context null, so getOutputFilePath would fail with a NullPointerException while
    * storage is mounted.
    */
   public FileHelper() {
   }

   public FileHelper(Context context) {
      this.context = context;
   }

   /**
    * Content is encoded as ISO-8859-1, so characters outside Latin-1 are written as '?'. Returns
    * null when storage is unavailable or the write fails.
    */
   protected String outputToFile(String name, String content) {
      String filePath = getOutputFilePath(name, null);

      if (filePath == null) {
         return null;
      }

      try {
         FileOutputStream fos = new FileOutputStream(new File(filePath));
         fos.write(content.getBytes("ISO-8859-1"));
         fos.close();
      } catch (IOException e) {
         return null;
      }

      return filePath;
   }

   protected String outputToFile(String name, PrintedPdfDocument pdfDocument) {
      String filePath = getOutputFilePath(name, null);

      if (filePath == null) {
         return null;
      }

      try {
         FileOutputStream fos = new FileOutputStream(new File(filePath));
         pdfDocument.writeTo(fos);
         fos.close();
      } catch (IOException e) {
         return null;
      }

      return filePath;
   }

   /**
    * Creates any missing folders and returns a path, e.g. ("entry.csv", "import") gives
    * <externalFilesDir>/import/entry.csv. Returns null if storage is unmounted or read-only.
    */
   public String getOutputFilePath(String fileName, String subFolder) {
      String state = Environment.getExternalStorageState();

      if (Environment.MEDIA_MOUNTED.equals(state)) {
         File dir;
         if (subFolder != null) {
            dir = new File(context.getExternalFilesDir(null).getAbsolutePath() + "/" + subFolder);
         } else {
            dir = new File(context.getExternalFilesDir(null).getAbsolutePath());
         }
         dir.mkdirs();
         return dir.getAbsolutePath() + "/" + fileName;

      } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
      }
      return null;
   }

   /**
    * Each entry is named after the last path segment only. Two inputs with the same file name
    * would make putNextEntry throw ZipException for a duplicate entry.
    */
   protected void zipFiles(String[] fileNames, String zipFileName) throws IOException {
      // create byte buffer
      byte[] buffer = new byte[BUFFER];

      /*
       * To create Zip file
       * Here we are Explicitly using FileOutputStream
       * to gather File data
       */
      FileOutputStream fos = new FileOutputStream(zipFileName);

      /*
       * To write Zip File , we are Explicitly
       * using ZipOutputStream
       */
      ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(fos));

      /*
       * To traverse through files
       */
      try {
         for (int i = 0; i < fileNames.length; i++) {
            // FileInputStream
            FileInputStream fis = new FileInputStream(fileNames[i]);

            // BufferedInputStream
            BufferedInputStream origin = new BufferedInputStream(fis, BUFFER);

            try {
               /*
                * To begin writing ZipEntry in
                * the zip file
                */
               ZipEntry entry = new ZipEntry(fileNames[i].substring(fileNames[i].lastIndexOf("/") + 1));

               zos.putNextEntry(entry);
               /*
                * To read and write contents from input
                * stream to output stream
                */
               int len;
               while ((len = origin.read(buffer, 0, BUFFER)) != -1) {
                  zos.write(buffer, 0, len);
               }
            } finally {
               /* close current input stream, also when reading or writing failed */
               origin.close();
            }
         }
      } finally {
         // Closing the zip stream also closes the wrapped FileOutputStream.
         zos.close();
      }
   }

   /**
    * Extracts every entry into the "import" subfolder and returns bare file names in archive
    * order. A later entry with the same name overwrites the earlier file and is listed twice.
    */
   public String[] unzipFile(InputStream zipFileStream) throws IOException {
      // create byte buffer
      byte[] buffer = new byte[BUFFER];
      /*
       * To Read Zip File , we are Explicitly
       * using ZipInputStream
       */
      ZipInputStream zis = new ZipInputStream(new BufferedInputStream(zipFileStream));

      List<String> fileNames = new ArrayList<String>();

      ZipEntry entry;
      while ((entry = zis.getNextEntry()) != null) {
         // keep only the last path segment so entries cannot escape the import folder
         String currentFileName = new File(entry.getName()).getName();
         String filePath = getOutputFilePath(currentFileName, "import");
         if (filePath == null) {
            throw new IOException("External storage is not writable");
         }

         FileOutputStream out = new FileOutputStream(filePath);

         // extract file
         try {
            int len;
            while ((len = zis.read(buffer)) != -1) {
               out.write(buffer, 0, len);
            }
         } finally {
            out.close();
         }

         zis.closeEntry();
         fileNames.add(currentFileName);
      }

      return fileNames.toArray(new String[fileNames.size()]);
   }

}
