/*
 * Base for day-by-day charts drawn onto a Canvas over a 30-day window. draw() fills the
 * background, works out layout sizes from the clip bounds, then calls initDraw, drawBorders,
 * drawGrid and the subclass's drawHorizontalLines and drawData, in that order. The width is split
 * into 39 equal segments, with day 1 in segment 7. The helpers turn day slots and month-day keys
 * into positions and axis labels using the Last30DaysDTO start day and month length. All lines and
 * text go through one shared Paint, so any setting one step leaves behind carries into the next.
 */
package com.lorrozo.tracker.drawables;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import androidx.core.content.ContextCompat;

import com.lorrozo.tracker.R;
import com.lorrozo.tracker.util.DimensionsUtil;

import java.util.Calendar;
import java.util.List;

public abstract class ChartDrawable extends Drawable {
    protected Context context;
    /**
     * May be null; day labels and positions then fall back to raw day numbers.
     */
    protected Last30DaysDTO last30Days;
    protected boolean darkTheme;
    protected boolean contrastTheme;

    protected int colorBars;
    protected int colorLines;
    protected int colorLinesFaint;
    protected int colorGreyBackground;
    protected int colorTextLight;
    protected int colorText;
    protected int colorWhite;
    protected int colorNone;
    protected int colorMild;
    protected int colorModerate;
    protected int colorSevere;

    /**
     * Both margins are raw pixels. textMargin separates axis labels from the baseline, and
     * barMargin is trimmed from each side of a segment to get barWidth.
     */
    protected float textMargin = 3;
    protected float barMargin = 2;

    /**
     * Scratch rectangle reused by the text-alignment helpers; each call overwrites it with
     * getTextBounds.
     */
    private Rect r = new Rect();

    /**
     * The layout fields below are recomputed at the start of every draw() and only hold valid
     * values from then on. Subclasses should read them in initDraw, drawHorizontalLines or
     * drawData, not in their constructors.
     */
    protected float width;
    protected float height;
    protected float gutterHeight;
    protected float graphHeight;

    protected float hourHeight;
    protected float barWidth;

    protected float startGraphX;
    protected float graphEndY;
    protected float startGraphY;
    protected float segmentWidth;

    private static Calendar cal;

    protected int titleTextSizeDp;
    protected int labelTextSizeDp;
    protected int smallLabelTextSizeDp;

