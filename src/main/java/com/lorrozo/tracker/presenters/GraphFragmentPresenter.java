/*
 * Drives the graph screen for either the last 30 days or one chosen month. The service holds the
 * current period; the month buttons move it and then call refreshGraphs. refreshGraphs loads that
 * period's entries and derived data once and passes them, with the theme flags, to each draw call.
 * The next button is disabled while the last-30-days view shows and is re-enabled by any step
 * back.
 */
package com.lorrozo.tracker.presenters;

import com.lorrozo.tracker.realm.models.Entry;
import com.lorrozo.tracker.realm.models.EntryQuestion;
import com.lorrozo.tracker.realm.models.Medication;
import com.lorrozo.tracker.realm.models.Question;
import com.lorrozo.tracker.services.GraphFragmentService;
import com.lorrozo.tracker.views.GraphFragmentView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class GraphFragmentPresenter {

    /**
     * The pattern gives the full month name followed by a four-digit year for the month indicator
     * label.
     */
    private static DateFormat dateFormat = new SimpleDateFormat("MMMM yyyy");

    private GraphFragmentService service;
    private GraphFragmentView view;

    public GraphFragmentPresenter(GraphFragmentView view, GraphFragmentService service) {
        this.view = view;
        this.service = service;
    }

    /**
     * The screen opens on the last-30-days label, so there is no later period yet and the next
     * button starts disabled.
     */
    public void createView() {
        view.setLast30DaysIndicatorText();
        view.disableNextMonthButton();
    }

    public void refreshGraphs() throws ParseException {
        boolean isDarkTheme = view.isDarkTheme();
        boolean isContrastTheme = view.isContrastTheme();

        // Every derived map below is computed from these same entry values, so all graphs draw
        // from one set of entries.
        Map<String, Entry> entries = service.getCurrentMonthEntries();
        Map<String, EntryQuestion> weightValues = service.getWeightValues(entries.values());
        Map<String, EntryQuestion> menstruationValues = service.getMenstruationValues(entries.values());
        List<Question> lowHighCustomQuestions = service.getLowHighCustomQuestions();
        List<Question> yesNoCustomQuestions = service.getYesNoCustomQuestions();
        List<Question> numberCustomQuestions = service.getNumberCustomQuestions();
        Map<String, Map<String, Double>> customQuestionEntries = service.getCustomQuestionEntries(entries.values());
        List<Medication> medications = service.getMedications();
        Map<String, Map<String, Boolean>> medicationsTaken = service.getMedicationsTaken(entries.values());

        view.drawMicrodoseTakenGraph(entries, service.getLast30Days(), isDarkTheme, isContrastTheme);
        view.drawSleepBarGraph(entries, service.getLast30Days(), isDarkTheme, isContrastTheme);
        view.drawLowHighGraph(entries, lowHighCustomQuestions, customQuestionEntries, service.getLast30Days(), isDarkTheme, isContrastTheme);
        view.drawYesNoGraph(entries, yesNoCustomQuestions, customQuestionEntries, service.getLast30Days(), isDarkTheme, isContrastTheme);
        view.drawWeightGraph(weightValues, service.getLast30Days(), isDarkTheme, isContrastTheme);
        view.drawCustomNumbersGraph(entries, numberCustomQuestions, customQuestionEntries, service.getLast30Days(), isDarkTheme, isContrastTheme);
        view.drawMedicationsGraph(entries, medications, medicationsTaken, service.getLast30Days(), isDarkTheme, isContrastTheme);

        // Like the weight graph, the menstrual graph gets only its extracted values, not the full
        // entry map.
        view.drawMenstrualGraph(menstruationValues, service.getLast30Days(), isDarkTheme, isContrastTheme);
    }

    /**
     * Stepping back always leaves a later period to return to, which is why the next button is
     * enabled without any check before redrawing.
     */
    public void prevMonthClicked() throws ParseException {
        service.prevMonth();

        String dateText = formatDate(service.getCurrentMonth());
        view.setMonthIndicatorText(dateText);
        view.enableNextMonthButton();

        refreshGraphs();
    }

    public void nextMonthClicked() throws ParseException  {
        // nextDateIfNotFuture reports whether a next month was reached. When it was not and the
        // service reports the last-30-days period, the label and the disabled button return to
        // their starting state. Graphs are redrawn in every case.
        boolean hasNextMonth = service.nextDateIfNotFuture();

        if (hasNextMonth) {
            String dateText = formatDate(service.getCurrentMonth());
            view.setMonthIndicatorText(dateText);
        }
        else {
            if (service.isLast30Days()) {
                view.setLast30DaysIndicatorText();
                view.disableNextMonthButton();
            }
        }

        refreshGraphs();
    }

    /**
     * Passes the month held by the service, so the overview matches whichever period the month
     * buttons last selected.
     */
    public void overviewGraphClicked() {
        view.showOverviewGraph(service.getCurrentMonth());
    }

    private String formatDate(Date date) {
        return dateFormat.format(date);
    }

}
