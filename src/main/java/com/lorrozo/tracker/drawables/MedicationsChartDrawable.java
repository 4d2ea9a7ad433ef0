/*
 * Draws one row per medication and one column per day. Each cell gets a filled dot when the
 * medication was taken, an outlined dot when it was recorded as not taken, and an x when there is
 * no record or no Entry. initDraw sets one row per medication and must run before
 * drawHorizontalLines and drawData, which both use lines and segmentHeight. Labels and dots follow
 * the order of the medications list.
 */
package com.lorrozo.tracker.drawables;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.lorrozo.tracker.R;
import com.lorrozo.tracker.models.Frequency;
import com.lorrozo.tracker.models.TimeOfDay;
import com.lorrozo.tracker.realm.models.Entry;
import com.lorrozo.tracker.realm.models.Medication;
import com.lorrozo.tracker.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MedicationsChartDrawable extends ChartDrawable {

    protected Map<String, Entry> entries;
    private List<Medication> medications;
    /**
     * Taken flags keyed first by Entry id and then by Medication id.
     */
    private Map<String, Map<String, Boolean>> medicationsTaken;

    protected float lines;
    protected float segmentHeight;

    public MedicationsChartDrawable(Context context,
                                    Map<String, Entry> entries,
                                    List<Medication> medications,
                                    Map<String, Map<String, Boolean>> medicationsTaken,
                                    Last30DaysDTO last30Days,
                                    boolean dark,
                                    boolean contrast) {
        super(context, last30Days, dark, contrast);
        this.entries = entries;
        this.medications = medications;
        this.medicationsTaken = medicationsTaken;
    }

    @Override
    protected int getColorBackground() {
        return colorWhite;
    }

    @Override
    protected String getChartLabel() {
        return context.getString(R.string.medications_chart_label);
    }

    @Override
    protected void initDraw() {
        lines = medications.size();
        segmentHeight = graphHeight / lines;
    }

    @Override
    protected void drawHorizontalLines(Canvas canvas) {
        List<String> labels = new ArrayList<>();
        for (Medication medication : medications) {
            String name = medication.realmGet$name();
            Double dose = medication.realmGet$dose();
            String units = medication.realmGet$units();
            TimeOfDay timeOfDay = medication.getTimeOfDay();
            Frequency frequency = medication.getFrequency();
            String label = new StringUtil(context).getMedicationLabel(name, dose, units, timeOfDay, frequency, null);
            labels.add(label);
        }

        drawLinesAndLabels(labels, lines, segmentHeight, canvas);
    }

    @Override
    protected void drawData(Canvas canvas) {
        // Set once for all dots. drawMissingData sets the same colour, so no cell inherits a
        // different one.
        mPaint.setColor(colorBars);
        for (String monthAndDay : entries.keySet()) {
            Entry entry = entries.get(monthAndDay);
            int day = getDayPositionForMonthAndDay(monthAndDay);

            // Draw the segments of data my graph expects to see (even if empty/missing/no entry today)
            if (entry != null) {
                // Figure out which medications were taken this day already
                Map<String, Boolean> medicationsTakenForEntry = medicationsTaken.get(entry.realmGet$id());

                // Draw a circle for each medication
                int curLine = 0;
                for (Medication medication : medications) {
                    curLine++;
                    // A null map for the entry, or a medication id missing from it, gives null,
                    // which drawCircle turns into an x.
                    Boolean taken = medicationsTakenForEntry != null ? medicationsTakenForEntry.get(medication.realmGet$id()) : null;
                    drawCircle(day, taken, curLine, canvas);
                }
            } else {
                // Draw an x for each medication
                int curLine = 0;
                for (Medication medication : medications) {
                    curLine++;
                    drawMissingData(day, curLine, canvas);
                }
            }
        }
    }

    /**
     * Draws a circle of diameter barWidth at the row centre, filled for true and outlined for
     * false. A rounded rect with corner radius barWidth/2 over a barWidth square is a circle.
     */
    protected void drawCircle(int day, Boolean value, int line, Canvas canvas) {
        // Mark missing data with an x
        if (value == null) {
            drawMissingData(day, line, canvas);
            return;
        }

        int segment = segmentFromDay(day);
        mPaint.setStyle(value ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
        RectF rect = new RectF(segment * segmentWidth + barMargin,
                startGraphY - (lines - line) * segmentHeight - segmentHeight/2f - barWidth/2f,
                segment * segmentWidth + barMargin + barWidth,
                startGraphY - (lines - line) * segmentHeight - segmentHeight/2f + barWidth/2f);
        canvas.drawRoundRect(rect, barWidth/2f, barWidth/2f, mPaint);
        // Restores FILL because mPaint is shared, and the STROKE style would otherwise carry over
        // to later drawing with the same paint.
        mPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Centres the x on the same point a circle for this day and row would use.
     */
    protected void drawMissingData(int day, int line, Canvas canvas) {
        mPaint.setColor(colorBars);
        int segment = segmentFromDay(day);
        drawCenteredText(canvas, "x", segment * segmentWidth + barMargin + barWidth/2f,
                startGraphY - (lines - line) * segmentHeight - segmentHeight/2f);
    }
}