    public ChartDrawable(Context context, Last30DaysDTO last30Days, boolean darkTheme, boolean contrastTheme) {
        this.context = context;
        this.last30Days = last30Days;
        this.darkTheme = darkTheme;
        this.contrastTheme = contrastTheme;

        // Dark theme wins: if darkTheme and contrastTheme are both true, the inverse colours are
        // used. Colours are resolved once here and are not re-read on later draws.
        if(darkTheme) {
            colorBars = ContextCompat.getColor(context, R.color.colorNoInverse);
            colorLines = ContextCompat.getColor(context, R.color.colorButtonBorderInverse);
            colorLinesFaint = ContextCompat.getColor(context, R.color.colorUnselectedInverse);
            colorGreyBackground = ContextCompat.getColor(context, R.color.colorLightBackgroundInverse);
            colorTextLight = ContextCompat.getColor(context, R.color.colorTextLightInverse);
            colorText = ContextCompat.getColor(context, R.color.colorTextInverse);
            colorWhite = ContextCompat.getColor(context, R.color.colorWhiteInverse);
            colorNone = ContextCompat.getColor(context, R.color.colorNoneInverse);
            colorMild = ContextCompat.getColor(context, R.color.colorMildInverse);
            colorModerate = ContextCompat.getColor(context, R.color.colorModerateInverse);
            colorSevere = ContextCompat.getColor(context, R.color.colorSevereInverse);
        } else if(contrastTheme) {
            colorBars = ContextCompat.getColor(context, R.color.colorYesContrast);
            colorLines = ContextCompat.getColor(context, R.color.colorButtonBorder);
            colorLinesFaint = ContextCompat.getColor(context, R.color.colorBackground);
            colorGreyBackground = ContextCompat.getColor(context, R.color.colorLightBackground);
            colorTextLight = ContextCompat.getColor(context, R.color.colorTextLight);
            colorText = ContextCompat.getColor(context, R.color.colorText);
            colorWhite = Color.WHITE;
            colorNone = ContextCompat.getColor(context, R.color.colorNoneContrast);
            colorMild = ContextCompat.getColor(context, R.color.colorMildContrast);
            colorModerate = ContextCompat.getColor(context, R.color.colorModerateContrast);
            colorSevere = ContextCompat.getColor(context, R.color.colorSevereContrast);
        } else {
            colorBars = ContextCompat.getColor(context, R.color.colorYes);
            colorLines = ContextCompat.getColor(context, R.color.colorButtonBorder);
            colorLinesFaint = ContextCompat.getColor(context, R.color.colorBackground);
            colorGreyBackground = ContextCompat.getColor(context, R.color.colorLightBackground);
            colorTextLight = ContextCompat.getColor(context, R.color.colorTextLight);
            colorText = ContextCompat.getColor(context, R.color.colorText);
            colorWhite = Color.WHITE;
            colorNone = ContextCompat.getColor(context, R.color.colorNone);
            colorMild = ContextCompat.getColor(context, R.color.colorMild);
            colorModerate = ContextCompat.getColor(context, R.color.colorModerate);
            colorSevere = ContextCompat.getColor(context, R.color.colorSevere);
        }
    }

    abstract protected void drawHorizontalLines(Canvas canvas);

    abstract protected void drawData(Canvas canvas);

    abstract protected String getChartLabel();

    abstract protected int getColorBackground();

    /**
     * Hook that runs after the layout fields are set and before anything is drawn; it does nothing
     * by default.
     */
    protected void initDraw() {

    }

    /**
     * Maps a day number to its horizontal segment, so day 1 lands in segment 7, the segment that
     * starts at startGraphX.
     */
    protected int segmentFromDay(int day) {
        return day + 6;
    }

    /**
     * Single Paint shared by every drawing helper. Each helper sets the colour, stroke width, text
     * size or alignment it needs; anything it leaves unset keeps whatever the previous step used.
     */
    protected Paint mPaint = new Paint();

    @Override
    public void draw(Canvas canvas) {
        // background
        canvas.drawColor(getColorBackground());


        // The size comes from the canvas clip bounds, so the chart fills whatever area is being
        // drawn.
        Rect bounds = new Rect();
        canvas.getClipBounds(bounds);
        width = bounds.width();
        height = bounds.height();

        titleTextSizeDp = DimensionsUtil.getDp(13, context.getResources());
        labelTextSizeDp = DimensionsUtil.getDp(11, context.getResources());
        smallLabelTextSizeDp = DimensionsUtil.getDp(9, context.getResources());

        gutterHeight = DimensionsUtil.getDp(45, context.getResources());
        graphHeight = height - (2.f * gutterHeight);

        // The width is split into 5.5 + 31 + 2.5 = 39 equal segments. For a 390 px wide canvas,
        // segmentWidth is 10 and barWidth is 10 - 4 = 6.
        segmentWidth = width / (5.5f + 31 + 2.5f);
        barWidth = segmentWidth - (2 * barMargin);

        // Y grows downwards, so the graph runs from startGraphY near the bottom up to graphEndY.
        // This leaves gutterHeight above and below the graph for titles and labels.
        startGraphY = height - gutterHeight;
        startGraphX = segmentWidth * 7;
        graphEndY = gutterHeight;

        initDraw();

        // The grid is drawn before the data so bars and lines sit on top of it.
        drawBorders(canvas);
        drawGrid(canvas);
        drawHorizontalLines(canvas);
        drawData(canvas);
    }

