/*
 * Shows the current protocol's summary buttons, a collapsible details panel, a yes/no day selector
 * and a list of intention child fragments, acting as the view for ProtocolFragmentPresenter.
 * onCreateView opens a default Realm, binds the views, then builds the presenter around a
 * ProtocolFragmentService on that Realm. The presenter then pushes text, selector state and
 * intention lists back through the ProtocolFragmentView methods. Clicks on the bound views go
 * straight to presenter calls, and add or edit dialogs open as child fragments through
 * FragmentUtil. onDestroyView refreshes the intentions, unbinds and closes the Realm, so the
 * bindings and the Realm last only as long as the view.
 */
package com.lorrozo.tracker.fragments;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lorrozo.tracker.R;
import com.lorrozo.tracker.presenters.ProtocolFragmentPresenter;
import com.lorrozo.tracker.realm.models.Protocol;
import com.lorrozo.tracker.realm.models.Question;
import com.lorrozo.tracker.services.ProtocolFragmentService;
import com.lorrozo.tracker.util.DimensionsUtil;
import com.lorrozo.tracker.util.FragmentUtil;
import com.lorrozo.tracker.util.PreferencesUtil;
import com.lorrozo.tracker.views.ProtocolFragmentView;

import io.realm.Realm;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * ProtocolFragment
 * <p>
 * Fragment for creating a new protocol and adding intentions
 */
public class ProtocolFragment extends Fragment implements ProtocolFragmentView {

