/*
 * Binds a yes/no custom question to a selector view. refreshView loads the question by the view's
 * id, shows its label and stored answer, and picks an indicator drawable. levelSelectorClicked
 * saves the chosen answer and updates the indicator. Both paths use the static
 * getIndicatorLevelDrawableId, so drawables follow the same style-flag rules.
 */
package com.lorrozo.tracker.presenters;

import android.content.SharedPreferences;

import com.lorrozo.tracker.R;
import com.lorrozo.tracker.models.YesNo;
import com.lorrozo.tracker.realm.models.Question;
import com.lorrozo.tracker.services.YesNoFragmentService;
import com.lorrozo.tracker.views.SelectorFragmentView;

public class YesNoFragmentPresenter implements RefreshablePresenter {

    private YesNoFragmentService service;
    private SelectorFragmentView view;

    public YesNoFragmentPresenter(SelectorFragmentView view,
                                  YesNoFragmentService service) {
        this.view = view;
        this.service = service;
        JournalFragmentPresenter.getInstance().registerFragmentPresenter(this);
        refreshView();

    }

    public void levelSelectorClicked(int buttonId) {
        YesNo yesno;
        switch (buttonId) {
            case R.id.yes:
                yesno = YesNo.YES;
                break;
            case R.id.no:
                yesno = YesNo.NO;
                break;
            // Any other button id is treated as NO.
            default:
                yesno = YesNo.NO;
                break;
        }

        boolean saved = service.saveCustomQuestion(this.view.getCustomQuestionId(), yesno);
        // When the save fails, the indicator falls back to UNSPECIFIED and the button highlights
        // are cleared, so the view never shows an unsaved choice.
        if (!saved) {
            yesno = YesNo.UNSPECIFIED;
            this.view.clearButtonBackgrounds();
        }
        Integer buttonLayoutId = getIndicatorLevelDrawableId(this.view.isReversed(),
                this.view.isDark(), this.view.isNeutral(), this.view.isContrast(), yesno);

        this.view.setIndicatorLevel(buttonLayoutId);
    }

    public boolean getVisible(SharedPreferences sharedPrefs) {
        String customQuestionId = view.getFragmentTag();
        // The switch keys on the fragment tag, not the question id. Only the MENSTRUATION tag
        // reads a preference, which defaults to hidden; every other tag is visible.
        switch (customQuestionId) {
            case "MENSTRUATION":
                return sharedPrefs.getBoolean("SHOW_MENSTRUATION", false);
            default:
                return true;
        }
    }

    @Override
    public void refreshView() {
        Question q = service.getCustomQuestion(this.view.getCustomQuestionId());
        YesNo yesno = YesNo.UNSPECIFIED;
        // A missing question leaves the label untouched and shows UNSPECIFIED.
        if (q != null) {
            this.view.setLabelString(q.realmGet$name());
            yesno = service.getCustomQuestionLevel(q);
        } else {
            yesno = YesNo.UNSPECIFIED;
        }
        Integer buttonLayoutId = getIndicatorLevelDrawableId(this.view.isReversed(),
                this.view.isDark(), this.view.isNeutral(), this.view.isContrast(), yesno);
        this.view.setIndicatorLevel(buttonLayoutId);
        this.view.setSelectorButton(yesno.buttonLayoutId());
        this.view.updateButtonBackgrounds(this.view.isReversed(), this.view.isNeutral());
        this.view.setVisibleOrHidden();
    }

    public static int getIndicatorLevelDrawableId(boolean reversed, boolean dark, boolean neutral,
                                                  boolean contrast, YesNo yesno) {
        // dark is checked first, and contrast only when not dark; contrast ignores neutral and
        // reversed. In the dark and light branches, a non-null neutral id wins over reversed, and
        // a null one falls through. For example, dark plus neutral, not reversed, with a null
        // inverse-neutral id, returns inverseBackgroundLayoutId.
        Integer buttonLayoutId = null;
        if (dark) {
            if (neutral) {
                buttonLayoutId = yesno.inverseNeutralBackgroundLayoutId();
            }
            return buttonLayoutId != null ? buttonLayoutId :
                    reversed ? yesno.inverseReverseBackgroundLayoutId() :
                            yesno.inverseBackgroundLayoutId();
        } else if (contrast) {
            return yesno.contrastBackgroundLayoutId();
        } else {
            if (neutral) {
                buttonLayoutId = yesno.neutralBackgroundLayoutId();
            }
            return buttonLayoutId != null ? buttonLayoutId :
                    reversed ? yesno.reverseBackgroundLayoutId() : yesno.backgroundLayoutId();
        }
    }
}