    public void drawBorders(Canvas canvas) {
        mPaint.setStrokeWidth(1);
        mPaint.setColor(colorLines);

        // Sleep charts get no top border; every other chart gets one at y = 1.
        if(!(this instanceof SleepChartDrawable)) {
            canvas.drawLine(0, 1, width, 1, mPaint);
        }
        canvas.drawLine(0, height, width, height, mPaint);
    }

    public void drawGrid(Canvas canvas) {
        mPaint.setStrokeWidth(1);
        mPaint.setTextSize(titleTextSizeDp);

        mPaint.setColor(colorLines);
        canvas.drawLine(0, startGraphY, width, startGraphY, mPaint);

        mPaint.setColor(colorLinesFaint);

        // single day lines
        for(int i = 8; i < 35; i++) {
            // Because barWidth / 2 equals segmentWidth / 2 - barMargin, each x works out to (i -
            // 0.5) * segmentWidth, the centre of segment i - 1. With segmentWidth 10, i = 8 gives
            // x = 75, the middle of day 1.
            canvas.drawLine(
                    (segmentWidth * i) - barMargin - barWidth / 2, startGraphY,
                    (segmentWidth * i) - barMargin - barWidth / 2, graphEndY, mPaint);
        }

        mPaint.setColor(colorLines);
        mPaint.setStrokeWidth(2);

        // The day-1 line and the week lines at days 7, 14, 21 and 28 are drawn again, thicker and
        // in the stronger line colour, over the faint ones.
        canvas.drawLine(
                (segmentWidth * 8) - barMargin - barWidth / 2, startGraphY,
                (segmentWidth * 8) - barMargin - barWidth / 2, graphEndY, mPaint);

        // week lines

        canvas.drawLine(
                (segmentWidth * 14) - barMargin - barWidth / 2, startGraphY,
                (segmentWidth * 14) - barMargin - barWidth / 2, graphEndY, mPaint);
        canvas.drawLine(
                (segmentWidth * 21) - barMargin - barWidth / 2, startGraphY,
                (segmentWidth * 21) - barMargin - barWidth / 2, graphEndY, mPaint);
        canvas.drawLine(
                (segmentWidth * 28) - barMargin - barWidth / 2, startGraphY,
                (segmentWidth * 28) - barMargin - barWidth / 2, graphEndY, mPaint);
        canvas.drawLine(
                (segmentWidth * 35) - barMargin - barWidth / 2, startGraphY,
                (segmentWidth * 35) - barMargin - barWidth / 2, graphEndY, mPaint);

        mPaint.setStrokeWidth(1);
        mPaint.setColor(colorTextLight);
        // Each week label sits under its week line; slot 7 goes under the line at segment 14,
        // which is the centre of day 7.
        drawTopAlignedText(canvas, getLabelForDaySlot(7),
                (segmentWidth * 14) - barMargin - barWidth / 2, startGraphY);
        drawTopAlignedText(canvas, getLabelForDaySlot(14),
                (segmentWidth * 21) - barMargin - barWidth / 2, startGraphY);
        drawTopAlignedText(canvas, getLabelForDaySlot(21),
                (segmentWidth * 28) - barMargin - barWidth / 2, startGraphY);
        drawTopAlignedText(canvas, getLabelForDaySlot(28),
                (segmentWidth * 35) - barMargin - barWidth / 2, startGraphY);

        Rect r = new Rect();
        String dayLabel = context.getString(R.string.day_of_month);
        mPaint.getTextBounds(dayLabel, 0, dayLabel.length(), r);
        // The axis title is centred horizontally; subtracting r.left accounts for glyph bounds
        // that do not start at x = 0.
        drawText(canvas, dayLabel, width / 2 - r.width() / 2 - r.left, startGraphY + (titleTextSizeDp * 2.5f));

        String chartLabel = getChartLabel();
        // The chart title is drawn bold above the graph. The original typeface is then restored so
        // later text on the shared Paint is not bold.
        Typeface originalTypeface = mPaint.getTypeface();
        Typeface boldTypeface = Typeface.create(originalTypeface, Typeface.BOLD);
        mPaint.setTypeface(boldTypeface);
        mPaint.getTextBounds(chartLabel, 0, chartLabel.length(), r);
        drawText(canvas, chartLabel, width / 2 - r.width() / 2 - r.left, gutterHeight - (titleTextSizeDp * 1.5f));
        mPaint.setTypeface(originalTypeface);
    }

