/*
 * Draws a one-row chart that puts a round dot on each day whose menstruation answer is a non-zero
 * number. The constructor keeps the caller's map of day keys to answers. drawData walks that map,
 * turns each key into a day position and passes the answer to drawCircle, which centres the dot in
 * the single row that drawHorizontalLines labels.
 */
package com.lorrozo.tracker.drawables;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.lorrozo.tracker.R;
import com.lorrozo.tracker.realm.models.EntryQuestion;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MenstrualChartDrawable extends ChartDrawable {

    private Map<String, EntryQuestion> menstruationValues;

    public MenstrualChartDrawable(Context context, Map<String, EntryQuestion> menstruationValues, Last30DaysDTO last30DaysDTO, boolean trimDaysBeforeAndAfter, boolean includeTodayIfEmpty) {
        super(context, last30DaysDTO, trimDaysBeforeAndAfter, includeTodayIfEmpty);
        this.menstruationValues = menstruationValues;
    }

    @Override
    protected int getColorBackground() {
        return colorGreyBackground;
    }

    @Override
    protected String getChartLabel() {
        return context.getString(R.string.menstrual_chart_label);
    }

    @Override
    protected void drawHorizontalLines(Canvas canvas) {
        List<String> labels = new ArrayList<String>();
        labels.add(context.getString(R.string.menses));
        // One label and one row spanning the whole graph height, so the row's centre is
        // graphHeight / 2 above startGraphY, which is where drawCircle puts its dots.
        drawLinesAndLabels(labels, 1, graphHeight, canvas);
    }

    @Override
    protected void drawData(Canvas canvas) {
        mPaint.setColor(colorBars);

        // Days whose answer is null are skipped and leave no mark, unlike charts that draw an "x"
        // for missing data.
        for (String key : menstruationValues.keySet()) {
            EntryQuestion menstruationValue = menstruationValues.get(key);
            int day = getDayPositionForMonthAndDay(key);
            if (menstruationValue != null) {
                // realmGet$value yields a Double, so this calls the Double overload, which draws
                // nothing for 0 or null.
                drawCircle(day, menstruationValue.realmGet$value(), canvas);
            }
        }
    }


    private void drawCircle(int day, Boolean entry, Canvas canvas) {
        if (entry == null) {
            return;
        }

        drawCircle(day, entry ? 1d : 0d, canvas);
    }

    private void drawCircle(int day, Double entry, Canvas canvas) {
        if (entry == null || entry == 0) {
            return;
        }

        int segment = segmentFromDay(day);

        // Width and height are both barWidth and the corner radius is half of that, so the rounded
        // rectangle is a circle.
        float height = barWidth;
        float x = segmentWidth * segment + barMargin;
        float y = (startGraphY - graphHeight / 2) - height / 2;
        canvas.drawRoundRect(new RectF(x, y, x + barWidth, y + height), barWidth / 2, barWidth / 2, mPaint);
    }

}
