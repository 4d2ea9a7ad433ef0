/*
 * Drives a numeric row that is either today's weight (tag WEIGHT) or a custom numeric question
 * (tag tag_custom_question), branching on the view's fragment tag throughout. The constructor
 * registers with the journal presenter and draws once. setNumberButtonClicked opens an input
 * dialog seeded with the stored value and label. numberRecorded parses and saves the entry, then
 * refreshView redraws the number from the service.
 */
package com.lorrozo.tracker.presenters;

import android.content.SharedPreferences;
import android.widget.EditText;

import com.lorrozo.tracker.R;
import com.lorrozo.tracker.realm.models.Question;
import com.lorrozo.tracker.services.NumberFragmentService;
import com.lorrozo.tracker.views.NumberFragmentView;

import io.realm.Realm;

public class NumberFragmentPresenter implements RefreshablePresenter {
    private NumberFragmentView view;
    private Realm realm;
    private NumberFragmentService service;

    public NumberFragmentPresenter(Realm realm,
                                   NumberFragmentView view,
                                   NumberFragmentService service) {
        this.realm = realm;
        this.view = view;
        this.service = service;

        JournalFragmentPresenter.getInstance().registerFragmentPresenter(this);
        refreshView();
    }

    public boolean getVisible(SharedPreferences sharedPref) {
        boolean visible = true;
        switch(view.getFragmentTag()) {
            case "WEIGHT":
                // Unlike the selector rows, weight defaults to hidden until SHOW_WEIGHT is set to
                // true.
                if (!sharedPref.getBoolean("SHOW_WEIGHT", false)) {
                    visible = false;
                }
                break;
        }
        return visible;
    }

    public void setNumberButtonClicked() {
        Double number = null;
        String label;
        switch(view.getFragmentTag()) {
            case "WEIGHT":
                number = service.getWeight();
                // falls through to the custom question lookup
            case "tag_custom_question":
                Question question = service.getCustomQuestion(view.getCustomQuestionId());
                if (question != null) {
                    label = question.realmGet$name();
                    number = service.getCustomQuestionNumber(question);
                } else {
                    label = "";
                }
                break;
            // Unknown tags open the dialog with a null number and a null label.
            default:
                label = null;
                number = null;
                break;
        }
        view.showSetNumberDialog(number, label);
    }

    public void numberRecorded(EditText numberView) {
        Double number;
        // A null view, null text or blank input saves null. Other non-numeric text makes
        // parseDouble throw NumberFormatException. parseDouble ignores surrounding whitespace, so
        // " 72.5 " gives 72.5.
        if (numberView != null && numberView.getText() != null &&
                !"".equals(numberView.getText().toString().trim())) {
            number = Double.parseDouble(numberView.getText().toString());
        } else {
            number = null;
        }

        switch(view.getFragmentTag()) {
            case "WEIGHT":
                service.saveWeight(number);
                break;
            case "tag_custom_question":
                service.saveCustomQuestion(view.getCustomQuestionId(), number);
                break;
        }
        refreshView();
    }

    @Override
    public void refreshView() {
        Double number;
        String numberString;
        switch (view.getFragmentTag()) {
            case "WEIGHT":

                number = service.getWeight();
                view.setLabel(R.string.todays_weight);
                // A stored weight of 0 is shown blank, the same as no weight: 0.0 gives null,
                // while 72.5 gives "72.5".
                numberString = number != null && number != 0 ? number.toString() : null;
                view.setVisibleOrHidden();
                break;

            case "tag_custom_question":
                Question question = service.getCustomQuestion(view.getCustomQuestionId());
                number = null;
                if (question != null) {
                    view.setLabelString(question.realmGet$name());
                    number = service.getCustomQuestionNumber(question);
                }

                view.updateEditButtonBackground(true);
                // Custom numbers keep zero, so 0.0 displays as "0.0".
                numberString = number != null ? number.toString() : null;
                break;
            default:
                // Unknown tags clear the number display.
                numberString = null;
                break;
        }
        view.updateNumberDisplay(numberString);
    }
}