    /**
     * Created in onCreateView, so it is null until the first view is built; setVisibleOrHidden
     * checks for that.
     */
    ProtocolFragmentPresenter presenter;
    @BindView(R.id.protocol_name)
    Button mProtocolName;
    @BindView(R.id.protocol_started)
    Button mProtocolStarted;
    @BindView(R.id.protocol_substance)
    Button mProtocolSubstance;
    @BindView(R.id.protocol_schedule)
    Button mProtocolSchedule;
    @BindView(R.id.protocol_details)
    LinearLayout mProtocolDetails;
    @BindView(R.id.expand_protocol_button)
    ImageButton mExpandProtocolButton;
    @BindView(R.id.protocol_intentions_fragment_container)
    LinearLayout mIntentionsContainer;
    @BindView(R.id.selector_label)
    TextView mMicrodaySelectorLabel;
    @BindView(R.id.level_indicator)
    TextView mMicrodayLevelIndicator;
    @BindView(R.id.selector_group)
    RadioGroup microdaySelector;
    /**
     * Default Realm opened in onCreateView and closed in onDestroyView; it is handed to
     * ProtocolFragmentService, so it must not be used once the view is destroyed.
     */
    private Realm realm;
    /**
     * Ids of questions that already have an IntentionFragment in the container; showIntentions
     * skips these, so calling it again with the same list adds no duplicates.
     */
    private Set<String> visibleIntentions = new HashSet<>();
    /**
     * Handle returned by ButterKnife.bind; its unbind may run once per bind, and a second call
     * throws.
     */
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout._fragment_protocol, container, false);

        // The Realm must be open before the presenter is built, because the service created below
        // receives it.
        realm = Realm.getDefaultInstance();
        // Fills the annotated fields and attaches the click handlers; the label set below and
        // every view callback depend on these fields.
        bindViews(v);
        presenter = new ProtocolFragmentPresenter(this, new ProtocolFragmentService(realm), getContext());

        //set visibility
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // The presenter decides from the default shared preferences whether the whole protocol
        // section shows; GONE takes it out of the layout rather than leaving blank space.
        boolean visible = presenter.getVisible(sharedPreferences);
        v.setVisibility(visible ? View.VISIBLE : View.GONE);

        mMicrodaySelectorLabel.setText(R.string.protocol_lorrozo_day);

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // This runs before unbind because it uses mIntentionsContainer, which unbind sets to null;
        // it also empties visibleIntentions, so a rebuilt view re-adds every intention.
        triggerRefreshIntentions();

        // After this the view fields are null and the Realm is closed, so no later callback may
        // touch either.
        unbinder.unbind();
        realm.close();
    }

    /**
     * Toggles the details panel between VISIBLE and GONE and swaps the chevron to match: up while
     * open, down while closed. The plain icon is used in the dark theme and the _dark variant in
     * the light theme.
     */
    @OnClick(R.id.expand_protocol_button)
    public void expandProtocolDetails() {
        boolean darkTheme = PreferencesUtil.getDarkTheme(getActivity());
        if (mProtocolDetails.getVisibility() == View.VISIBLE) {
            mProtocolDetails.setVisibility(View.GONE);
            if (darkTheme) {
                mExpandProtocolButton.setBackgroundResource(R.drawable.ic_chevron_down);
            } else {
                mExpandProtocolButton.setBackgroundResource(R.drawable.ic_chevron_down_dark);
            }
        } else {
            mProtocolDetails.setVisibility(View.VISIBLE);
            if (darkTheme) {
                mExpandProtocolButton.setBackgroundResource(R.drawable.ic_chevron_up);
            } else {
                mExpandProtocolButton.setBackgroundResource(R.drawable.ic_chevron_up_dark);
            }
        }
    }


    /**
     * All four summary buttons lead to the same presenter call; the presenter decides what
     * follows.
     */
    @OnClick({R.id.protocol_name, R.id.protocol_started, R.id.protocol_substance, R.id.protocol_schedule})
    public void editProtocol() {
        presenter.editProtocolClicked();
    }

    /**
     * Both radio buttons share this handler, and the presenter tells them apart by the clicked
     * view's id, R.id.yes or R.id.no.
     */
    @OnClick({R.id.yes, R.id.no})
    public void microdayLevelSelectorClicked(View v) {
        presenter.microdayLevelSelectorClicked(v.getId());
    }

    @OnClick(R.id.add_intention_inline)
    public void addIntentionButtonClicked(View v) {
        presenter.addIntentionButtonClicked();
    }

    @Override
    public void showAddIntentionDialog() {
        // The dialog goes through the child fragment manager, so it belongs to this fragment
        // rather than to the activity.
        new FragmentUtil(getChildFragmentManager()).showAddIntentionDialogFragment();
    }

    @Override
    public void createNewProtocol() {
        new FragmentUtil(getChildFragmentManager()).showAddProtocolDialogFragment();
    }

    @Override
    public void editProtocol(Protocol protocol) {
        new FragmentUtil(getChildFragmentManager()).showEditProtocolDialogFragment(protocol);
    }

    @Override
    public void setProtocolName(String newProtocolName) {
        mProtocolName.setText(newProtocolName);
    }

    @Override
    public void setProtocolStart(String protocolStart) {
        mProtocolStarted.setText(protocolStart);
    }

    @Override
    public void setProtocolSubstance(String protocolSubstance) {
        mProtocolSubstance.setText(protocolSubstance);
    }

    /**
     * No only cancels the dialog, and Yes asks the presenter to adjust the schedule.
     */
    @Override
    public void promptForCycleDateChange() {
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.change_cycle_date)
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.adjustSchedule();
                    }
                })
                .create()
                .show();
    }

    /**
     * The schedule button's height is set in code: 20dp for normal text, or 40dp when
     * longStringAdjustment is true. DimensionsUtil.getDp converts it to pixels, and the params are
     * set back so the height change takes effect.
     */
    @Override
    public void setProtocolSchedule(String protocolSchedule, boolean longStringAdjustment) {
        //we need to alter the height so that text is properly displayed
        int heightDp = 20;
        if (longStringAdjustment){
            heightDp = 40;
        }
        ViewGroup.LayoutParams params = mProtocolSchedule.getLayoutParams();
        params.height = DimensionsUtil.getDp(heightDp, getResources());
        mProtocolSchedule.setLayoutParams(params);

        mProtocolSchedule.setText(protocolSchedule);
    }

    /**
     * Besides restoring the default name, this returns the schedule button to the 20dp height that
     * setProtocolSchedule uses for short text.
     */
    @Override
    public void resetProtocolName() {
        //we need to alter the height so that text is properly displayed
        ViewGroup.LayoutParams params = mProtocolSchedule.getLayoutParams();
        params.height = DimensionsUtil.getDp(20, getResources());
        mProtocolSchedule.setLayoutParams(params);

        mProtocolName.setText(getString(R.string.protocol_name_default));
    }

    @Override
    public void resetProtocolStart() {
        mProtocolStarted.setText(getString(R.string.protocol_start_default));

    }

    @Override
    public void resetProtocolSubstance() {
        mProtocolSubstance.setText(getString(R.string.protocol_substance_default));
    }

    @Override
    public void resetProtocolSchedule() {
        mProtocolSchedule.setText(getString(R.string.protocol_schedule_default));
    }

    /**
     * Returns early before onCreateView or once the view is gone, when presenter or getView() is
     * null; otherwise it repeats the visibility check made in onCreateView.
     */
    @Override
    public void setVisibleOrHidden() {
        if(presenter == null || getView() == null) {
            return;
        }
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        boolean visible = presenter.getVisible(sharedPreferences);
        getView().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void clearButtonBackgrounds() {
        microdaySelector.clearCheck();
    }

    /**
     * No custom question labels apply to this view, so this does nothing.
     */
    @Override
    public void setCustomQuestionLabels() {
        // NOOP
    }

    @Override
    @Deprecated
    public void updateButtonBackgrounds(boolean isNeutral, boolean isReversed) {
        // NOOP
    }

    /**
     * Fixed answers: this view always reports a neutral, non-reversed selector.
     */
    @Override
    public boolean isNeutral() {
        return true;
    }

    @Override
    public boolean isReversed() {
        return false;
    }

    private void bindViews(View v) {
        unbinder = ButterKnife.bind(this, v);
    }


    // Intention Fragment refresh methods

    @Override
    public void triggerRefreshIntentions() {
        // A fresh set, with the intention fragments removed, means the next showIntentions call
        // adds every intention again.
        visibleIntentions = new HashSet<>();
        // The views are removed at once as well as through the transaction, so the container is
        // empty immediately even though the commit runs later. commitAllowingStateLoss lets this
        // run after state is saved, as it may from onDestroyView, and the removal is then left out
        // of the saved state.
        mIntentionsContainer.removeAllViews();
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            // Only fragments added by showIntentions carry the "tag_intention" tag, so child
            // fragments with any other tag stay.
            if ("tag_intention".equals(fragment.getTag())) ft.remove(fragment);
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * Adds one IntentionFragment for each question whose id is not yet in visibleIntentions, all
     * in one transaction. Example: with visibleIntentions {a} and intentions [a, b], only b gets a
     * fragment, and the set becomes {a, b}. An empty list commits an empty transaction.
     */
    @Override
    public void showIntentions(List<Question> intentions) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        for (Question i : intentions) {
            if (visibleIntentions.contains(i.getId())) {
                continue;
            }
            Fragment intentionFragment = new IntentionFragment();
            Bundle args = new Bundle();
            // The question id goes in the arguments bundle under "question_id", which the fragment
            // keeps when it is recreated.
            args.putString("question_id", i.getId());
            intentionFragment.setArguments(args);
            ft.add(R.id.protocol_intentions_fragment_container, intentionFragment, "tag_intention");
            // The id is recorded when the add is queued, not when the commit runs, so a second
            // call before the commit still skips it.
            visibleIntentions.add(i.getId());
        }

        ft.commitAllowingStateLoss();
    }

    /**
     * Checks the given radio button from a runnable posted to the parent fragment's view.
     */
    @Override
    public void setSelectorButton(final int radioButtonId) {
        // The check runs in a runnable posted to the parent's view, so it happens on a later pass
        // of the UI thread. If the parent has no view, nothing happens. The runnable checks
        // microdaySelector again because unbind may have set it to null in the meantime.
        final View parentView = getParentFragment().getView();

        if (parentView != null) {
            parentView.post(new Runnable() {
                @Override
                public void run() {
                    if (microdaySelector != null) {
                        microdaySelector.check(radioButtonId);
                    }
                }
            });
        }
    }

    @Override
    public void setIndicatorLevel(int levelDrawable) {
        mMicrodayLevelIndicator.setBackgroundResource(levelDrawable);
    }

    /**
     * Both theme flags are read from preferences on every call, not cached.
     */
    @Override
    public boolean isDark() {
        return PreferencesUtil.getDarkTheme(getActivity());
    }

    @Override
    public boolean isContrast() {
        return PreferencesUtil.getColorblindTheme(getActivity());
    }
}
