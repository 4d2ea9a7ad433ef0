/*
 * Feeds a map of day keys to answers into the number chart by copying each non-null answer's value
 * into the inherited entries map, which initDraw later reads. The whiteBg flag picks the
 * background colour.
 */
package com.lorrozo.tracker.drawables;

import android.content.Context;

import com.lorrozo.tracker.realm.models.EntryQuestion;

import java.util.HashMap;
import java.util.Map;

public class WeightChartDrawable extends NumberChartDrawable {
    private boolean whiteBg;

    public WeightChartDrawable(Context context, Map<String, EntryQuestion> entryQuestions, Last30DaysDTO last30DaysDTO, boolean whiteBg, boolean trimDaysBeforeAndAfter, boolean includeTodayIfEmpty) {
        super(context, last30DaysDTO, trimDaysBeforeAndAfter, includeTodayIfEmpty);
        this.entries = new HashMap<>();

        this.whiteBg = whiteBg;
        for (String key : entryQuestions.keySet()) {
            EntryQuestion entryQuestion = entryQuestions.get(key);
            // Null answers are dropped; a non-null answer with a null value is kept and then
            // skipped when the range and dots are computed.
            if (entryQuestion != null) {
                entries.put(key, entryQuestion.realmGet$value());
            }
        }
    }

    @Override
    protected int getColorBackground() {
        return whiteBg ? colorWhite : colorGreyBackground;
    }

}
