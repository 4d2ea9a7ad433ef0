/*
 * Paints one calendar day cell in a single draw pass. The constructor resolves every colour from
 * the Context once, choosing the inverse set for dark mode, the contrast set for bold colours or
 * the default set. draw then layers a background, an optional four-sided border and an optional
 * dot. Without an Entry the dot comes from the Protocol schedule; with one it comes from the
 * Protocol's answer for that Entry or from the Entry's own flag. The inputs have no setters, so
 * any change to them needs a new instance.
 */
package com.lorrozo.tracker.drawables;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.lorrozo.tracker.R;
import com.lorrozo.tracker.models.ChoiceLevel;
import com.lorrozo.tracker.models.YesNo;
import com.lorrozo.tracker.realm.models.Entry;
import com.lorrozo.tracker.realm.models.Protocol;
import com.lorrozo.tracker.util.DimensionsUtil;

import java.util.Date;

/**
 * Draws one calendar day cell: a themed background, an optional border for today or the day being
 * edited, and a dot near the top when the day counts as a lorrozo day.
 */
@SuppressWarnings("FieldCanBeLocal")
public class DaySummaryDrawable extends Drawable {

    private Date day;
    private Entry entry;
    private Protocol protocol;
    private boolean dark;
    private boolean isToday;
    private boolean isEditingDay;
    /**
     * When true, draw uses the light text colour as the background instead of the theme
     * background, even in dark mode.
     */
    private boolean futureThisMonth;

    /**
     * Shared by the border lines and the dot. Each use sets its own colour before drawing, and the
     * 3 px stroke width set in the constructor matters for the lines.
     */
    private Paint mPaint = new Paint();

    private int colorNone;
    private int colorMild;
    private int colorModerate;
    private int colorSevere;
    private int colorUnspecified;
    private int colorToday;
    private int colorScheduledMicroday;
    private int colorPastMicroday;
    private int colorFutureThisMonth;

    private float circleRadius;

