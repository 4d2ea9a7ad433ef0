/*
 * Builds a chart in a WebView page. When page script calls loadGraph, it reads three consecutive
 * months of entries and custom-question answers from Realm, turns them into JavaScript
 * object-literal text, and passes that text to the page's GotGraph function. loadGraph fills the
 * per-month maps through fillEntries; getDataJSON, getOptionsJSON and getCustomPoints then read
 * those maps and availableQuestions, so they must run after the fill and while loadGraph's Realm
 * is open. Series settings are stored in JSONObject as strings that already hold JS syntax, and
 * the final text has its JSON quotes stripped so they become live literals.
 */
package com.lorrozo.tracker.util;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.lorrozo.tracker.R;
import com.lorrozo.tracker.models.QuestionType;
import com.lorrozo.tracker.models.YesNo;
import com.lorrozo.tracker.realm.models.Entry;
import com.lorrozo.tracker.realm.models.EntryQuestion;
import com.lorrozo.tracker.realm.models.Question;

import io.realm.Realm;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GraphHandler {

    private WebView graphWebView;
    private Context context;

    private Realm realm;

    /**
     * Questions fetched for the graph; their list order sets the order, shape and color of custom
     * series.
     */
    private List<Question> availableQuestions;

    /**
     * Day of month (1..days in month) to that day's entry, or null when none exists; month 1 holds
     * currentMonthTime, and months 2 and 3 are the two before it.
     */
    private Map<Integer, Entry> entriesMonth1;
    private Map<Integer, Entry> entriesMonth2;
    private Map<Integer, Entry> entriesMonth3;

    /**
     * Entry id to a map from question id to that entry's answer.
     */
    private Map<String, Map<String, EntryQuestion>> entryCustomQuestionMonth1;
    private Map<String, Map<String, EntryQuestion>> entryCustomQuestionMonth2;
    private Map<String, Map<String, EntryQuestion>> entryCustomQuestionMonth3;

    /**
     * Any millisecond time inside the newest month to chart; loadGraph moves it to the first day
     * at midnight.
     */
    private Long currentMonthTime;

    private boolean showMenstrualCycle;

    /**
     * Taken in order, one per non-number custom question, across a single getDataJSON call.
     */
    static String[] csColors = new String[]{
            "#adc5b8",
            "#6d6ad5",
            "#e58c23",
            "#d6e216",
            "#357bb7",
            "#739991",
            "#5e7825",
            "#414faa",
            "#8a39b7",
            "#add22b",
            "#f2b212",
            "#9e5cc2",
            "#48a3d6",
            "#3a6c69",
            "#959a13",
            "#a82533",
            "#9986ff",
            "#285538",
            "#ffd700",
            "#b280cc",
            "#225499",
            "#004042",
            "#cbbd00",
            "#870305",
            "#afccff"
    };

    /**
     * Irritability through menstruation use indices 0 to 5, and custom series continue the
     * rotation modulo 6.
     */
    static String[] shapes = new String[]{"circle", "square", "diamond", "triangle", "cross", "plus"};

    /**
     * Static, so one instance is shared by every GraphHandler; used here only to read the day of
     * month of entry dates.
     */
    private static Calendar scratch = Calendar.getInstance();
    String month1Title;
    String month2Title;
    String month3Title;

    /**
     * Full month name and four-digit year in the default locale, used for the three chart titles.
     */
    private static DateFormat dateFormat = new SimpleDateFormat("MMMM yyyy");

    public GraphHandler(WebView graphWebView, Context context, Long mCurrentMonthTime) {
        this.graphWebView = graphWebView;
        this.context = context;
        this.currentMonthTime = mCurrentMonthTime;
    }

    private void fillEntries(Map<Integer, Entry> entries, Map<String, Map<String, EntryQuestion>> entryCustomQuestion, Calendar calStart, Calendar calEnd) throws ParseException {
        // The bounds are captured before the loop moves calStart up to calEnd; loadGraph relies on
        // that move when it steps back to earlier months.
        Date start = calStart.getTime();
        Date end = calEnd.getTime();

        // Seeds a null key for each day, so a 30-day month gets exactly keys 1..30 and getDataJSON
        // can walk 1..size without gaps.
        while (calStart.before(calEnd)) {
            entries.put(calStart.get(Calendar.DATE), null);
            calStart.add(Calendar.DATE, 1);
        }

        List<Entry> entListMonth = Entry.getEntriesForDateRange(realm, start, end);
        for (Entry e : entListMonth) {
            // Overwrites the null seed for that day; a second entry on the same day replaces the
            // first.
            scratch.setTime(e.realmGet$date());
            entries.put(scratch.get(Calendar.DATE), e);
        }

        // entries.values() still contains the null seeds for empty days.
        List<EntryQuestion> entryCustomQuestionList = EntryQuestion.getCustomQuestionsForEntries(realm, entries.values());

        for (EntryQuestion entryQuestion : entryCustomQuestionList) {
            // Groups answers by entry, creating the inner map on the first answer for that entry.
            Map<String, EntryQuestion> entryEntryQuestionMap = entryCustomQuestion.get(entryQuestion.realmGet$entry().realmGet$id());
            if(entryEntryQuestionMap == null)
                entryEntryQuestionMap = new HashMap<>();
            entryEntryQuestionMap.put(entryQuestion.realmGet$question().realmGet$id(), entryQuestion);
            entryCustomQuestion.put(entryQuestion.realmGet$entry().realmGet$id(), entryEntryQuestionMap);
        }
    }

    /**
     * Runs on the thread that serves page-script calls rather than the UI thread, so the WebView
     * call is posted at the end.
     */
    @JavascriptInterface
    public void loadGraph() throws ParseException {
        realm = Realm.getDefaultInstance();

        try {
            showMenstrualCycle = PreferencesUtil.getShowMenstrual(context);
            Calendar start = Calendar.getInstance();
            Date currentTimeDate = new Date();
            currentTimeDate.setTime(currentMonthTime);
            start.setTime(currentTimeDate);

            // Normalizes to the first day of the month at midnight, so each range covers whole
            // days.
            start.set(Calendar.DATE, 1);
            start.set(Calendar.HOUR_OF_DAY, 0);
            start.set(Calendar.MINUTE, 0);
            start.set(Calendar.SECOND, 0);
            start.set(Calendar.MILLISECOND, 0);

            Calendar end = Calendar.getInstance();
            end.setTime(start.getTime());
            // end is the first instant of the next month, and fillEntries stops before it.
            end.add(Calendar.MONTH, 1);

            month1Title = dateFormat.format(start.getTime());

            availableQuestions = Question.getAvailableQuestionsForGraph(realm);

            entriesMonth1 = new HashMap<>();
            entryCustomQuestionMonth1 = new HashMap<>();

            fillEntries(entriesMonth1, entryCustomQuestionMonth1, start, end);

            // fillEntries left start equal to end (the next month's first day), so -2 lands on the
            // previous month and end -1 on the current month's first day.
            start.add(Calendar.MONTH, -2);
            end.add(Calendar.MONTH, -1);
            month2Title = dateFormat.format(start.getTime());

            entriesMonth2 = new HashMap<>();
            entryCustomQuestionMonth2 = new HashMap<>();
            fillEntries(entriesMonth2, entryCustomQuestionMonth2, start, end);

            // The same two-step shift again, giving the month before month 2.
            start.add(Calendar.MONTH, -2);
            end.add(Calendar.MONTH, -1);
            month3Title = dateFormat.format(start.getTime());

            entriesMonth3 = new HashMap<>();
            entryCustomQuestionMonth3 = new HashMap<>();
            fillEntries(entriesMonth3, entryCustomQuestionMonth3, start, end);

            final String month1Data = getDataJSON(entriesMonth1, entryCustomQuestionMonth1);
            final String month2Data = getDataJSON(entriesMonth2, entryCustomQuestionMonth2);
            final String month3Data = getDataJSON(entriesMonth3, entryCustomQuestionMonth3);
            final String options = getOptionsJSON();
            // Single quotes make each title a JS string literal inside the call.
            final String month1Title = "'" + this.month1Title + "'";
            final String month2Title = "'" + this.month2Title + "'";
            final String month3Title = "'" + this.month3Title + "'";
            final String customPoints = getCustomPoints();

            // loadUrl must run on the UI thread; the runnable captures only finished strings, so
            // it does not touch Realm after close.
            graphWebView.post(new Runnable() {
                @Override
                public void run() {
                    graphWebView.loadUrl("javascript:" + "GotGraph(" + options + "," + month1Data + "," + month2Data + "," + month3Data + "," + month1Title + "," + month2Title + "," + month3Title + "," + customPoints + ")");
                }
            });
        } finally {
            // Closed even if a query throws; all Realm reads are finished before this point.
            realm.close();
        }
    }

    /**
     * Emits one {id, label} literal per available question, numbered cs1, cs2 and so on in list
     * order.
     */
    private String getCustomPoints() {
       JSONArray customPointsArray = new JSONArray();
        try {
            int csId = 1;
            for (Question q : availableQuestions) {
                JSONObject cs = new JSONObject();
                cs.put("id", "'cs" + csId + "'");
                cs.put("label", "'" + toJsStringContent(q.realmGet$name()) + "'");
                customPointsArray.put(cs);
                csId++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return customPointsArray.toString().replaceAll("\"", "").replace("\\\\", "\\");
    }

    /**
     * Builds one series object per metric for a month, each as x,y pairs with the day as x; a y of
     * null leaves a gap.
     */
    private String getDataJSON(Map<Integer, Entry> entries, Map<String, Map<String, EntryQuestion>> entryCustomQuestion) {
        final JSONArray dataArray = new JSONArray();
        final JSONObject dataList = new JSONObject();
        final JSONObject data = new JSONObject();
        try {
            StringBuilder depressedData = new StringBuilder();
            StringBuilder elevatedData = new StringBuilder();
            StringBuilder irritabilityData = new StringBuilder();
            StringBuilder anxietyData = new StringBuilder();
            StringBuilder therapyData = new StringBuilder();
            StringBuilder menstruationData = new StringBuilder();
            StringBuilder psychoticSymptomsData = new StringBuilder();
            StringBuilder sleepData = new StringBuilder();
            Map<String, StringBuilder> customQuestionData = new HashMap<>();
            // One open array per question, keyed by question id.
            for (Question q : availableQuestions) {
                customQuestionData.put(q.realmGet$id(), new StringBuilder("["));
            }

            depressedData.append("[");
            elevatedData.append("[");
            irritabilityData.append("[");
            anxietyData.append("[");
            therapyData.append("[");
            menstruationData.append("[");
            psychoticSymptomsData.append("[");
            sleepData.append("[");

            int size = entries.size();
            int i;
            // Relies on fillEntries having seeded every day from 1 to size.
            for (i = 1; i <= size; i++) {
                Entry e = entries.get(i);
                double hrs;
                Map<String, EntryQuestion> entryCustomQuestionMap = null;
                if (e == null) {
                    hrs = 0;
                } else {
                    // Maps hours onto the 1..5 left axis: 15 hours gives 3.0 and 30 gives 5.0. A
                    // missing value stays 0 and is written as null.
                    if (e.realmGet$hrs() != null)
                        hrs = e.realmGet$hrs() / 7.5 + 1.0D;
                    else
                        hrs = 0;
                    entryCustomQuestionMap = entryCustomQuestion.get(e.realmGet$id());
                }
                sleepData.append("[");
                sleepData.append(i);
                sleepData.append(",");
                sleepData.append(hrs == 0 ? "null" : hrs);
                sleepData.append("]");
                // yes/no answers are stacked at increasing heights so their points don't overlap
                double d = 2.25;
                // Example: the first yes answer of the day sits at 2.25 and the next at 2.40. The
                // height rises for every answered yes/no question, even when the answer is no.
                double dI = .15;
                double mod = 0.0D;
                EntryQuestion answer;
                for (Question question : availableQuestions) {
                    StringBuilder questionData = customQuestionData.get(question.realmGet$id());
                    if (entryCustomQuestionMap != null) {
                        answer = entryCustomQuestionMap.get(question.realmGet$id());
                        if (answer != null) {
                            if (question.realmGet$type() == QuestionType.BOOLEAN.dbVal()) {
                                // A yes answer takes the current stacked height; a no answer
                                // becomes 0, which is written as null, so no point is drawn.
                                mod = YesNo.YES.doubleVal().equals(answer.realmGet$value()) ? d : 0d;
                                d += dI;
                            } else {
                                mod = answer.realmGet$value();
                            }
                        } else mod = 0d;
                    } else mod = 0d;
                    // Any zero value, including a numeric answer of 0, is written as null and
                    // leaves a gap.
                    questionData.append("[").append(i).append(",").append(mod == 0 ? "null" : mod).append("]");
                }
                // Commas go between days only, so the arrays do not end with a trailing comma.
                if (i != size) {
                    therapyData.append(",");
                    anxietyData.append(",");
                    irritabilityData.append(",");
                    elevatedData.append(",");
                    depressedData.append(",");
                    menstruationData.append(",");
                    sleepData.append(",");
                    psychoticSymptomsData.append(",");
                    for (StringBuilder dQuestion : customQuestionData.values()) {
                        dQuestion.append(",");
                    }
                }
            }

            depressedData.append("]");
            elevatedData.append("]");
            irritabilityData.append("]");
            anxietyData.append("]");
            sleepData.append("]");
            menstruationData.append("]");
            therapyData.append("]");
            psychoticSymptomsData.append("]");

            //depressed
            String depressedTitle = context.getString(R.string.e_depressed);

            data.put("data", depressedData.toString());
            data.put("bars", "{ show: true, lineWidth: 1 }");
            data.put("label", "'" + depressedTitle + "'");
            data.put("color", "'#153380'");

            dataList.put("dep", data);

            //elevated
            final JSONObject elevatedD = new JSONObject();
            String elevatedTitle = context.getString(R.string.e_elevated);

            elevatedD.put("data", elevatedData.toString());
            elevatedD.put("bars", "{ show: true, lineWidth: 1 }");
            elevatedD.put("label", "'" + elevatedTitle + "'");
            elevatedD.put("color", "'#fff100'");

            dataList.put("elev", elevatedD);

            //irritability
            final JSONObject irritabilityD = new JSONObject();
            String irritabilityTitle = context.getString(R.string.e_irritability);

            irritabilityD.put("data", irritabilityData.toString());
            irritabilityD.put("lines", "{ show: true, lineWidth: 1 }");
            irritabilityD.put("points", "{ show: true, symbol: '" + shapes[0] + "' }");
            irritabilityD.put("label", "'" + irritabilityTitle + "'");
            irritabilityD.put("color", "'#d86735'");

            dataList.put("irr", irritabilityD);

            //anxiety
            final JSONObject anxietyD = new JSONObject();
            String anxietyTitle = context.getString(R.string.e_anxiety);

            anxietyD.put("data", anxietyData.toString());
            anxietyD.put("lines", "{ show: true, lineWidth: 1 }");
            anxietyD.put("points", "{ show: true, symbol: '" + shapes[1] + "' }");
            anxietyD.put("label", "'" + anxietyTitle + "'");
            anxietyD.put("color", "'#84c341'");

            dataList.put("anx", anxietyD);

            //sleep
            final JSONObject sleepD = new JSONObject();
            String sleepTitle = context.getString(R.string.e_sleep);

            sleepD.put("data", sleepData.toString());
            sleepD.put("points", "{ show: true, symbol: '" + shapes[2] + "' }");
            sleepD.put("lines", "{ show: true, lineWidth: 1 }");
            sleepD.put("label", "'" + sleepTitle + "'");
            sleepD.put("color", "'#5bcaf4'");

            dataList.put("hrs", sleepD);


            //psychotic symptoms
            final JSONObject psychoticSymptomsD = new JSONObject();
            String psychoticSymptomsTitle = context.getString(R.string.e_psychotic_symptoms);

            psychoticSymptomsD.put("data", psychoticSymptomsData.toString());
            psychoticSymptomsD.put("points", "{ show: true, symbol: '" + shapes[3] + "' }");
            psychoticSymptomsD.put("label", "'" + psychoticSymptomsTitle + "'");
            psychoticSymptomsD.put("color", "'#c94661'");

            dataList.put("ps", psychoticSymptomsD);

            //therapy
            final JSONObject therapyD = new JSONObject();
            String therapyTitle = context.getString(R.string.e_verbal_therapy);

            therapyD.put("data", therapyData.toString());
            therapyD.put("points", "{ show: true, symbol: '" + shapes[4] + "' }");
            therapyD.put("label", "'" + therapyTitle + "'");
            therapyD.put("color", "'#7615ad'");

            dataList.put("ther", therapyD);

            //menstruation
            int symbolNumber = 5;
            if (showMenstrualCycle) {
                symbolNumber = 6;
                final JSONObject menstruationD = new JSONObject();
                String menstruationTitle = context.getString(R.string.e_menstruation);

                menstruationD.put("data", menstruationData.toString());
                menstruationD.put("points", "{ show: true, symbol: '" + shapes[5] + "' }");
                menstruationD.put("label", "'" + menstruationTitle + "'");
                menstruationD.put("color", "'#ea688f'");

                dataList.put("mens", menstruationD);
            }

            int colorId = 0;
            for (Question question : availableQuestions) {
                // Number-type questions get no series here, although their arrays were filled
                // above.
                if (question.realmGet$type() == QuestionType.NUMBER.dbVal()){
                    continue;
                }

                // Closes the array that was opened for this question.
                StringBuilder s = customQuestionData.get(question.realmGet$id()).append("]");
                final JSONObject csD = new JSONObject();
                String title = toJsStringContent(question.realmGet$name());

                csD.put("data", s.toString());
                csD.put("points", "{ show: true, symbol: '" + shapes[symbolNumber++ % 6] + "' }");
                if(question.realmGet$type() == QuestionType.CHOICE.dbVal()){
                    csD.put("lines", "{ show: true, lineWidth: 1 }");
                }
                csD.put("label", "'" + title + "'");
                // The key uses the incremented counter, so custom series keys start at cs1.
                csD.put("color", "'" + csColors[colorId++] + "'");

                dataList.put("cs" + colorId, csD);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Same post-processing as getCustomPoints, so the result is JS object-literal text.
        return dataList.toString().replaceAll("\"", "").replace("\\\\", "\\");
    }

    private static String toJsStringContent(String value) {
        StringBuilder sb = new StringBuilder();
        for (char c : value.toCharArray()) {
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == ' ') {
                sb.append(c);
            } else {
                sb.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    /**
     * The result is at most max characters: a 10-character label with max 8 gives its first 5
     * characters plus "...". A max below 3 makes substring throw.
     */
    private String elipsize(String label, int max) {
        if (label.length() > max) {
            return label.substring(0, max - 3) + "...";
        }
        return label;
    }

    private String getOptionsJSON() {
        JSONObject options = new JSONObject();
        try {
            // The left axis shows severity 1..5, and the right axis shows hours 0..30 with ticks
            // aligned to the left axis. This matches the hrs / 7.5 + 1 scaling in getDataJSON.
            options.put("yaxes", "[{min:1,max:5,ticks:[[1,'none'],[2,'mild'],[3,'mod'],[4,'sev'],[5,'']],show:true},{min:0,max:30,ticks:[[0,'0h'],[4,'4h'],[8,'8h'],[12,'12h'],[16,'16h'],[20,'20h'],[24,'24h']],show:true,position:'right',alignTicksWithAxis:1}]");
            options.put("legend", "{ show: false, noColumns: 3 }");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // No backslash step is needed here, because the option text contains no escapes.
        return options.toString().replaceAll("\"", "");
    }
}
