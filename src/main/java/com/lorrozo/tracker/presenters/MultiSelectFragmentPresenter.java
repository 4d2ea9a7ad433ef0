/*
 * Drives one four-level selector row (none, mild, moderate, severe) for a custom question. The
 * constructor registers with the journal presenter and draws once. refreshView reloads the stored
 * level for the current entry and restyles the indicator and buttons. levelSelectorClicked maps a
 * button id to a level, saves it and restyles. Both paths choose the indicator drawable through
 * getIndicatorLevelDrawableId, using the view's dark, contrast and neutral flags.
 */
package com.lorrozo.tracker.presenters;

import android.content.SharedPreferences;

import com.lorrozo.tracker.R;
import com.lorrozo.tracker.models.ChoiceLevel;
import com.lorrozo.tracker.realm.models.Question;
import com.lorrozo.tracker.services.MultiSelectFragmentService;
import com.lorrozo.tracker.views.SelectorFragmentView;

public class MultiSelectFragmentPresenter implements RefreshablePresenter {
    private SelectorFragmentView view;
    private MultiSelectFragmentService service;

    public MultiSelectFragmentPresenter(SelectorFragmentView view, MultiSelectFragmentService service) {
        this.view = view;
        this.service = service;

        JournalFragmentPresenter.getInstance().registerFragmentPresenter(this);
        refreshView();
    }

    public void levelSelectorClicked(int buttonId) {
        ChoiceLevel level;

        switch (buttonId) {
            case R.id.none:
                level = ChoiceLevel.NONE;
                break;
            case R.id.mild:
                level = ChoiceLevel.MILD;
                break;
            case R.id.moderate:
                level = ChoiceLevel.MODERATE;
                break;
            case R.id.severe:
                level = ChoiceLevel.SEVERE;
                break;
            default:
                // Any id other than the four level buttons records UNSPECIFIED.
                level = ChoiceLevel.UNSPECIFIED;
                break;
        }

        // A failed save shows UNSPECIFIED and clears the button highlights, instead of showing the
        // rejected choice.
        if (!service.saveCustomQuestion(view.getCustomQuestionId(), level)) {
            level = ChoiceLevel.UNSPECIFIED;
            view.clearButtonBackgrounds();
        }

        Integer backgroundLayout = getIndicatorLevelDrawableId(
                view.isNeutral(), view.isDark(), view.isContrast(), level);
        view.setIndicatorLevel(backgroundLayout);

        view.updateButtonBackgrounds(view.isReversed(), view.isNeutral());
    }

    /**
     * Each preference key is SHOW_ plus the fragment tag and defaults to true, so a row is hidden
     * only when its flag is explicitly false. Tags not listed here always return true.
     */
    public boolean getVisible(SharedPreferences sharedPref) {
        boolean visible = true;
        switch(view.getFragmentTag()) {
            case "ADAPTABILITY_RESILIENCE":
                if (!sharedPref.getBoolean("SHOW_ADAPTABILITY_RESILIENCE", true)) {
                    visible = false;
                }
                break;
            case "CLARITY":
                if (!sharedPref.getBoolean("SHOW_CLARITY", true)) {
                    visible = false;
                }
                break;
            case "CREATIVITY":
                if (!sharedPref.getBoolean("SHOW_CREATIVITY", true)) {
                    visible = false;
                }
                break;
            case "EMPATHY":
                if (!sharedPref.getBoolean("SHOW_EMPATHY", true)) {
                    visible = false;
                }
                break;
            case "ENERGY":
                if (!sharedPref.getBoolean("SHOW_ENERGY", true)) {
                    visible = false;
                }
                break;
            case "FOCUS":
                if (!sharedPref.getBoolean("SHOW_FOCUS", true)) {
                    visible = false;
                }
                break;
            case "MOOD":
                if (!sharedPref.getBoolean("SHOW_MOOD", true)) {
                    visible = false;
                }
                break;
            case "MOTIVATION":
                if (!sharedPref.getBoolean("SHOW_MOTIVATION", true)) {
                    visible = false;
                }
                break;
            case "OPENNESS":
                if (!sharedPref.getBoolean("SHOW_OPENNESS", true)) {
                    visible = false;
                }
                break;
            case "SELF_ESTEEM":
                if (!sharedPref.getBoolean("SHOW_SELF_ESTEEM", true)) {
                    visible = false;
                }
                break;
            case "SLEEP_QUALITY":
                if (!sharedPref.getBoolean("SHOW_SLEEP_QUALITY", true)) {
                    visible = false;
                }
                break;
        }
        return visible;
    }

    @Override
    public void refreshView() {
        Question question = service.getCustomQuestion(view.getCustomQuestionId());

        // When no question matches, the row is left untouched, including its visibility.
        if (question!= null) {
            view.setLabelString(question.realmGet$name());
            ChoiceLevel level = service.getCustomQuestionLevel(question);
            view.setCustomQuestionLabels();

            Integer backgroundLayout = getIndicatorLevelDrawableId(
                    view.isNeutral(), view.isDark(), view.isContrast(), level);
            view.setIndicatorLevel(backgroundLayout);
            view.setSelectorButton(level.buttonLayoutId());
            view.updateButtonBackgrounds(view.isReversed(), view.isNeutral());
            view.setVisibleOrHidden();
        }
    }

    /**
     * Dark takes precedence over contrast, and neutral only matters in the dark and plain cases.
     * For example, dark=true, contrast=true, neutral=false gives
     * level.inverseBackgroundLayoutId(), while dark=false, contrast=true gives the contrast
     * drawable whatever neutral is.
     */
    private int getIndicatorLevelDrawableId(boolean neutral,
                                            boolean dark,
                                            boolean contrast,
                                            ChoiceLevel level) {
        int backgroundLayout;
        if (dark) {
            backgroundLayout = neutral ? level.inverseNeutralBackgroundLayoutId() : level.inverseBackgroundLayoutId();
        } else if (contrast) {
            backgroundLayout = level.contrastBackgroundLayoutId();
        } else {
            backgroundLayout = neutral ? level.neutralBackgroundLayoutId() : level.backgroundLayoutId();
        }

        return backgroundLayout;
    }
}