    /**
     * Turns a slot in the 30-day window into a day-of-month label, wrapping into the next month.
     * Example: for a window starting on day 20 of a 31-day month, daysInFirstMonth is 11, so slot
     * 7 gives "27" and slot 14 gives "3".
     */
    protected String getLabelForDaySlot(int slot) {
        if(last30Days != null) {
            int startDay = last30Days.getStartDay();
            int daysInFirstMonth = last30Days.getStartMonthLength() - startDay;

            if(slot <= daysInFirstMonth) {
                return Integer.toString(startDay + slot);
            } else {
                return Integer.toString(slot - daysInFirstMonth);
            }
        } else {
            return Integer.toString(slot);
        }
    }

    /**
     * Inverse of getLabelForDaySlot: splits the key on '-' into month and day, then counts from
     * the window's start day. With start day 20 and month length 31, day 25 of the start month
     * gives 5, and day 3 of any other month gives 11 + 3 = 14. A key with no dash, or with
     * non-numeric parts, throws.
     */
    protected int getDayPositionForMonthAndDay(String monthDay) {
        String[] split = monthDay.split("-");
        int month = Integer.parseInt(split[0]);
        int day = Integer.parseInt(split[1]);

        if(last30Days == null) {
            // Without window information, the day of the month is used directly as the position.
            return day;
        }
        if(month == last30Days.getStartMonth()) {
            return day - last30Days.getStartDay();
        } else {
            return (last30Days.getStartMonthLength() - last30Days.getStartDay() + day);
        }
    }

    protected void drawText(Canvas canvas, String text, float x, float y) {
        canvas.drawText(text, x, y, mPaint);
    }

    /**
     * Places the text so it ends just left of x and is vertically centred on y. Adding r.height()
     * / 2 - r.bottom moves the baseline so the glyph box straddles y.
     */
    protected void drawRightAlignedText(Canvas canvas, String text, float x, float y) {
        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.getTextBounds(text, 0, text.length(), r);
        drawText(canvas, text, x - r.width() - r.left * 2, y + r.height() / 2 - r.bottom);
    }

    /**
     * Wraps the text to the width maxX - minX with a StaticLayout built from a copy of the given
     * Paint, then centres the whole block vertically on y. The canvas is translated to the block's
     * top-left and restored afterwards, so later drawing is unaffected.
     */
    protected void drawLeftAlignedBoundedText(Canvas canvas, Paint paint, String text, float minX, float maxX, float y) {
        TextPaint textPaint = new TextPaint(paint);
        StaticLayout textLayout = new StaticLayout(text, textPaint, (int) (maxX - minX), Layout.Alignment.ALIGN_NORMAL, 1.f, 0.f, false);

        float textYOffset = y - (textLayout.getHeight() / 2);
        canvas.save();
        canvas.translate(minX, textYOffset);
        textLayout.draw(canvas);
        canvas.restore();
    }

    /**
     * Centres the text on x and puts its top textMargin pixels below y, which suits labels under
     * the baseline.
     */
    protected void drawTopAlignedText(Canvas canvas, String text, float x, float y) {
        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.getTextBounds(text, 0, text.length(), r);
        drawText(canvas, text, x - r.width() / 2 - r.left, y + r.height() - r.bottom + textMargin);
    }

