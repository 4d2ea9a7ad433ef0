/*
 * Represents one question as a Realm record, with a type code, a sort order, and flags for
 * visible, default, intention and reversed scale, plus the EntryQuestion records that link back to
 * it. Static queries return filtered subsets sorted by sortOrder. toArray and fromArray convert to
 * and from the five CSV columns named in CSV_HEADING. fixPrefs brings stored visibility into line
 * with SHOW_<id> preference flags by calling toggleVisible, which opens its own write transaction,
 * so neither method may be called while a transaction is already open.
 */
package com.lorrozo.tracker.realm.models;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lorrozo.tracker.models.QuestionType;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.annotations.LinkingObjects;
import io.realm.annotations.PrimaryKey;
import io.realm.com_lorrozo_tracker_realm_models_QuestionRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.List;
import java.util.UUID;

public class Question extends RealmObject implements com_lorrozo_tracker_realm_models_QuestionRealmProxyInterface {

    public static final String id_mood = "MOOD";
    public static final String id_creativity = "CREATIVITY";
    public static final String id_energy = "ENERGY";
    public static final String id_focus = "FOCUS";
    public static final String id_sleep_quality = "SLEEP_QUALITY";
    public static final String id_empathy = "EMPATHY";
    public static final String id_openness = "OPENNESS";
    public static final String id_clarity = "CLARITY";
    public static final String id_self_esteem = "SELF_ESTEEM";
    public static final String id_motivation = "MOTIVATION";
    public static final String id_weight = "WEIGHT";
    public static final String id_menstruation = "MENSTRUATION";
    public static final String id_adapability = "ADAPTABILITY_RESILIENCE";

    /**
     * The column order matches toArray and fromArray: id, name, type, sortOrder, visible.
     */
    public static final String[] CSV_HEADING = { "ID", "NAME", "TYPE", "SORTORDER", "VISIBLE" };
    public static final String CSV_FILENAME = "question.csv";

    @PrimaryKey
    public String id;
    public String name;
    public Integer type;
    public Integer sortOrder;

    public Boolean visible;
    public Boolean isDefault;
    public Boolean isIntention;

    public Boolean reverseScale;

    /**
     * Inverse link that Realm fills with every EntryQuestion whose question field points here; on
     * an unmanaged instance it stays null, as the constructor sets it.
     */
    @LinkingObjects("question")
    private final RealmResults<EntryQuestion> entryQuestions;

