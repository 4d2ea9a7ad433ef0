/*
 * Writes every row of six Realm tables to separate CSV files in the app's external files folder,
 * zips them into one archive and hands that archive to a share chooser. exportToExcel opens a
 * Realm instance in the realm field and then calls the six private export methods in order, each
 * of which reads from that field. It closes the instance before sharing. Any null path or
 * exception ends the run with an error dialog instead of sharing.
 */
package com.lorrozo.tracker.export;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.lorrozo.tracker.R;
import com.lorrozo.tracker.realm.models.Entry;
import com.lorrozo.tracker.realm.models.EntryMedication;
import com.lorrozo.tracker.realm.models.EntryQuestion;
import com.lorrozo.tracker.realm.models.Medication;
import com.lorrozo.tracker.realm.models.Question;
import com.lorrozo.tracker.realm.models.TimestampedNote;
import com.opencsv.CSVWriter;

import io.realm.Realm;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

public class ExcelHelper extends FileHelper {


   /**
    * Name of the zip archive written to the root of the external files folder; it is not final, so
    * assigning it changes the target of later exports.
    */
   public static String EXPORT_FILENAME = "export.microtracker";
   private Realm realm;

   private Context context;
   public ExcelHelper(Context context) {
      super(context);
      this.context = context;
   }

   public void exportToExcel() {
      StringBuilder data = new StringBuilder();
      String filePath = getOutputFilePath(EXPORT_FILENAME, null);
      String[] filePaths = new String[6];

      // Set before any export method runs, because each one queries this field; the finally block
      // closes it on every exit, including the early returns below.
      realm = Realm.getDefaultInstance();

      try{
         filePaths[0] = exportMedications();
         filePaths[1] = exportEntries();
         filePaths[2] = exportQuestions();
         filePaths[3] = exportEntryQuestions();
         filePaths[4] = exportEntryMedications();
         filePaths[5] = exportTimestampedNotes();

         // check for null file path
         for (int i = 0; i < filePaths.length; i++) {
            // A null path means external storage was not mounted writable when that path was
            // requested. The archive path is tested on every pass, so any single null shows the
            // failure dialog once and returns before zipping.
            if ((filePaths[i] == null) || (filePath == null)) {
               new AlertDialog.Builder(context)
                       .setMessage(context.getString(R.string.e_export_fail))
                       .setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {

                          @Override
                          public void onClick(DialogInterface dialog, int which) {
                             dialog.cancel();
                          }
                       }).show();
               return;
            }
         }

         // create zip file
         zipFiles(filePaths, filePath);

      } catch (Exception e) {
         // Any IOException from a CSV writer or from zipping lands here, so the user sees the zip
         // failure message and no share intent is sent.
         e.printStackTrace();
         new AlertDialog.Builder(context)
                 .setMessage(context.getString(R.string.e_zip_fail))
                 .setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                       dialog.cancel();
                    }
                 }).show();
         return;
      } finally {
         realm.close();
      }

      // Only reached when all six CSV files and the archive were written; f is the archive itself.
      File f = new File(filePath);

      // send file
      Intent sendIntent = new Intent(Intent.ACTION_SEND);
      sendIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.e_export));
      sendIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.e_email_body));
      String pkgName = context.getApplicationContext().getPackageName();
      // FileProvider turns the private path into a content URI that the receiving app can read.
      // The authority is the package name plus a fixed suffix. getUriForFile throws
      // IllegalArgumentException if no provider with that authority covers this path.
      Uri fileURI = FileProvider.getUriForFile(context, pkgName + ".com.lorrozo.tracker.genericfileprovider", f);

      sendIntent.putExtra(Intent.EXTRA_STREAM, fileURI);
      sendIntent.setType("application/microtracker");
      // The chooser lets the user pick the app that receives the archive, carrying the subject and
      // body text set above.
      context.startActivity(Intent.createChooser(sendIntent, context.getString(R.string.e_send_mail)));
   }

   /**
    * Writes a heading row from Entry.CSV_HEADING, then one row per object from toArray; an empty
    * table gives a file with only the heading. Returns null without writing when storage is
    * unavailable.
    */
   private String exportEntries() throws IOException {
      List<Entry> entries = realm.where(Entry.class).findAll();

      String filePath = getOutputFilePath("entry.csv", null);
      if (filePath == null) return null;

      CSVWriter writer = new CSVWriter(new FileWriter(filePath));

      // heading
      writer.writeNext(Entry.CSV_HEADING);
      for (Entry entry : entries) {
         writer.writeNext(entry.toArray());
      }
      writer.close();

      return filePath;
   }

   /**
    * Same pattern as exportEntries for Medication rows; it runs first, so its file is the first
    * entry in the archive.
    */
   private String exportMedications() throws IOException {
      List<Medication> medications = realm.where(Medication.class).findAll();
      String filePath = getOutputFilePath("medication.csv", null);
      if (filePath == null) return null;

      CSVWriter writer = new CSVWriter(new FileWriter(filePath));
      writer.writeNext(Medication.CSV_HEADING);
      for (Medication medication : medications) {
         writer.writeNext(medication.toArray());
      }
      writer.close();
      return filePath;
   }

   private String exportQuestions() throws IOException {
      List<Question> questions = realm.where(Question.class).findAll();
      String filePath = getOutputFilePath("question.csv", null);
      if (filePath == null) return null;

      CSVWriter writer = new CSVWriter(new FileWriter(filePath));

      writer.writeNext(Question.CSV_HEADING);
      for (Question question : questions) {
         writer.writeNext(question.toArray());
      }
      writer.close();

      return filePath;
   }

   /**
    * The file name entry_custom_question.csv also becomes the entry name inside the archive,
    * because zipFiles keeps only the last path segment.
    */
   private String exportEntryQuestions() throws IOException {
      List<EntryQuestion> entryQuestions = realm.where(EntryQuestion.class).findAll();
      String filePath = getOutputFilePath("entry_custom_question.csv", null);
      if (filePath == null) return null;

      CSVWriter writer = new CSVWriter(new FileWriter(filePath));

      writer.writeNext(EntryQuestion.CSV_HEADING);
      for (EntryQuestion entryQuestion : entryQuestions) {
         writer.writeNext(entryQuestion.toArray());
      }
      writer.close();

      return filePath;

   }

   private String exportEntryMedications() throws IOException {
      List<EntryMedication> entryMedications = realm.where(EntryMedication.class).findAll();
      String filePath = getOutputFilePath("entry_medication.csv", null);
      if (filePath == null) return null;

      CSVWriter writer = new CSVWriter(new FileWriter(filePath));

      writer.writeNext(EntryMedication.CSV_HEADING);
      for (EntryMedication entryMedication : entryMedications) {
         writer.writeNext(entryMedication.toArray());
      }
      writer.close();

      return filePath;
   }

   /**
    * Notes go to timestamped_note.csv, the last of the six files placed in the archive.
    */
   private String exportTimestampedNotes() throws IOException {
      List<TimestampedNote> notes = realm.where(TimestampedNote.class).findAll();
      String filePath = getOutputFilePath("timestamped_note.csv", null);
      if (filePath == null) return null;
      CSVWriter writer = new CSVWriter(new FileWriter(filePath));

      writer.writeNext(TimestampedNote.CSV_HEADING);
      for (TimestampedNote note : notes) {
         writer.writeNext(note.toArray());
      }
      writer.close();

      return filePath;
   }


}
