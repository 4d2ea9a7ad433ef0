/*
 * Contract for a view that charts tracked data: it draws an overview graph from a start date,
 * switches between a month label and a last-30-days label, and enables or disables the next-month
 * button. Each draw method takes the same Last30DaysDTO plus explicit dark and contrast flags,
 * which callers can read from isDarkTheme and isContrastTheme, so the charts do not query the
 * theme themselves.
 */
package com.lorrozo.tracker.views;

import com.lorrozo.tracker.drawables.Last30DaysDTO;
import com.lorrozo.tracker.realm.models.Entry;
import com.lorrozo.tracker.realm.models.EntryQuestion;
import com.lorrozo.tracker.realm.models.Medication;
import com.lorrozo.tracker.realm.models.Question;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface GraphFragmentView {
    void showOverviewGraph(Date startDate);

    void setLast30DaysIndicatorText();

    void disableNextMonthButton();

    void setMonthIndicatorText(String monthYear);

    void enableNextMonthButton();

    /**
     * The number, yes/no and low-high charts share one shape: Entry objects keyed by string, the
     * active questions to plot, and a two-level string-keyed map of Double values.
     */
    void drawCustomNumbersGraph(Map<String, Entry> last30DaysEntries, List<Question> last30DaysActiveCustomNumbers, Map<String, Map<String, Double>> last30DaysCustomNumbers, Last30DaysDTO last30Days, boolean isDark, boolean isContrast);

    void drawYesNoGraph(Map<String, Entry> last30DaysEntries, List<Question> last30DaysActiveCustomYesNos, Map<String, Map<String, Double>> last30DaysCustomYesNos, Last30DaysDTO last30Days, boolean isDark, boolean isContrast);

    void drawLowHighGraph(Map<String, Entry> last30DaysEntries, List<Question> last30DaysActiveCustomLowHighs, Map<String, Map<String, Double>> last30DaysCustomLowHighs, Last30DaysDTO last30Days, boolean isDark, boolean isContrast);

    /**
     * Same shape as the question charts, but it takes Medication instead of Question and holds
     * Boolean values in the nested map.
     */
    void drawMedicationsGraph(Map<String, Entry> last30DaysEntries, List<Medication> last30DaysActiveMedications, Map<String, Map<String, Boolean>> last30DaysMedications, Last30DaysDTO last30Days, boolean isDark, boolean isContrast);

    /**
     * The menstrual and weight charts take EntryQuestion maps instead of Entry maps and receive no
     * separate question list.
     */
    void drawMenstrualGraph(Map<String, EntryQuestion> last30DaysEntries, Last30DaysDTO last30Days, boolean isDark, boolean isContrast);

    void drawWeightGraph(Map<String, EntryQuestion> last30DaysEntries, Last30DaysDTO last30Days, boolean isDark, boolean isContrast);

    void drawSleepBarGraph(Map<String, Entry> last30DaysEntries, Last30DaysDTO last30Days, boolean isDark, boolean isContrast);

    void drawMicrodoseTakenGraph(Map<String, Entry> last30DaysEntries, Last30DaysDTO last30Days, boolean isDark, boolean isContrast);

    boolean isContrastTheme();

    boolean isDarkTheme();
}
