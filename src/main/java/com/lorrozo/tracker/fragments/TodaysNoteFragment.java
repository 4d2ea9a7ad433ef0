/*
 * Shows today's note and opens an edit dialog from the edit button. onCreateView inflates the
 * layout, opens a Realm, binds the views and builds a presenter over a service that shares that
 * Realm. The presenter then drives the screen through updateNoteDisplay and showEditNoteDialog.
 * onDestroyView unbinds the views and closes the Realm.
 */
package com.lorrozo.tracker.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lorrozo.tracker.R;
import com.lorrozo.tracker.presenters.SetsNote;
import com.lorrozo.tracker.presenters.TodaysNoteFragmentPresenter;
import com.lorrozo.tracker.services.TodaysNoteFragmentService;
import com.lorrozo.tracker.util.FragmentUtil;
import com.lorrozo.tracker.views.TodaysNoteFragmentView;

import io.realm.Realm;

public class TodaysNoteFragment extends SetsNoteFragment implements TodaysNoteFragmentView {
    /**
     * Opened in onCreateView and closed in onDestroyView, so each view lifetime balances one
     * getDefaultInstance with one close.
     */
    private Realm realm;

    @BindView(R.id.todays_note)
    TextView mTodaysNote;

    public TodaysNoteFragmentPresenter presenter;

    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout._fragment_todays_note, container, false);

        realm = Realm.getDefaultInstance();
        unbinder = ButterKnife.bind(this, view);
        presenter = new TodaysNoteFragmentPresenter(this, new TodaysNoteFragmentService(realm));
        return view;
    }

    @OnClick(R.id.edit_note)
    public void setNumberButtonClicked(View v) {
        // Bound to the edit_note view; it only forwards the click to the presenter.
        presenter.editNoteButtonClicked();
    }

    @Override
    public void updateNoteDisplay(String updatedNote) {
        // Null, empty or blank notes fall back to the default string; for example "  " trims to ""
        // and shows todays_note_default.
        if (updatedNote == null || updatedNote.trim().equals("")) {
            mTodaysNote.setText(getString(R.string.todays_note_default));
        } else {
            mTodaysNote.setText(updatedNote);
        }
    }

    @Override
    public void showEditNoteDialog(String currentNote) {
        // Uses the child fragment manager, so the dialog belongs to this fragment.
        new FragmentUtil(getChildFragmentManager()).showEditNoteDialogFragment(currentNote);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // After this mTodaysNote is null, so updateNoteDisplay must not run once the view is
        // destroyed.
        unbinder.unbind();
        realm.close();
    }

    @Override
    public SetsNote getPresenter() {
        // Null until onCreateView has run.
        return presenter;
    }
}
