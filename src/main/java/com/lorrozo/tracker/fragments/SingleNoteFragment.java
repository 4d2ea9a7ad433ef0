/*
 * Shows one journal note, reading its date, text and id from the fragment arguments. onCreateView
 * binds the two text views and builds SingleNoteFragmentPresenter. Clicks on the edit button go to
 * the presenter, which can call showEditNoteDialog and setDisplays on this view. onDestroyView
 * unregisters the presenter from the JournalFragmentPresenter singleton before it clears the
 * bindings.
 */
package com.lorrozo.tracker.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lorrozo.tracker.R;
import com.lorrozo.tracker.presenters.JournalFragmentPresenter;
import com.lorrozo.tracker.presenters.SingleNoteFragmentPresenter;
import com.lorrozo.tracker.services.SingleNoteFragmentService;
import com.lorrozo.tracker.util.FragmentUtil;
import com.lorrozo.tracker.views.SingleNoteFragmentView;

public class SingleNoteFragment extends Fragment implements SingleNoteFragmentView {

    @BindView(R.id.date_display) TextView mDateDisplay;
    @BindView(R.id.note_display) TextView mNoteDisplay;
    private Unbinder unbinder;
    /**
     * A new presenter is built on every onCreateView; its service is created without a Realm.
     */
    public SingleNoteFragmentPresenter presenter;

    public SingleNoteFragment() {
    }

    @Nullable @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout._fragment_single_note, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Binding comes first, so the text views exist before the presenter can call setDisplays.
        this.presenter = new SingleNoteFragmentPresenter(this, new SingleNoteFragmentService());

        return view;
    }


    @Override public void onDestroyView() {
        super.onDestroyView();
        // The presenter is unregistered before the views are unbound.
        JournalFragmentPresenter.getInstance().unregisterFragmentPresenter(presenter);
        unbinder.unbind();
    }

    @OnClick({R.id.edit_note})
    public void editNoteClicked(View view) {
        presenter.editNoteClicked();
    }

    @Override
    public void showEditNoteDialog(String date, String note, String noteId) {
        // The dialog goes into this fragment's child fragment manager, so it is tied to this
        // fragment rather than to the activity.
        new FragmentUtil(this.getChildFragmentManager())
                .showEditNoteDialogFragment(date,note,noteId);
    }

    @Override
    public void setDisplays(String date, String note) {
        mDateDisplay.setText(date);
        mNoteDisplay.setText(note);
    }

    @Override
    public String getDate() {
        // Each getter returns null when no arguments Bundle was set or when its key (date, note or
        // note_id) is absent.
        Bundle args = getArguments();
        return args != null ? args.getString("date") : null;
    }

    @Override
    public String getNote() {
        Bundle args = getArguments();
        return args != null ? args.getString("note") : null;
    }

    @Override
    public String getNoteId() {
        Bundle args = getArguments();
        return args != null ? args.getString("note_id") : null;
    }
}
