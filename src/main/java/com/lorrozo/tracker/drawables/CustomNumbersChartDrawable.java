/*
 * Number chart for one custom question. For each dated entry, the constructor picks the value
 * recorded for this question and stores it under the same month-day key for the base chart to
 * plot. The background comes from the whiteBg flag and the title from the question's name.
 */
package com.lorrozo.tracker.drawables;

import android.content.Context;

import com.lorrozo.tracker.realm.models.Entry;
import com.lorrozo.tracker.realm.models.Question;

import java.util.HashMap;
import java.util.Map;

public class CustomNumbersChartDrawable extends NumberChartDrawable {
    private Question question;
    private boolean whiteBg;

    public CustomNumbersChartDrawable(Context context, Map<String, Entry> entriesByDate, Question question,
                                      Map<String, Map<String, Double>> entryModulationsByEntry, Last30DaysDTO last30Days,
                                      boolean whiteBg, boolean darkTheme, boolean contrastTheme) {
        super(context, last30Days, darkTheme, contrastTheme);
        this.question = question;
        this.whiteBg = whiteBg;

        // A day is skipped when its entry is null, when entryModulationsByEntry has nothing under
        // the entry's id, or when there is no value for this question's id. Zero values are stored
        // like any other.
        entries = new HashMap<>();
        allowZeros = true;

        for(String monthDay : entriesByDate.keySet()) {
            Entry entry = entriesByDate.get(monthDay);
            if(entry != null) {
                Map<String, Double> entryModulations = entryModulationsByEntry.get(entry.realmGet$id());
                if(entryModulations != null) {
                    Double dayValue = entryModulations.get(question.realmGet$id());
                    if(dayValue != null) {
                        entries.put(monthDay, dayValue);
                    }
                }
            }
        }
    }

    @Override
    protected int getColorBackground() {
        // White background when requested, otherwise the theme's grey.
        return whiteBg ? colorWhite : colorGreyBackground;
    }

    @Override
    protected String getChartLabel() {
        return question.realmGet$name();
    }
}
