/*
 * Plots one numeric value per day as dots joined by straight lines, on a vertical scale fitted to
 * the data. initDraw must run before the other draw steps, because it reads entries, which a
 * subclass fills, and sets numberLow, numberHigh and segmentHeight. drawHorizontalLines labels
 * four grid lines from numberHigh down toward numberLow. drawData places each dot by its value
 * within that range, and drawCircle records each dot's centre per day so drawConnectingLines can
 * join the dots in day order.
 */
package com.lorrozo.tracker.drawables;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;

import com.lorrozo.tracker.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class NumberChartDrawable extends ChartDrawable {
    protected int numberLow = Integer.MAX_VALUE;
    protected int numberHigh = Integer.MIN_VALUE;
    protected float lines = 4;
    protected float percentAboveHigh = 1.1f;
    protected float percentBelowLow = 0.95f;
    /**
     * When false, zero values are left out of the range and get no dot.
     */
    protected boolean allowZeros = false;
    protected Map<String, Double> entries;
    protected float segmentHeight;
    private Map<Integer, PointF> numberPoints = new HashMap<Integer, PointF>();

    public NumberChartDrawable(Context context, Last30DaysDTO last30DaysDTO, boolean trimDaysBeforeAndAfter, boolean includeTodayIfEmpty) {
        super(context, last30DaysDTO, trimDaysBeforeAndAfter, includeTodayIfEmpty);
    }

    @Override
    protected void initDraw() {
        for (Double number : entries.values()) {
            // Values are compared as doubles but stored truncated to int, so 62.9 becomes a bound
            // of 62.
            if (number == null || (!allowZeros && number == 0)) {
                continue;
            }

            if (number < numberLow) {
                numberLow = number.intValue();
            }
            if (number > numberHigh) {
                numberHigh = number.intValue();
            }
        }

        segmentHeight = graphHeight / lines;

        // If no usable value was found the sentinels stay in place, so a fixed range of 100 to 250
        // is used instead.
        if ((numberHigh - numberLow < 0) || numberLow == Integer.MAX_VALUE || numberHigh == Integer.MIN_VALUE) {
            numberHigh = 250;
            numberLow = 100;
        } else {
            // Pads the range by 5% below and 10% above; values 70 and 92 give (int) 66.5 = 66 and
            // (int) 101.2 = 101.
            numberLow = (int) ((float) numberLow * percentBelowLow);
            numberHigh = (int) ((float) numberHigh * percentAboveHigh);
            // Values below one can pad to the same bound; the range then spans one unit.
            if (numberHigh == numberLow) {
                numberHigh++;
            }
        }
    }

    @Override
    protected int getColorBackground() {
        return colorWhite;
    }

    @Override
    protected String getChartLabel() {
        return context.getString(R.string.weight_chart_label);
    }

    @Override
    protected void drawHorizontalLines(Canvas canvas) {
        //Draw the lines, with labels
        List<String> labels = new ArrayList<String>();
        float high = numberHigh;
        float space = ((float) (numberHigh - numberLow) / (lines - 1));

        // A step under 2 units would make whole-number labels repeat, so the labels get one
        // decimal place.
        if (space < 2) {
            DecimalFormat df = new DecimalFormat("#.#");
            float high2 = numberHigh;
            // The running value is rounded at each step, so rounding carries into later labels:
            // bounds 3 and 1 give a step of about 0.67 and the labels 3, 2.3, 1.6, 0.9.
            while (labels.size() < lines) {
                // rounded and formatted
                high2 = ((float) Math.round(high2 * 10)) / 10;
                labels.add(df.format(high2));
                high2 -= space;
            }
        } else {
            while (labels.size() < lines) {
                // Rounded at each label, so 88 yields the labels 88, 78, 67, 57.
                labels.add(Integer.toString(Math.round(high)));
                high -= space;
            }
        }
        drawExtendedLinesAndRightAlignedLabels(labels, lines, segmentHeight, canvas);
    }

    @Override
    protected void drawData(Canvas canvas) {
        mPaint.setColor(colorBars);

        for (String key : entries.keySet()) {
            Double number = entries.get(key);
            int day = getDayPositionForMonthAndDay(key);
            if (number != null) {
                drawCircle(day, number, canvas);
            }
        }

        // Runs after every dot is drawn, because it reads the points that drawCircle stored.
        drawConnectingLines(canvas);
    }

    private void drawCircle(int day, Double entry, Canvas canvas) {
        if (!allowZeros && entry == 0) {
            return;
        }

        int segment = segmentFromDay(day);
        float diameter = barWidth;

        // y position of the middle of the lowest segment
        float left = startGraphY - segmentHeight / 2;

        //the height of the graph area, minus the height below the segment, minus half of one segment height
        float height = graphHeight - (startGraphY - left) - segmentHeight / 2;

        // The span from numberLow to numberHigh maps onto graphHeight minus one segmentHeight,
        // starting half a segment above startGraphY; with graphHeight 400 and four lines,
        // segmentHeight is 100 and a value halfway through the range sits 150 px above the lowest
        // position.
        float top = left - ((entry.floatValue() - numberLow) / (numberHigh - numberLow)) * height;

        float x = ((segmentWidth * segment) + barWidth / 2 + barMargin);
        float y = top;

        RectF rectF = new RectF(x - barWidth / 2, y - diameter / 2, x + barWidth / 2, y + diameter / 2);
        canvas.drawRoundRect(rectF, barWidth / 2, barWidth / 2, mPaint);

        // Points are keyed by day, so a later dot for the same day replaces the earlier point.
        numberPoints.put(day, new PointF(x, y));
    }

    private void drawConnectingLines(Canvas canvas) {
        PointF lastPoint = null;
        // Days 0 to 31 are walked in order, so each dot joins the previous plotted day and days
        // without a dot are bridged by the line.
        for (int day = 0; day <= 31; day++) {
            PointF currentPoint = numberPoints.get(day);

            if (currentPoint == null) {
                continue;
            }

            if (lastPoint != null) {
                canvas.drawLine(lastPoint.x, lastPoint.y, currentPoint.x, currentPoint.y, mPaint);
            }

            lastPoint = currentPoint;
        }


    }
}
