/*
 * Shows and edits a sleep value through a seek bar and minus/plus buttons. SleepFragmentPresenter
 * holds the logic, and SleepFragmentService uses a Realm opened here. ButterKnife binds the label
 * and the sleep text view, while the seek bar is found by hand so a change listener can be
 * attached to it. User drags and button clicks pass the current progress to the presenter, which
 * writes back through setSleepVal and setSleepProgress. The whole view is shown or hidden by
 * presenter.getVisible with the default shared preferences, both at creation and whenever
 * setVisibleOrHidden is called.
 */
package com.lorrozo.tracker.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lorrozo.tracker.R;
import com.lorrozo.tracker.presenters.SleepFragmentPresenter;
import com.lorrozo.tracker.services.SleepFragmentService;
import com.lorrozo.tracker.views.SleepFragmentView;

import io.realm.Realm;

public class SleepFragment extends Fragment implements SleepFragmentView {

    @BindView(R.id.selector_label) TextView mSelectorLabel;
    @BindView(R.id.sleep_val) TextView mSleepVal;
    SeekBar mSeekBar;
    private Unbinder unbinder;
    SleepFragmentPresenter presenter;
    /**
     * Opened in onCreateView, shared with the service, and closed in onDestroyView.
     */
    private Realm realm;

    @Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup container,
                                                 @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout._fragment_sleep, container, false);
        realm = Realm.getDefaultInstance();
        this.bindViews(view);

        presenter = new SleepFragmentPresenter(this, new SleepFragmentService(realm));

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        // GONE rather than INVISIBLE, so a hidden sleep row takes no space in the layout.
        view.setVisibility(presenter.getVisible(prefs) ? View.VISIBLE : View.GONE);

        return view;
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // The Realm is closed after unbinding, once nothing on this view can reach the service.
        realm.close();
    }

    @Override public void setLabel(int id) {
        mSelectorLabel.setText(id);
    }

    @Override public void setSleepVal(String sleepVal) {
        mSleepVal.setText(sleepVal);
    }

    @Override public void setSleepProgress(int sleepProgress) {
        // Called by the presenter to move the bar; the listener ignores this change because it is
        // not user-driven.
        mSeekBar.setProgress(sleepProgress);
    }

    @OnClick(R.id.seek_sleep_minus)
    public void minusClicked() {
        // Only the current progress is passed; the presenter works out any new value and sets it
        // back.
        presenter.minusClicked(mSeekBar.getProgress());
    }
    @OnClick(R.id.seek_sleep_plus)
    public void plusClicked() {
        presenter.plusClicked(mSeekBar.getProgress());
    }

    @Override public void setVisibleOrHidden() {
        // Does nothing before onCreateView has built the presenter, or while getView() is null.
        if (presenter != null && getView() != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
            getView().setVisibility(presenter.getVisible(prefs) ? View.VISIBLE : View.GONE);
        }
    }

    private void bindViews(View view) {
        this.unbinder = ButterKnife.bind(this, view);

        // Sleep seek bar is bound by hand to attach its listener
        mSeekBar = view.findViewById(R.id.seek_sleep);
        mSeekBar.setOnSeekBarChangeListener(sleepSeekListener);
    }

    private SeekBar.OnSeekBarChangeListener sleepSeekListener =
            new SeekBar.OnSeekBarChangeListener() {

                @Override public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    // Only user-driven changes reach the presenter. Calls to setProgress from code
                    // arrive with b false and are ignored, so the presenter's own updates do not
                    // loop back into sleepChanged.
                    if (b) {
                        presenter.sleepChanged(i);
                    }
                }

                // Start and end of a touch need no handling, because progress during the drag
                // already goes through onProgressChanged.
                @Override public void onStartTrackingTouch(SeekBar seekBar) {}

                @Override public void onStopTrackingTouch(SeekBar seekBar) {}
            };
}
