/*
 * Builds display labels for medications from name, dose, unit, time of day and frequency, using
 * localized strings from the app resources. It also checks whether a numeric string falls within
 * bounds. The report label shortens the name with ".." when the label exceeds a character limit,
 * and that limit is one lower when LanguageUtil reports non-Latin characters.
 */
package com.lorrozo.tracker.util;

import android.content.Context;

import com.lorrozo.tracker.R;
import com.lorrozo.tracker.models.Frequency;
import com.lorrozo.tracker.models.TimeOfDay;
import com.lorrozo.tracker.models.YesNo;

public class StringUtil {

    private Context context;

    public StringUtil(Context context) {
        this.context = context;
    }

    /**
     * The label is the name, a comma, the dose via Double.toString, the unit, then an optional
     * parenthesized part and a taken suffix. For example, name Aspirin, dose 100.0, unit mg, time
     * ANY, frequency EVERYDAY and taken NO give "Aspirin, 100.0mg".
     */
    public String getMedicationLabel(String name, Double dose, String unit, TimeOfDay timeOfDay, Frequency frequency, YesNo taken) {
        StringBuilder label = new StringBuilder();

        label.append(name);
        label.append(", ");
        label.append(Double.toString(dose));
        label.append(unit);

        // Parentheses open when the time of day is not ANY or the frequency is not EVERYDAY.
        // Inside them, any time other than ANY or AM is written with the PM string, and only
        // ASNEEDED adds frequency text.
        boolean hasConditions = (timeOfDay != TimeOfDay.ANY || frequency != Frequency.EVERYDAY);

        if (hasConditions) {
            label.append(" (");

            if (timeOfDay != TimeOfDay.ANY) {
                if (timeOfDay == TimeOfDay.AM) {
                    label.append(context.getString(R.string.am_pm_am_choice));
                } else {
                    label.append(context.getString(R.string.am_pm_pm_choice));
                }
            }

            if (frequency == Frequency.ASNEEDED) {
                if (timeOfDay != TimeOfDay.ANY) {
                    // The separator is added only when a time string already sits inside the
                    // parentheses.
                    label.append(", ");
                }

                label.append(context.getString(R.string.frequency_asneeded_choice).toLowerCase());
            }

            label.append(")");
        }

        if (taken == YesNo.YES) {
            label.append(" - ");
            label.append(context.getString(R.string.taken));
        }

        return label.toString();
    }

    /**
     * Builds name(dose) followed by a space, then any lowercase AM or PM string and the as-needed
     * text, with no parentheses around those conditions.
     */
    public String getMedicationReportLabel(Context context, String name, String dose, TimeOfDay tod, Frequency frequency) {
        StringBuilder label = new StringBuilder();

        label.append(name);
        label.append("(");
        label.append(dose);
        label.append(") ");

        boolean hasConditions = (tod != TimeOfDay.ANY || frequency != Frequency.EVERYDAY);

        if (hasConditions) {
            if (tod != TimeOfDay.ANY) {
                if (tod == TimeOfDay.AM) {
                    label.append(context.getString(R.string.am_pm_am_choice).toLowerCase());
                } else {
                    label.append(context.getString(R.string.am_pm_pm_choice).toLowerCase());
                }
            }

            if (frequency == Frequency.ASNEEDED) {
                if (tod != TimeOfDay.ANY) {
                    label.append(" ");
                }

                label.append(context.getString(R.string.e_report_as_needed));
            }
        }

        String labelStr = label.toString();

        // The limit is 25 characters, or 24 when LanguageUtil.isLatinCharacters returns false.
        int maxChars = 25;

        if (!LanguageUtil.isLatinCharacters(context)) {
            maxChars = 24;
        }

        int labelLen = labelStr.length();

        // Only the name is shortened. For example, a 20-character name with dose 50mcg gives a
        // 28-character label, 3 over the limit of 25, so the name keeps its first 17 characters
        // and gains "..".
        if (labelLen > maxChars) {
            String nameOnly = name;
            int nameLen = name.length();
            int charsToCut = labelLen - maxChars;
            int cutNameTo = nameLen - charsToCut;

            // When the cut would leave fewer than 8 characters, the name is cut to a third of its
            // length instead; for example, 12 characters become 4.
            if (cutNameTo < 8) {
                cutNameTo = nameLen / 3;
            }

            nameOnly = nameOnly.substring(0, cutNameTo);
            // replace swaps every occurrence of the full name in the label for the shortened form.
            labelStr = labelStr.replace(name, nameOnly + "..");
        }

        return labelStr;
    }

    /**
     * Null or empty input counts as in range and returns true. Otherwise the value must parse as a
     * double and lie within min and max inclusive; for example, "7.5" with bounds 0 and 10 gives
     * true, and "abc" gives false.
     */
    public static boolean checkStringInRange(String value, double min, double max) {
        if (value != null && !"".equals(value)) {
            try {
                Double dvalue = Double.parseDouble(value);

                return dvalue >= min && dvalue <= max;
            } catch (NumberFormatException e) {
                return false;
            }
        }

        return true;
    }

}
