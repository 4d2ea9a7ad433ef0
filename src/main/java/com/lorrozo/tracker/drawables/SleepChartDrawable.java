/*
 * Draws a bar per day for hours slept, an "x" for days without hours, grid lines every two hours
 * and a line at the average. The constructor scans the entries once to get the average and a top
 * value for the axis, rounded up to an even number of hours. drawHorizontalLines spaces its grid
 * by that top value. drawData derives hourHeight from the same value before drawing the bars and
 * then the average line, which needs hourHeight to be set already.
 */
package com.lorrozo.tracker.drawables;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.lorrozo.tracker.R;
import com.lorrozo.tracker.realm.models.Entry;

import java.util.Map;

public class SleepChartDrawable extends ChartDrawable {

    private Map<String, Entry> entries;
    /**
     * Top of the y axis in hours; after the constructor runs it is even and at least 4.
     */
    private Double maxRecordedSleepHrs;
    private float averageSleepHrs;

    public SleepChartDrawable(Context context, Map<String, Entry> entries, Last30DaysDTO last30DaysDTO, boolean trimDaysBeforeAndAfter, boolean includeTodayIfEmpty) {
        super(context, last30DaysDTO, trimDaysBeforeAndAfter, includeTodayIfEmpty);
        this.entries = entries;
        float totalHrs = 0.0f;
        // Counts every entry with non-null hours, zeros included, and serves as the divisor of the
        // average.
        float entryCount = 0.0f;
        for (Entry entry : entries.values()) {
            if (entry == null || entry.realmGet$hrs() == null) {
                continue;
            }
            entryCount++;
            // Keeps the ceiling of the largest value, so 7.3 hours gives 8.
            if (maxRecordedSleepHrs == null || entry.realmGet$hrs() > maxRecordedSleepHrs) {
                maxRecordedSleepHrs = Math.ceil(entry.realmGet$hrs());
            }
            totalHrs = (float) (totalHrs + entry.realmGet$hrs());
        }
        setAverageOfEntries(totalHrs, entryCount);

        // If no hours are recorded the axis runs to 12 hours, and short nights still get an axis
        // of at least 4 hours.
        if (maxRecordedSleepHrs == null || maxRecordedSleepHrs == 0) {
            maxRecordedSleepHrs = 12d;
        } else if (maxRecordedSleepHrs < 4) {
            maxRecordedSleepHrs = 4d;
        }
        // Rounds up to an even number so each grid line marks two hours; a ceiling of 9 becomes
        // 10.
        while (maxRecordedSleepHrs % 2 != 0) {
            maxRecordedSleepHrs = maxRecordedSleepHrs + 1;
        }
    }

    private void setAverageOfEntries(float totalHrs, float numberOfNonZeroEntries) {
        this.averageSleepHrs = totalHrs / numberOfNonZeroEntries;
    }

    private float getAverageSleepHrs() {
        return averageSleepHrs;
    }

    private float getAverageSleepHrsLineHeight() {
        // Depends on hourHeight, which drawData sets before it calls drawAverageLineAndLabel.
        return startGraphY - (hourHeight * getAverageSleepHrs());
    }


    @Override
    protected int getColorBackground() {
        return colorGreyBackground;
    }

    @Override
    protected String getChartLabel() {
        return context.getString(R.string.sleep_chart_label);
    }

    @Override
    protected void drawHorizontalLines(Canvas canvas) {
        //draw the horizontal lines
        mPaint.setStrokeWidth(1);
        mPaint.setTextSize(titleTextSizeDp);
        mPaint.setColor(colorLines);
        // Grid lines start four segments in, leaving room on the left for the right-aligned labels
        // that end at this x.
        float xAxis = segmentWidth * 4;
        // One line per two hours; a top of 8 gives 4 lines labelled 2, 4, 6 and 8, the last one at
        // the top of the graph.
        float maxHorizontalLine = (float) (maxRecordedSleepHrs / 2);
        float hourSpacing = graphHeight / maxHorizontalLine;

        for (int i = 1; i <= maxHorizontalLine; i++) {
            canvas.drawLine(xAxis, startGraphY - (i * hourSpacing), width, startGraphY - (i * hourSpacing), mPaint);
        }

        //draw the y axis labels
        mPaint.setColor(colorTextLight);
        for (int i = 1; i <= maxHorizontalLine; i++) {
            drawRightAlignedText(canvas, String.valueOf(i * 2), xAxis, startGraphY - (i * hourSpacing));
        }

        //draw the y axis label
        float yAxisLabelX = segmentWidth * 1.5f;
        float yAxisLabelY = graphHeight - graphHeight / 3;
        drawVerticalText(canvas, context.getString(R.string.sleep_chart_y_label), yAxisLabelX, yAxisLabelY);
    }

    @Override
    protected void drawData(Canvas canvas) {
        mPaint.setStrokeWidth(1);
        mPaint.setColor(colorBars);

        // Uses the same scale as the grid, since one grid step of graphHeight / (max / 2) equals
        // two hourHeights.
        hourHeight = (float) (graphHeight / maxRecordedSleepHrs);
        for (String key : entries.keySet()) {
            Entry entry = entries.get(key);
            int day = getDayPositionForMonthAndDay(key);
            if (entry != null && entry.realmGet$hrs() != null) {
                drawBar(day, entry.realmGet$hrs().floatValue(), canvas);
            } else {
                // A day without an entry or without hours gets an "x" on the baseline, centred
                // where its bar would be.
                drawMissingData(day, canvas);
            }
        }

        drawAverageLineAndLabel(canvas);
    }

    protected void drawAverageLineAndLabel(Canvas canvas) {
        float averageSleepHrsLineY = getAverageSleepHrsLineHeight();
        // With no hours recorded the average is 0/0, so nothing is drawn.
        if (!(getAverageSleepHrs() > 0)) {
            return;
        }
        mPaint.setColor(colorTextLight);
        mPaint.setStrokeWidth(1);
        mPaint.setTextSize(smallLabelTextSizeDp);
        float lineRightSide = canvas.getWidth() - barMargin;
        // The line runs from the first day's slot to the right edge minus barMargin; the label's
        // right edge sits two segments and a bar width past day 30's slot, half a text height
        // above the line.
        float lineLeftSide = (segmentWidth * segmentFromDay(0)) + barMargin;
        canvas.drawLine(lineLeftSide, averageSleepHrsLineY, lineRightSide, averageSleepHrsLineY, mPaint);
        float labelRightHandSide = (segmentWidth * segmentFromDay(30)) + segmentWidth * 2 + barWidth;
        float labelYPosition = averageSleepHrsLineY - mPaint.getTextSize() / 2;
        drawRightAlignedText(canvas, context.getString(R.string.sleep_chart_avg_label), labelRightHandSide, labelYPosition);
    }

    private void drawBar(int day, float entry, Canvas canvas) {
        int segment = segmentFromDay(day);

        float height = hourHeight * entry;
        float x = segmentWidth * segment + barMargin;
        float y = startGraphY - height;
        // The bar rises from startGraphY by hours times hourHeight, and its bottom stays fixed at
        // the baseline.
        canvas.drawRoundRect(new RectF(x, y, x + barWidth, startGraphY), barWidth / 2, barWidth / 2, mPaint);
    }

    private void drawMissingData(int day, Canvas canvas) {
        int segment = segmentFromDay(day);

        drawBottomAlignedText(canvas, "x", (segmentWidth * segment) + barMargin + barWidth / 2, startGraphY);
    }
}
