/*
 * Draws one row per yes/no question and one column per day, marking each answer with a filled dot
 * for non-zero, an outlined dot for zero and an "x" when there is no answer. initDraw sets the row
 * count from the question list, and drawHorizontalLines labels the rows with question names in
 * list order. drawData looks up each day's answers by entry id and then by question id, and passes
 * the 1-based question position so every marker lands in its question's row.
 */
package com.lorrozo.tracker.drawables;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.lorrozo.tracker.R;
import com.lorrozo.tracker.realm.models.Entry;
import com.lorrozo.tracker.realm.models.Question;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class YesNoChartDrawable extends ChartDrawable {

    private Map<String, Entry> entries;
    private List<Question> yesNoQuestions;
    /**
     * Answers keyed first by entry id, then by question id.
     */
    private Map<String, Map<String, Double>> customQuestionEntries;
    private float segmentHeight;
    private float lines;


    //constructor
    public YesNoChartDrawable(Context context, Map<String, Entry> entries, List<Question> yesNoQuestions, Map<String, Map<String, Double>> customQuestionEntries, Last30DaysDTO last30DaysDTO, boolean trimDaysBeforeAndAfter, boolean includeTodayIfEmpty) {
        super(context, last30DaysDTO, trimDaysBeforeAndAfter, includeTodayIfEmpty);
        this.entries = entries;
        this.yesNoQuestions = yesNoQuestions;
        this.customQuestionEntries = customQuestionEntries;
    }

    @Override
    protected int getColorBackground() {
        return colorGreyBackground;
    }

    @Override
    protected String getChartLabel() {
        return context.getString(R.string.yes_no_chart_label);
    }

    @Override
    protected void initDraw() {
        lines = 0;
        lines = lines + yesNoQuestions.size();
        // Every row gets an equal share of the graph height.
        segmentHeight = graphHeight / lines;
    }

    @Override
    protected void drawHorizontalLines(Canvas canvas) {
        //Draw the lines
        List<String> labels = new ArrayList<String>();
        for (Question question : yesNoQuestions) {
            labels.add(question.realmGet$name());
        }
        drawLinesAndLabels(labels, lines, segmentHeight, canvas);

    }

    @Override
    protected void drawData(Canvas canvas) {
        mPaint.setColor(colorBars);

        for (String key : entries.keySet()) {
            Entry entry = entries.get(key);
            int day = getDayPositionForMonthAndDay(key);
            if (entry != null) {
                // An entry with no answers in this map gets an "x" in every row, through the null
                // answer below.
                Map<String, Double> customAnswers = customQuestionEntries.get(entry.realmGet$id());
                int position = 0;
                for (Question question : yesNoQuestions) {
                    Double answer = customAnswers == null ? null : customAnswers.get(question.realmGet$id());
                    // Incremented before drawing, so positions start at 1, which matches the row
                    // formula in drawCircle.
                    position++;
                    drawCircle(day, answer, position, canvas);
                }
            } else {
                // With no entry for this day, every question row gets an "x".
                int position = 0;

                for (Question question : yesNoQuestions) {
                    position++;
                    drawMissingData(day, position, canvas);
                }
            }
        }
    }

    private void drawCircle(int day, Boolean entry, int question, Canvas canvas) {
        if (entry == null) {
            drawMissingData(day, question, canvas);
            return;
        }

        drawCircle(day, entry ? 1d : 0d, question, canvas);
    }

    private void drawCircle(int day, Double entry, int question, Canvas canvas) {
        if(entry == null) {
            drawMissingData(day, question, canvas);
            return;
        }

        int segment = segmentFromDay(day);

        // A zero draws only the outline and any other value a filled dot; the style is set back to
        // FILL afterwards so later drawing is not left stroked.
        mPaint.setStyle(entry == 0 ? Paint.Style.STROKE : Paint.Style.FILL_AND_STROKE);
        // The row centre is startGraphY - segmentHeight * (lines - question) - segmentHeight / 2;
        // with 3 questions, question 3 sits half a segment above the baseline and question 1 two
        // and a half segments above it.
        canvas.drawRoundRect(new RectF(segmentWidth * segment + barMargin, startGraphY - segmentHeight * (lines - question) - segmentHeight / 2 - barWidth / 2, segmentWidth * segment + barMargin + barWidth, startGraphY - segmentHeight * (lines - question) - segmentHeight / 2 + barWidth / 2), barWidth / 2, barWidth / 2, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
    }

    private void drawMissingData(int day, int question, Canvas canvas) {
        // Sets the colour here so the "x" matches the dots whatever was drawn before it.
        mPaint.setColor(colorBars);
        int segment = segmentFromDay(day);
        drawCenteredText(canvas, "x", (segmentWidth * segment) + barMargin + barWidth / 2, startGraphY - segmentHeight * (lines - question) - segmentHeight / 2);
    }
}
