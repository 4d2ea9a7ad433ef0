/*
 * Shows and saves a yes/no answer to one intention question inside a selector fragment. On
 * construction it registers with the shared JournalFragmentPresenter for refreshes and loads the
 * current state. Both the click path and refreshView do their work only when the fragment tag is
 * "tag_intention". Each then chooses an indicator drawable from the theme flags and the answer
 * level.
 */
package com.lorrozo.tracker.presenters;

import android.content.SharedPreferences;

import com.lorrozo.tracker.R;
import com.lorrozo.tracker.models.YesNo;
import com.lorrozo.tracker.realm.models.Question;
import com.lorrozo.tracker.services.IntentionFragmentService;
import com.lorrozo.tracker.views.SelectorFragmentView;

public class IntentionFragmentPresenter implements RefreshablePresenter {

    private SelectorFragmentView view;
    private IntentionFragmentService service;

    public IntentionFragmentPresenter(SelectorFragmentView view, IntentionFragmentService service) {
        this.view = view;
        this.service = service;

        //register for refreshes
        JournalFragmentPresenter.getInstance().registerFragmentPresenter(this);

        refreshView();
    }

    public void levelSelectorClicked(int radioButtonId) {
        // Ids other than yes and no keep the NO default.
        YesNo level = YesNo.NO;

        switch(radioButtonId) {
            case R.id.yes:
                level = YesNo.YES;
                break;
            case R.id.no:
                level = YesNo.NO;
                break;
        }

        Integer drawableId = null;
        // For any other tag nothing is saved, yet the indicator below still shows the chosen
        // level.
        switch(this.view.getFragmentTag()) {
            case "tag_intention":
                Boolean success = service.saveIntention(this.view.getCustomQuestionId(), level);
                if (!success) {
                    //switch button into not present after save fails
                    level = YesNo.UNSPECIFIED;
                    this.view.clearButtonBackgrounds();
                }
                break;
        }

        drawableId = getIndicatorLevelDrawableId(view.isReversed(), view.isDark(), view.isNeutral(), view.isContrast(), level);

        this.view.setIndicatorLevel(drawableId);
    }

    /**
     * Ignores the preferences and always reports visible.
     */
    public boolean getVisible(SharedPreferences prefs) {
        return true;
    }

    @Override
    public void refreshView() {
        YesNo level = null;
        Question entryQuestion = null;
        switch(this.view.getFragmentTag()) {
            case "tag_intention":
                entryQuestion = service.getIntention(this.view.getCustomQuestionId());
                // With no stored question the label is left as it is and the level falls back to
                // UNSPECIFIED.
                if (entryQuestion != null) {
                    this.view.setLabelString(entryQuestion.realmGet$name());
                    level = service.getIntentionLevel(entryQuestion);
                }
                else {
                    level = YesNo.UNSPECIFIED;
                }
                break;
        }

        Integer drawableId = getIndicatorLevelDrawableId(this.view.isReversed(), this.view.isDark(), this.view.isNeutral(), this.view.isContrast(), level);
        this.view.setIndicatorLevel(drawableId);
        this.view.setSelectorButton(level.buttonLayoutId());
        this.view.updateButtonBackgrounds(this.view.isReversed(), this.view.isNeutral());
        this.view.setVisibleOrHidden();
    }

    /**
     * Dark theme is checked before contrast, so when both are set the inverse drawables win. In
     * the dark and default branches, a neutral question tries its neutral drawable first and falls
     * back to the reverse or plain drawable only when that is null. For example, dark, neutral and
     * reversed with no inverse neutral drawable gives inverseReverseBackgroundLayoutId. The
     * contrast branch ignores the neutral and reverse flags.
     */
    private int getIndicatorLevelDrawableId(boolean isReverse, boolean isDarkTheme, boolean isNeutral, boolean isContrastTheme, YesNo level) {
        Integer drawableId = null;

        if (isDarkTheme) {
            //inverse colors
            if (isNeutral) {
                drawableId = level.inverseNeutralBackgroundLayoutId();
            }

            if (drawableId == null) {
                drawableId = isReverse ? level.inverseReverseBackgroundLayoutId() : level.inverseBackgroundLayoutId();
            }
        }
        else if (isContrastTheme) {
            drawableId = level.contrastBackgroundLayoutId();
        }
        else {
            if (isNeutral) {
                drawableId = level.neutralBackgroundLayoutId();
            }

            if (drawableId == null) {
                drawableId = isReverse ? level.reverseBackgroundLayoutId() : level.backgroundLayoutId();
            }
        }

        return drawableId;
    }

}