    /**
     * Centres the text on x with its baseline on y.
     */
    protected void drawBottomAlignedText(Canvas canvas, String text, float x, float y) {
        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.getTextBounds(text, 0, text.length(), r);
        drawText(canvas, text, x - r.width() / 2 - r.left, y);
    }

    /**
     * Centres the text on x and shifts it down by half its height so it sits roughly centred on y.
     */
    protected void drawCenteredText(Canvas canvas, String text, float x, float y) {
        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.getTextBounds(text, 0, text.length(), r);
        drawText(canvas, text, x - r.width() / 2 - r.left, y + r.height() / 2);
    }

    /**
     * Rotates 270 degrees around (x, y) so the text reads bottom to top, centred on that point,
     * then rotates back. The two rotations must stay paired, or every later draw comes out
     * rotated.
     */
    protected void drawVerticalText(Canvas canvas, String text, float x, float y) {
        canvas.rotate(270, x, y);
        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.getTextBounds(text, 0, text.length(), r);
        drawText(canvas, text, x - r.width() / 2 - r.left, y + r.height() / 2 - r.bottom);
        canvas.rotate(-270, x, y);
    }

    /**
     * Levels 0 to 3 map to the none, mild, moderate and severe colours; any other value falls back
     * to the bar colour.
     */
    protected int colorForLevel(int level) {
        switch (level) {
            case 0:
                return colorNone;
            case 1:
                return colorMild;
            case 2:
                return colorModerate;
            case 3:
                return colorSevere;
        }
        return colorBars;
    }

    /**
     * Variant whose lines start 4 segments in and whose labels are right-aligned to that point
     * instead of wrapped.
     */
    protected void drawExtendedLinesAndRightAlignedLabels(List<String> totalRatingLabels, float totalRating, float ratingGraphHeight, Canvas canvas) {
        drawLinesAndLabels(totalRatingLabels, totalRating, ratingGraphHeight, canvas, true);
    }

    protected void drawLinesAndLabels(List<String> totalRatingLabels, float totalRating, float ratingGraphHeight, Canvas canvas) {
        drawLinesAndLabels(totalRatingLabels, totalRating, ratingGraphHeight, canvas, false);
    }

    /**
     * Draws totalRating horizontal lines, one through the middle of each rating band of height
     * ratingGraphHeight, and labels them top to bottom in list order. Example: totalRating 3, band
     * height 20 and startGraphY 200 give lines at 190, 170 and 150, and label 0 goes on the line
     * at 150. The list needs an entry for every label the second loop draws, or get throws.
     */
    private void drawLinesAndLabels(List<String> totalRatingLabels, float totalRating, float ratingGraphHeight, Canvas canvas, boolean extend) {
        mPaint.setStrokeWidth(1);
        mPaint.setTextSize(labelTextSizeDp);

        // Unextended lines start at the graph's left edge (segment 7); extended ones start 3
        // segments further left.
        float startingCoordinate = segmentWidth * (extend ? 4 : 7);

        mPaint.setColor(colorLines);
        for(int i = 1; i <= totalRating; i++) {
            canvas.drawLine(
                    startingCoordinate, startGraphY - i * ratingGraphHeight + ratingGraphHeight / 2,
                    width, startGraphY - i * ratingGraphHeight + ratingGraphHeight / 2, mPaint);
        }

        mPaint.setColor(colorTextLight);
        for(int i = 0; i < totalRating; i++) {
            if(extend) {
                drawRightAlignedText(canvas, totalRatingLabels.get(i), startingCoordinate, startGraphY - (totalRating - i) * ratingGraphHeight + ratingGraphHeight / 2);
            } else {
                // Unextended labels wrap inside the left margin, from half a segment in to half a
                // segment before the lines start.
                drawLeftAlignedBoundedText(canvas, mPaint, totalRatingLabels.get(i), segmentWidth / 2, startingCoordinate - segmentWidth / 2, startGraphY - (totalRating - i) * ratingGraphHeight + ratingGraphHeight / 2);
            }
        }
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
