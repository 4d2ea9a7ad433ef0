/*
 * Draws a chart with one row per low-to-high rating and one column per day. The built-in ratings
 * enabled in preferences come first, in a fixed order, followed by the custom lowHighQuestions.
 * The constructor reads the show flags once; initDraw counts rows and sets the row height,
 * drawHorizontalLines labels the rows, and drawData places a bar or an x in each row of each day.
 * initDraw has to run before the other two because both depend on lines and segmentHeight. All
 * three must walk the rows in the same order for the labels, bars and row count to line up.
 */
package com.lorrozo.tracker.drawables;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.lorrozo.tracker.R;
import com.lorrozo.tracker.realm.models.Entry;
import com.lorrozo.tracker.realm.models.EntryQuestion;
import com.lorrozo.tracker.realm.models.Question;
import com.lorrozo.tracker.util.PreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LowHighChartDrawable extends ChartDrawable {

    /**
     * Keyed by a month-and-day string. A null value means there is no Entry for that day, and
     * every row of that column is marked with an x.
     */
    private Map<String, Entry> entries;
    private List<Question> lowHighQuestions;
    /**
     * Custom answers keyed first by Entry id and then by Question id.
     */
    private Map<String, Map<String, Double>> customQuestionEntries;

    private boolean showMood;
    private boolean showEnergy;
    private boolean showClarity;
    private boolean showFocus;
    private boolean showMotivation;
    private boolean showSelfEsteem;
    private boolean showAdaptability;
    private boolean showCreativity;
    private boolean showEmpathy;
    private boolean showOpenness;
    private boolean showSleepQuality;

    // Calculated on init, permits us to segment our graph space into even pieces given various state
    private float lines;
    private float segmentHeight;

    public LowHighChartDrawable(Context context,
                                Map<String, Entry> entries,
                                List<Question> lowHighQuestions,
                                Map<String, Map<String, Double>> customQuestionEntries,
                                Last30DaysDTO last30Days,
                                boolean dark,
                                boolean contrast) {
        super(context, last30Days, dark, contrast);
        this.entries = entries;
        this.lowHighQuestions = lowHighQuestions;
        this.customQuestionEntries = customQuestionEntries;

        // Preferences are read only here, so toggling a metric takes effect only in a new
        // drawable.
        showMood = PreferencesUtil.getShowMood(this.context);
        showEnergy = PreferencesUtil.getShowEnergy(this.context);
        showClarity = PreferencesUtil.getShowClarity(this.context);
        showFocus = PreferencesUtil.getShowFocus(this.context);
        showMotivation = PreferencesUtil.getShowMotivation(this.context);
        showSelfEsteem = PreferencesUtil.getShowSelfesteem(this.context);
        showAdaptability = PreferencesUtil.getShowAdaptability(this.context);
        showCreativity = PreferencesUtil.getShowCreativity(this.context);
        showEmpathy = PreferencesUtil.getShowEmpathy(this.context);
        showOpenness = PreferencesUtil.getShowOpenness(this.context);
        showSleepQuality = PreferencesUtil.getShowSleepQuality(this.context);
    }

    @Override
    protected int getColorBackground() {
        return colorWhite;
    }

    @Override
    protected String getChartLabel() {
        return context.getString(R.string.low_high_chart_label);
    }

    @Override
    protected void initDraw() {
        // Reset to zero so that calling initDraw again does not add to the previous count.
        lines = 0f;
        if (showMood) {
            lines++;
        }
        if (showEnergy) {
            lines++;
        }
        if (showClarity) {
            lines++;
        }
        if (showFocus) {
            lines++;
        }
        if (showMotivation) {
            lines++;
        }
        if (showSelfEsteem) {
            lines++;
        }
        if (showAdaptability) {
            lines++;
        }
        if (showCreativity) {
            lines++;
        }
        if (showEmpathy) {
            lines++;
        }
        if (showOpenness) {
            lines++;
        }
        if (showSleepQuality) {
            lines++;
        }

        // Example: mood, energy and focus shown plus two custom questions gives 5 rows. With
        // graphHeight 500, each row is 100 tall.
        lines += lowHighQuestions.size();

        // lines is a float, so with no rows the division yields infinity or NaN instead of
        // throwing.
        segmentHeight = graphHeight / lines;
    }

    @Override
    protected void drawHorizontalLines(Canvas canvas) {
        // Labels are added in the same order initDraw counts rows and drawData numbers them, so
        // the i-th label belongs to row i. A new metric must be added in the same position in all
        // three methods.
        List<String> labels = new ArrayList<>();
        if (showMood) {
            labels.add(context.getString(R.string.mood));
        }
        if (showEnergy) {
            labels.add(context.getString(R.string.energy));
        }
        if (showClarity) {
            labels.add(context.getString(R.string.clarity));
        }
        if (showFocus) {
            labels.add(context.getString(R.string.focus));
        }
        if (showMotivation) {
            labels.add(context.getString(R.string.motivation));
        }
        if (showSelfEsteem) {
            labels.add(context.getString(R.string.self_esteem));
        }
        if (showAdaptability) {
            labels.add(context.getString(R.string.adaptability));
        }
        if (showCreativity) {
            labels.add(context.getString(R.string.creativity));
        }
        if (showEmpathy) {
            labels.add(context.getString(R.string.empathy));
        }
        if (showOpenness) {
            labels.add(context.getString(R.string.openness));
        }
        if (showSleepQuality) {
            labels.add(context.getString(R.string.sleep_quality));
        }

        for (Question question : lowHighQuestions) {
            labels.add(question.realmGet$name());
        }

        drawLinesAndLabels(labels, lines, segmentHeight, canvas);
    }

    @Override
    protected void drawData(Canvas canvas) {
        // Iteration order of the key set does not matter, because each column position comes from
        // getDayPositionForMonthAndDay and not from the loop index.
        for (String monthAndDay : entries.keySet()) {
            Entry entry = entries.get(monthAndDay);
            int day = getDayPositionForMonthAndDay(monthAndDay);

            // Draw the segments of data my graph expects to see (even if empty/missing/no entry today)
            int curLine = 0;
            // curLine is 1-based and advances for every shown row whether or not that row has a
            // value, so later rows keep their positions.
            if (entry != null) {
                // Map the entries for this day so custom question entries can be painted appropriately
                List<EntryQuestion> entryQuestions = entry.realmGet$entryQuestions();
                // Answers are keyed by question id. If two answers share an id, the later one in
                // the list wins.
                Map<String, Double> entryQuestionEntries = new HashMap<>();
                for (EntryQuestion entryQuestion : entryQuestions) {
                    entryQuestionEntries.put(entryQuestion.realmGet$question().realmGet$id(), entryQuestion.realmGet$value());
                }

                // A built-in row whose id is absent is left blank rather than marked with an x,
                // since drawBar is only called when the key exists. A key mapped to null still
                // reaches drawBar and gets an x.
                if (showMood) {
                    curLine++;
                    if (entryQuestionEntries.containsKey("MOOD")) {
                        drawBar(day, entryQuestionEntries.get("MOOD"), curLine, canvas);
                    }
                }
                if (showEnergy) {
                    curLine++;
                    if (entryQuestionEntries.containsKey("ENERGY")) {
                        drawBar(day, entryQuestionEntries.get("ENERGY"), curLine, canvas);
                    }
                }
                if (showClarity) {
                    curLine++;
                    if (entryQuestionEntries.containsKey("CLARITY")) {
                        drawBar(day, entryQuestionEntries.get("CLARITY"), curLine, canvas);
                    }
                }
                if (showFocus) {
                    curLine++;
                    if (entryQuestionEntries.containsKey("FOCUS")) {
                        drawBar(day, entryQuestionEntries.get("FOCUS"), curLine, canvas);
                    }
                }
                if (showMotivation) {
                    curLine++;
                    if (entryQuestionEntries.containsKey("MOTIVATION")) {
                        drawBar(day, entryQuestionEntries.get("MOTIVATION"), curLine, canvas);
                    }
                }
                if (showSelfEsteem) {
                    curLine++;
                    if (entryQuestionEntries.containsKey("SELF_ESTEEM")) {
                        drawBar(day, entryQuestionEntries.get("SELF_ESTEEM"), curLine, canvas);
                    }
                }
                if (showAdaptability) {
                    curLine++;
                    if (entryQuestionEntries.containsKey("ADAPTABILITY_RESILIENCE")) {
                        drawBar(day, entryQuestionEntries.get("ADAPTABILITY_RESILIENCE"), curLine, canvas);
                    }
                }
                if (showCreativity) {
                    curLine++;
                    if (entryQuestionEntries.containsKey("CREATIVITY")) {
                        drawBar(day, entryQuestionEntries.get("CREATIVITY"), curLine, canvas);
                    }
                }
                if (showEmpathy) {
                    curLine++;
                    if (entryQuestionEntries.containsKey("EMPATHY")) {
                        drawBar(day, entryQuestionEntries.get("EMPATHY"), curLine, canvas);
                    }
                }
                if (showOpenness) {
                    curLine++;
                    if (entryQuestionEntries.containsKey("OPENNESS")) {
                        drawBar(day, entryQuestionEntries.get("OPENNESS"), curLine, canvas);
                    }
                }
                if (showSleepQuality) {
                    curLine++;
                    if (entryQuestionEntries.containsKey("SLEEP_QUALITY")) {
                        drawBar(day, entryQuestionEntries.get("SLEEP_QUALITY"), curLine, canvas);
                    }
                }

                // Get the custom question, if we have one for this entry
                Map<String, Double> customQuestionEntriesForEntry = customQuestionEntries.get(entry.realmGet$id());

                // Every custom question row goes through drawBar. An entry with no custom map, or
                // a question missing from that map, therefore shows an x.
                for (Question question : lowHighQuestions) {
                    Double value = null;
                    if (customQuestionEntriesForEntry != null) {
                        value = customQuestionEntriesForEntry.get(question.realmGet$id());
                    }
                    curLine++;
                    drawBar(day, value, curLine, canvas);
                }
            } else {
                // With no Entry for the day, every shown row, built-in and custom, gets an x so
                // the column still has one mark per row.
                if (showMood) {
                    curLine++;
                    drawMissingData(day, curLine, canvas);
                }
                if (showEnergy) {
                    curLine++;
                    drawMissingData(day, curLine, canvas);
                }
                if (showClarity) {
                    curLine++;
                    drawMissingData(day, curLine, canvas);
                }
                if (showFocus) {
                    curLine++;
                    drawMissingData(day, curLine, canvas);
                }
                if (showMotivation) {
                    curLine++;
                    drawMissingData(day, curLine, canvas);
                }
                if (showSelfEsteem) {
                    curLine++;
                    drawMissingData(day, curLine, canvas);
                }
                if (showAdaptability) {
                    curLine++;
                    drawMissingData(day, curLine, canvas);
                }
                if (showCreativity) {
                    curLine++;
                    drawMissingData(day, curLine, canvas);
                }
                if (showEmpathy) {
                    curLine++;
                    drawMissingData(day, curLine, canvas);
                }
                if (showOpenness) {
                    curLine++;
                    drawMissingData(day, curLine, canvas);
                }
                if (showSleepQuality) {
                    curLine++;
                    drawMissingData(day, curLine, canvas);
                }
                for (Question question : lowHighQuestions) {
                    curLine++;
                    drawMissingData(day, curLine, canvas);
                }
            }
        }
    }

    private void drawBar(int day, Integer value, int line, Canvas canvas) {
        // Mark missing data with an x
        if (value == null) {
            drawMissingData(day, line, canvas);
            return;
        }
        drawBar(day, value.doubleValue(), line, canvas);
    }

    /**
     * Draws a vertical rounded bar centred in the day's column and the given row. A null value
     * becomes an x instead.
     */
    private void drawBar(int day, Double value, int line, Canvas canvas) {
        // Mark missing data with an x
        if (value == null) {
            drawMissingData(day, line, canvas);
            return;
        }

        int segment = segmentFromDay(day);
        // Bar height grows linearly with the value. A value of 0 gives barWidth, which with the
        // barWidth/2 corner radius is a circle; 1 gives twice barWidth, 2 gives three times
        // barWidth and -1 gives zero height.
        float adjustedValue = (float) ((1D + value) * barWidth);
        RectF rect = new RectF(segment * segmentWidth + barMargin,
                startGraphY - (lines - line) * segmentHeight - segmentHeight/2f - adjustedValue/2f,
                segment * segmentWidth + barMargin + barWidth,
                startGraphY - (lines - line) * segmentHeight - segmentHeight/2f + adjustedValue/2f);
        // intValue truncates toward zero, so a value of 2.7 is coloured as level 2.
        mPaint.setColor(colorForLevel(value.intValue()));
        canvas.drawRoundRect(rect, barWidth/2f, barWidth/2f, mPaint);
    }

    private void drawMissingData(int day, int line, Canvas canvas) {
        // Sets colorBars itself because drawBar leaves the paint in the previous value's level
        // colour.
        mPaint.setColor(colorBars);
        int segment = segmentFromDay(day);
        // The x is centred horizontally on the bar position and vertically on the same row centre
        // that drawBar uses.
        drawCenteredText(canvas, "x", segment * segmentWidth + barMargin + barWidth/2f,
                startGraphY - (lines - line) * segmentHeight - segmentHeight/2f);
    }
}
