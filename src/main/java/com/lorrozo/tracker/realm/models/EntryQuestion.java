/*
 * Stores one numeric answer that links an Entry to a Question, with the queries and formatting
 * used for display and CSV. getQuestionForEntry fetches a single answer by both ids.
 * getCustomQuestionsForEntries gathers answers for many entries in one query, always restricted to
 * visible non-intention questions and optionally narrowed to non-default questions or to one
 * question. getChartValue turns the stored double into display text according to the question
 * type, and toArray/fromArray move the three columns in CSV_HEADING order.
 */
package com.lorrozo.tracker.realm.models;

import com.lorrozo.tracker.models.QuestionType;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.com_lorrozo_tracker_realm_models_EntryQuestionRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * EntryQuestion data model object
 */
public class EntryQuestion extends RealmObject
        implements com_lorrozo_tracker_realm_models_EntryQuestionRealmProxyInterface {
    public Entry entry;
    public Question question;
    /**
     * A single numeric answer. Boolean questions are read as 1.0 and 0.0 by getChartValue, and
     * null shows as empty text.
     */
    public Double value;

    public static final String CSV_FILENAME = "entry_custom_question.csv";
    public static final String[] CSV_HEADING = new String[] {"ENTRY", "QUESTION", "VALUE"};

    /**
     * A pattern with no decimal places, used only for values already known to be whole numbers, so
     * 3.0 renders as "3".
     */
    public static DecimalFormat doubleFormat = new DecimalFormat("###");

    public EntryQuestion() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Returns the EntryQuestion for the given entry and question ids
     */
    public static EntryQuestion getQuestionForEntry(Realm realm, String entryId, String questionId) {
        // Returns the first row matching both ids, or null when none does.
        return realm.where(EntryQuestion.class)
            .equalTo("question.id", questionId)
            .equalTo("entry.id", entryId)
            .findFirst();
    }

    /**
     * Searches for all non-default, visible custom questions for a collection of Entries
     */
    public static List<EntryQuestion> getCustomQuestionsForEntries(Realm realm, Collection<Entry> entries) {
        // Defaults: no single-question filter, and default questions are excluded.
        return getCustomQuestionsForEntries(realm, entries, null, true);
    }

    /**
     * Searches for custom questions for a collection of Entries
     */
    public static List<EntryQuestion> getCustomQuestionsForEntries(Realm realm, Collection<Entry> entries, String questionId, boolean excludeDefault) {
        // Null entries are skipped, and a null id becomes the text "null" through String.valueOf.
        List<String> entryIds = new ArrayList<>();
        for (Entry entry : entries) {
            if (entry == null) continue;
            entryIds.add(String.valueOf(entry.realmGet$id()));
        }
        String[] entryIdsArr = entryIds.toArray(new String[entryIds.size()]);

        // Intention questions and hidden questions are always filtered out, whatever the other
        // arguments are.
        RealmQuery<EntryQuestion> query = realm.where(EntryQuestion.class)
            .in("entry.id", entryIdsArr)
            .equalTo("question.isIntention", false)
            .equalTo("question.visible", true);

        // The optional filters narrow the same query. With excludeDefault false and a null
        // questionId, only the base filters apply.
        if (excludeDefault) {
            query = query.equalTo("question.isDefault", false);
        }

        if (questionId != null) {
            query = query.equalTo("question.id", questionId);
        }

        return query.findAll();
    }


    public String getChartValue(QuestionType type, String yesLabel, String noLabel) {
        if (this.realmGet$value() == null) {
            return "";
        } else if (type == QuestionType.BOOLEAN) {
            // Boolean answers are stored as 1.0 for yes and 0.0 for no (YesNo.doubleVal). Any
            // other value shows blank.
            if (this.realmGet$value() == 1.0) {
                return yesLabel;
            } else if (this.realmGet$value() == 0.0) {
                return noLabel;
            } else {
                return "";
            }
        } else if (this.realmGet$value() % 1 == 0.0) {
            // Remove trailing .0 if value is an integer
            return doubleFormat.format(this.realmGet$value());
        } else {
            // Fractional values keep their full Double text, so 2.5 shows as "2.5".
            return Double.toString(this.realmGet$value());
        }
    }

    public String[] toArray() {
        // Both links must be set. The value is written with Double.toString, so 3 becomes "3.0",
        // which fromArray parses back to the same number.
        String[] answerList = new String[] {
            this.realmGet$entry().realmGet$id(),
            this.realmGet$question().realmGet$id(),
            this.realmGet$value() == null ? "" : Double.toString(this.realmGet$value())
        };
        return answerList;
    }

    public static EntryQuestion fromArray(Realm realm, String[] data) {
        EntryQuestion entryQuestion = new EntryQuestion();
        // Only rows of exactly 3 fields, as toArray writes them, are accepted, and the value is
        // read from the third.
        if (data == null || data.length != 3) return null;
        // An id that matches no stored row leaves that link null. A non-numeric value in the third
        // field throws NumberFormatException.
        Entry entry = realm.where(Entry.class).equalTo("id", data[0]).findFirst();
        entryQuestion.realmSet$entry(entry);
        Question question = realm.where(Question.class).equalTo("id", data[1]).findFirst();
        entryQuestion.realmSet$question(question);
        entryQuestion.realmSet$value("".equals(data[2]) ? null : Double.valueOf(Double.parseDouble(data[2])));
        return entryQuestion;
    }

    @Override
    public Entry realmGet$entry() {
        return entry;
    }
    @Override
    public void realmSet$entry(Entry entry) {
        this.entry = entry;
    }

    @Override
    public Question realmGet$question() {
        return question;
    }
    @Override
    public void realmSet$question(Question question) {
        this.question = question;
    }

    @Override
    public Double realmGet$value() {
        return value;
    }
    @Override
    public void realmSet$value(Double value) {
        this.value = value;
    }

    public Double getValue() {
        return realmGet$value();
    }

    public void setValue(Double value) {
        realmSet$value(value);
    }

    public void setEntry(Entry entry) {
        realmSet$entry(entry);
    }

    public void setQuestion(Question question) {
        realmSet$question(question);
    }
}
