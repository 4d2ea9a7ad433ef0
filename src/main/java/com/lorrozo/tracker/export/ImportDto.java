/*
 * Collects model objects for an import in six lists, one per table, filled through the add methods
 * and read back through the getters; totalRows adds up their sizes.
 */
package com.lorrozo.tracker.export;

import com.lorrozo.tracker.realm.models.Entry;
import com.lorrozo.tracker.realm.models.EntryMedication;
import com.lorrozo.tracker.realm.models.EntryQuestion;
import com.lorrozo.tracker.realm.models.Medication;
import com.lorrozo.tracker.realm.models.Question;
import com.lorrozo.tracker.realm.models.TimestampedNote;

import java.util.ArrayList;
import java.util.List;

public class ImportDto {

   /**
    * Each list starts empty, so the getters never return null and totalRows is 0 for a new
    * instance.
    */
   private List<Question> questions = new ArrayList<>();
   private List<EntryQuestion> entryQuestions = new ArrayList<>();
   private List<EntryMedication> entryMedications = new ArrayList<>();
   private List<Entry> entries = new ArrayList<>();
   private List<Medication> medications = new ArrayList<>();
   private List<TimestampedNote> timestampedNotes = new ArrayList<>();

   public ImportDto() {
   }

   public void addQuestion(Question question) {
      questions.add(question);
   }

   public void addEntryQuestion(EntryQuestion entryQuestion) {
      entryQuestions.add(entryQuestion);
   }

   public void addMedication(Medication medication) {
      medications.add(medication);
   }

   public void addEntryMedication(EntryMedication entryMedication) {
      entryMedications.add(entryMedication);
   }

   public void addEntry(Entry entry) {
      entries.add(entry);
   }

   public void addTimestampedNote(TimestampedNote note) {
      timestampedNotes.add(note);
   }

   /**
    * Getters return the stored list itself, so callers that add or remove items change this
    * object's contents.
    */
   public List<Question> getQuestions() {
      return questions;
   }

   public List<EntryQuestion> getEntryQuestions() {
      return entryQuestions;
   }

   public List<EntryMedication> getEntryMedications() {
      return entryMedications;
   }

   public List<Entry> getEntries() {
      return entries;
   }

   public List<Medication> getMedications() {
      return medications;
   }

   public List<TimestampedNote> getTimestampedNotes() { return timestampedNotes; }

   /**
    * Counts every held object across the six lists; for example 2 questions, 3 entries and 1
    * medication give 6.
    */
   public int totalRows() {
      int total = questions.size() + entryQuestions.size() + entryMedications.size() + entries.size() +
              medications.size() + timestampedNotes.size();
      return total;
   }
}
