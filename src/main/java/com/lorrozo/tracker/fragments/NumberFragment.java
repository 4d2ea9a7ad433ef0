/*
 * Shows one numeric value row: a label, the current value or a not-set placeholder, and a button
 * that asks the presenter to open a set-number dialog. Setup opens a Realm, binds the views,
 * builds the presenter with a service over that Realm and sets visibility from default shared
 * preferences. Teardown unregisters the presenter from the journal presenter, unbinds the views
 * and closes the Realm. The presenter drives the display through updateNumberDisplay and
 * showSetNumberDialog, and the fragment's tag decides which dialog is opened.
 */
package com.lorrozo.tracker.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lorrozo.tracker.R;
import com.lorrozo.tracker.presenters.JournalFragmentPresenter;
import com.lorrozo.tracker.presenters.NumberFragmentPresenter;
import com.lorrozo.tracker.services.NumberFragmentService;
import com.lorrozo.tracker.util.DimensionsUtil;
import com.lorrozo.tracker.util.FragmentUtil;
import com.lorrozo.tracker.util.PreferencesUtil;
import com.lorrozo.tracker.views.NumberFragmentView;

import io.realm.Realm;

public class NumberFragment extends Fragment implements NumberFragmentView {

    @BindView(R.id.number_val)
    TextView mNumberVal;
    @BindView(R.id.selector_label)
    TextView mSelectorLabel;
    @BindView(R.id.set_number)
    Button mSetNumber;

    private Unbinder unbinder;
    /**
     * Null until onCreateView builds it, which is why setVisibleOrHidden checks it.
     */
    public NumberFragmentPresenter presenter;
    private Realm realm;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout._fragment_number, container, false);
        this.realm = Realm.getDefaultInstance();
        this.unbinder = ButterKnife.bind(this, view);
        this.presenter = new NumberFragmentPresenter(
                realm, this, new NumberFragmentService(realm)
        );

        // Reads the label as it stands after the presenter is built; for a label of, say, 30
        // characters, the value text and the button both get a top margin from
        // DimensionsUtil.getDp(14, ...) instead of their layout default.
        if (mSelectorLabel.getText().length() > 22) {
            int dp = DimensionsUtil.getDp(14, getContext().getResources());
            ViewGroup.MarginLayoutParams mlp1 = (ViewGroup.MarginLayoutParams) mNumberVal.
                    getLayoutParams();
            mlp1.topMargin = dp;
            ViewGroup.MarginLayoutParams mlp2 = (ViewGroup.MarginLayoutParams) mSetNumber.
                    getLayoutParams();
            mlp2.topMargin = dp;
        }

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        view.setVisibility(presenter.getVisible(preferences) ? View.VISIBLE : View.GONE);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Same order as the rating row: leave the journal presenter first, clear the bound fields,
        // and close the Realm last.
        JournalFragmentPresenter.getInstance().unregisterFragmentPresenter(presenter);
        this.unbinder.unbind();
        this.realm.close();
    }

    @Override
    public String getFragmentTag() {
        return getTag();
    }

    @Override
    public void setLabel(final int old_label_id) {
        mSelectorLabel.setText(old_label_id);
    }

    @Override
    public void setLabelString(final String new_label) {
        mSelectorLabel.setText(new_label + ":");
    }

    @Override
    public String getCustomQuestionId() {
        Bundle args = getArguments();
        if (args != null) {
            return args.getString("question_id");
        }
        return null;
    }

    @OnClick(R.id.set_number)
    public void setNumberButtonClicked(View view) {
        presenter.setNumberButtonClicked();
    }

    @Override
    public void updateNumberDisplay(String numberVal) {
        // Null shows the not_set string; otherwise the given text is shown unchanged.
        mNumberVal.setText(numberVal == null ? getString(R.string.not_set) : numberVal.toString());
    }

    @Override
    public void showSetNumberDialog(Double numberVal, String label) {
        // The fragment must carry a tag, because a switch on a null String throws
        // NullPointerException; only WEIGHT and tag_custom_question open a dialog, and any other
        // tag does nothing.
        String fTag = getFragmentTag();
        switch (fTag) {
            case "WEIGHT":
                // WEIGHT uses the overload without a title; a custom question also passes a title
                // built from todays_custom_number and the label.
                new FragmentUtil(getChildFragmentManager())
                        .showSetNumberDialogFragment(numberVal);
                break;
            case "tag_custom_question":
                new FragmentUtil(getChildFragmentManager()).
                        showSetNumberDialogFragment(
                                numberVal,
                                getString(R.string.todays_custom_number, label)
                        );
                break;
        }
    }

    @Override
    public void updateEditButtonBackground(boolean dark) {
        // The background changes only when dark is true: the inverse drawable under the app's dark
        // theme, the regular one otherwise; with dark false the button keeps its current
        // background.
        if (PreferencesUtil.getDarkTheme(getActivity())) {
            if (dark) {
                mSetNumber.setBackgroundResource(R.drawable._inverse_button_generic_background_lightbg);
            }
        } else {
            if (dark) {
                mSetNumber.setBackgroundResource(R.drawable.button_generic_background_lightbg);
            }
        }
    }

    @Override
    public void setVisibleOrHidden() {
        // Does nothing before onCreateView has built the presenter or after the view is gone.
        if (presenter != null && getView() != null) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
            getView().setVisibility(presenter.getVisible(preferences) ? View.VISIBLE : View.GONE);
        }
    }
}