    /**
     * A new question starts visible, not default, not an intention and with a normal scale, and
     * gets a random UUID as its id.
     */
    public Question() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }

        realmSet$id(UUID.randomUUID().toString());

        realmSet$visible(true);
        realmSet$isDefault(false);
        realmSet$isIntention(false);
        realmSet$reverseScale(false);

        entryQuestions = null;
    }

    /**
     * Deletes every linked EntryQuestion but leaves the question itself in place; this must run on
     * a managed question inside a write transaction.
     */
    public void deleteEntryQuestions() {
        for (EntryQuestion eq : (RealmResults<EntryQuestion>) realmGet$entryQuestions()) {
            eq.deleteFromRealm();
        }
    }

    /**
     * Null type, sortOrder and visible values become empty strings, which fromArray reads back as
     * null; id and name pass through unchanged.
     */
    public String[] toArray() {
        String[] values = new String[] {
                realmGet$id(),
                realmGet$name(),
                realmGet$type() == null ? "" : Integer.toString(realmGet$type()),
                realmGet$sortOrder() == null ? "" : Integer.toString(realmGet$sortOrder()),
                realmGet$visible() == null ? "" : Boolean.toString(realmGet$visible())
        };
        return values;
    }

    /**
     * Returns null unless exactly five values are given. An empty cell becomes null, a non-numeric
     * type or sortOrder throws NumberFormatException, and any visible text other than "true" (in
     * any case) becomes false. The flags that are not in the CSV keep the constructor defaults,
     * and the returned object is unmanaged.
     */
    public static Question fromArray(String[] inArray) {
        Question question = new Question();

        if (inArray == null || inArray.length != 5) {
            return null;
        }

        question.realmSet$id(inArray[0]);
        question.realmSet$name(inArray[1]);
        question.realmSet$type("".equals(inArray[2]) ? null : Integer.parseInt(inArray[2]));
        question.realmSet$sortOrder("".equals(inArray[3]) ? null : Integer.parseInt(inArray[3]));
        question.realmSet$visible("".equals(inArray[4]) ? null : Boolean.parseBoolean(inArray[4]));

        return question;
    }

    /**
     * Looks up only non-intention questions of the given type and name.
     */
    public static Question getQuestion(Realm realm, QuestionType type, String name) {
        return getQuestion(realm, type, name, false);
    }

    public static Question getQuestionForId(Realm realm, String id) {
        return realm.where(Question.class)
                .equalTo("id", id)
                .findFirst();
    }

    /**
     * Returns the first match on type code, intention flag and exact name, or null if none
     * matches.
     */
    public static Question getQuestion(Realm realm, QuestionType type, String name, Boolean isIntention) {

        return realm.where(Question.class)
                .equalTo("type", type.dbVal())
                .equalTo("isIntention", isIntention)
                .equalTo("name", name)
                .findFirst();
    }

    /**
     * Returns visible, non-default, non-intention questions in ascending sortOrder; the other list
     * queries below differ only in their filters.
     */
    public static List<Question> getAvailableCustomQuestions(Realm realm) {
        return realm.where(Question.class)
                .equalTo("visible", true)
                .equalTo("isDefault", false)
                .equalTo("isIntention", false)
                .findAll()
                .sort("sortOrder", Sort.ASCENDING);
    }

    public static List<Question> getVisibleDefaultQuestions(Realm realm) {
        return realm.where(Question.class)
                .equalTo("visible", true)
                .equalTo("isDefault", true)
                .equalTo("isIntention", false)
                .findAll()
                .sort("sortOrder", Sort.ASCENDING);
    }

    public static List<Question> getAllDefaultQuestions(Realm realm) {
        return realm.where(Question.class)
                .equalTo("isDefault", true)
                .equalTo("isIntention", false)
                .findAll()
                .sort("sortOrder", Sort.ASCENDING);
    }

    /**
     * Type codes 0 and 1 are written as literals here rather than through QuestionType, and
     * intentions are not excluded.
     */
    public static List<Question> getAvailableQuestionsForGraph(Realm realm) {
        return realm.where(Question.class)
                .equalTo("visible", true)
                .in("type", new Integer[] { 0, 1 })
                .findAll()
                .sort("sortOrder", Sort.ASCENDING);
    }

    public static List<Question> getAvailableIntentions(Realm realm) {
        return realm.where(Question.class)
                .equalTo("visible", true)
                .equalTo("isIntention", true)
                .findAll()
                .sort("sortOrder", Sort.ASCENDING);
    }

    /**
     * Unlike the general and yes/no custom lists, this query and the number query do not filter
     * out intentions.
     */
    public static List<Question> getAvailableLowHighCustomQuestions(Realm realm) {
        return realm.where(Question.class)
                .equalTo("visible", true)
                .equalTo("isDefault", false)
                .equalTo("type", QuestionType.CHOICE.dbVal())
                .findAll()
                .sort("sortOrder", Sort.ASCENDING);
    }

    public static List<Question> getAvailableYesNoCustomQuestions(Realm realm) {
        return realm.where(Question.class)
                .equalTo("visible", true)
                .equalTo("isDefault", false)
                .equalTo("isIntention", false)
                .equalTo("type", QuestionType.BOOLEAN.dbVal())
                .findAll()
                .sort("sortOrder", Sort.ASCENDING);
    }

    public static List<Question> getAvailableNumberCustomQuestions(Realm realm) {
        return realm.where(Question.class)
                .equalTo("visible", true)
                .equalTo("isDefault", false)
                .equalTo("type", QuestionType.NUMBER.dbVal())
                .findAll()
                .sort("sortOrder", Sort.ASCENDING);
    }

    /**
     * For each default question, if a SHOW_<id> preference exists and differs from the stored
     * visible flag, the flag is flipped once through toggleVisible, which re-reads the question by
     * id. Questions with no stored preference are left untouched.
     */
    public static void fixPrefs(Realm realm, final Context context) {
        List<Question> all = Question.getAllDefaultQuestions(realm);
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        for (Question q : all) {
            final String key = "SHOW_" + q.realmGet$id();
            if (prefs.contains(key) && q.realmGet$visible().booleanValue() != prefs.getBoolean(key, false)) {
               toggleVisible(realm, q.realmGet$id());
            }
        }
    }

    /**
     * Flips visible and commits inside its own transaction. An unknown id cancels the transaction
     * instead, so no transaction is left open either way.
     */
    public static void toggleVisible(Realm realm, String questionId) {
        realm.beginTransaction();
        Question question = realm.where(Question.class).equalTo("id", questionId).findFirst();

        if (question != null) {
            question.realmSet$visible(!question.realmGet$visible());
            realm.insertOrUpdate(question);
            realm.commitTransaction();
        } else {
            realm.cancelTransaction();
        }
    }

    /**
     * These accessors read and write the plain fields directly; the public getters and setters
     * below delegate to them.
     */
    @Override
    public RealmResults realmGet$entryQuestions() {
        return entryQuestions;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public Boolean realmGet$isDefault() {
        return isDefault;
    }

    @Override
    public Boolean realmGet$isIntention() {
        return isIntention;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public Boolean realmGet$reverseScale() {
        return reverseScale;
    }

    @Override
    public Integer realmGet$sortOrder() {
        return sortOrder;
    }

    @Override
    public Integer realmGet$type() {
        return type;
    }

    @Override
    public Boolean realmGet$visible() {
        return visible;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$isDefault(Boolean isDefault) {
        this.isDefault = isDefault;
    }

    @Override
    public void realmSet$isIntention(Boolean isIntention) {
        this.isIntention = isIntention;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$reverseScale(Boolean reverseScale) {
        this.reverseScale = reverseScale;
    }

    @Override
    public void realmSet$sortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }

    @Override
    public void realmSet$type(Integer type) {
        this.type = type;
    }

    @Override
    public void realmSet$visible(Boolean visible) {
        this.visible = visible;
    }

    public String getId() {
        return realmGet$id();
    }

    public String getName() {
        return realmGet$name();
    }

    public Integer getType() {
        return realmGet$type();
    }

    public Boolean getVisible() {
        return realmGet$visible();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public void setSortOrder(Integer sortOrder) {
        realmSet$sortOrder(sortOrder);
    }

    public void setType(Integer type) {
        realmSet$type(type);
    }

    public void setVisible(Boolean visible) {
        realmSet$visible(visible);
    }

    public void setIntention(Boolean isIntention) {
        realmSet$isIntention(isIntention);
    }
}