    public DaySummaryDrawable(Context context, Entry entry, Protocol protocol, boolean dark, boolean boldColors,
                              boolean isToday, boolean isEditingDay, Date day, boolean futureThisMonth) {
        super();

        mPaint.setStrokeWidth(3f);
        this.dark = dark;
        this.isToday = isToday;
        this.isEditingDay = isEditingDay;
        this.futureThisMonth = futureThisMonth;

        // dark is checked first, so boldColors has no effect in dark mode: dark=true with
        // boldColors=true still gets the Inverse colours.
        if (dark) {
            colorNone = ContextCompat.getColor(context, R.color.colorNoneInverse);
            colorMild = ContextCompat.getColor(context, R.color.colorMildInverse);
            colorModerate = ContextCompat.getColor(context, R.color.colorModerateInverse);
            colorSevere = ContextCompat.getColor(context, R.color.colorSevereInverse);
            // In dark mode this colour is also the cell background used by draw.
            colorUnspecified = ContextCompat.getColor(context, R.color.colorWhiteInverse);
            colorToday = ContextCompat.getColor(context, R.color.colorStatusInverse);
        } else if (boldColors) {
            colorNone = ContextCompat.getColor(context, R.color.colorNoneContrast);
            colorMild = ContextCompat.getColor(context, R.color.colorMildContrast);
            colorModerate = ContextCompat.getColor(context, R.color.colorModerateContrast);
            colorSevere = ContextCompat.getColor(context, R.color.colorSevereContrast);
            colorUnspecified = Color.WHITE;
            colorToday = ContextCompat.getColor(context, R.color.colorYesContrast);
        } else {
            colorNone = ContextCompat.getColor(context, R.color.colorNone);
            colorMild = ContextCompat.getColor(context, R.color.colorMild);
            colorModerate = ContextCompat.getColor(context, R.color.colorModerate);
            colorSevere = ContextCompat.getColor(context, R.color.colorSevere);
            colorUnspecified = Color.WHITE;
            colorToday = ContextCompat.getColor(context, R.color.colorStatus);
        }

        // The lorrozo dot colours are the same in every theme.
        colorScheduledMicroday = ContextCompat.getColor(context, R.color.colorSevere);
        colorPastMicroday = ContextCompat.getColor(context, R.color.colorSevereContrast);
        colorFutureThisMonth = ContextCompat.getColor(context, R.color.colorTextLight);

        circleRadius = DimensionsUtil.getDp(4, context.getResources());

        this.entry = entry;
        this.protocol = protocol;
        this.day = day;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Color the background according to theme
        if (futureThisMonth) {
            // futureThisMonth is tested before dark, so a future day of the current month gets
            // colorFutureThisMonth whatever the theme.
            canvas.drawColor(colorFutureThisMonth);
        } else if (dark) {
            canvas.drawColor(colorUnspecified);
        } else {
            canvas.drawColor(Color.WHITE);
        }

        // If it's today, or we are currently editing this day, draw borders
        if (isToday) {
            // isToday wins over isEditingDay, so the editing border in colorNone only appears on a
            // day that is not today.
            Rect bounds = getBounds();
            mPaint.setColor(colorToday);
            canvas.drawLine(0f, 0f, bounds.width(), 0f, mPaint);
            canvas.drawLine(0f, 0f, 0f, bounds.height(), mPaint);
            // The right and bottom lines sit one pixel in from width and height so they fall
            // inside the drawn area. All four lines are measured from 0,0 using only the width and
            // height of the bounds.
            canvas.drawLine(bounds.width() - 1, 0f, bounds.width() - 1, bounds.height(), mPaint);
            canvas.drawLine(0f, bounds.height() - 1, bounds.width(), bounds.height() - 1, mPaint);
        } else if (isEditingDay) {
            Rect bounds = getBounds();
            mPaint.setColor(colorNone);
            canvas.drawLine(0f, 0f, bounds.width(), 0f, mPaint);
            canvas.drawLine(0f, 0f, 0f, bounds.height(), mPaint);
            canvas.drawLine(bounds.width() - 1, 0f, bounds.width() - 1, bounds.height(), mPaint);
            canvas.drawLine(0f, bounds.height() - 1, bounds.width(), bounds.height() - 1, mPaint);
        }

        getLevel();

        Rect bounds = getBounds();
        float x = bounds.width();
        // unit is a tenth of the width, so unit * 5 is the horizontal centre. In a 100 x 80 cell
        // the dot is centred at (50, 16), 20% of the way down.
        float unit = x / 10;

        float y = bounds.height();

        // Mark lorrozo days with a dot near the top of the cell
        if (entry == null) {
            // Without an Entry, the dot marks days the Protocol's date rule schedules and always
            // uses the scheduled colour. Nothing else is drawn for such a cell.
            if (protocol != null && protocol.isLorrozoDay(day)) {
                mPaint.setColor(colorScheduledMicroday);
                canvas.drawCircle(unit * 5, y * 0.2f, circleRadius, mPaint);
            }
            return;
        } else if (protocol != null && protocol.isLorrozoDay(entry) == YesNo.YES) {
            // With an Entry, the Protocol's YesNo answer for that entry takes priority. The dot
            // uses the scheduled colour only when the cell is today and the past colour otherwise.
            mPaint.setColor(isToday ? colorScheduledMicroday : colorPastMicroday);
            canvas.drawCircle(unit * 5, y * 0.2f, circleRadius, mPaint);
        } else if (entry.realmGet$mdDay() != null && entry.realmGet$mdDay()) {
            mPaint.setColor(colorPastMicroday);
            canvas.drawCircle(unit * 5, y * 0.2f, circleRadius, mPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // NA
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        // NA
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    protected boolean onLevelChange(int level) {
        // Redraw the image.
        invalidateSelf();

        // Return true to indicate that the level change has been handled
        // and the drawable should be updated.
        return true;
    }

    /**
     * Maps a stored ChoiceLevel value to a theme colour chosen in the constructor, checking NONE,
     * MILD, MODERATE and SEVERE in that order. Any other value gets colorUnspecified, which is
     * white outside dark mode.
     */
    private int getColorForLevel(Integer level) {
        if (level == ChoiceLevel.NONE.dbVal()) {
            return colorNone;
        } else if (level == ChoiceLevel.MILD.dbVal()) {
            return colorMild;
        } else if (level == ChoiceLevel.MODERATE.dbVal()) {
            return colorModerate;
        } else if (level == ChoiceLevel.SEVERE.dbVal()) {
            return colorSevere;
        }
        return colorUnspecified;
    }
}
