/*
 * Shows a screen's timestamped notes as a list of child note fragments, with a more/less toggle
 * and an add button that can be swapped for a warning. onCreateView opens a Realm, binds the
 * views, builds the presenter over a service that shares that Realm, and lets the presenter decide
 * whether the whole section is visible. onDestroyView unbinds and closes the Realm. Button clicks
 * go straight to the presenter, which drives the display through updateNotesDisplay, expandNotes
 * and collapseNotes.
 */
package com.lorrozo.tracker.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lorrozo.tracker.R;
import com.lorrozo.tracker.presenters.SetsNote;
import com.lorrozo.tracker.presenters.TimestampedNotesFragmentPresenter;
import com.lorrozo.tracker.realm.models.TimestampedNote;
import com.lorrozo.tracker.services.TimestampedNotesFragmentService;
import com.lorrozo.tracker.util.FragmentUtil;
import com.lorrozo.tracker.views.MainView;
import com.lorrozo.tracker.views.TimestampedNotesFragmentView;

import io.realm.Realm;

import java.text.ParseException;
import java.util.List;

public class TimestampedNotesFragment extends SetsNoteFragment
    implements TimestampedNotesFragmentView {
    
    public TimestampedNotesFragmentPresenter presenter;
    
    private Unbinder unbinder;
    /**
     * Opened for each view and closed in onDestroyView; the service gets this same instance, so
     * the service must not be used after the view is destroyed.
     */
    private Realm realm;
    
    @BindView(R.id.timestamped_notes_container)
    LinearLayout mTimestampedNotesContainer;
    
    @BindView(R.id.read_more)
    Button mReadMore;
    
    @BindView(R.id.add_timestamped_note_inline)
    Button mAddTimestampedNoteButton;
    
    @BindView(R.id.add_timestamped_note_warning)
    TextView mTimestampedNoteWarning;
    
    @OnClick(R.id.add_timestamped_note_inline)
    public void addTimestampedNoteButtonClicked(View view) {
        presenter.addTimestampedNoteButtonClicked();
    }
    
    @OnClick(R.id.read_more)
    public void readMoreClicked(View view) {
        presenter.readMoreClicked();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout._fragment_timestamped_notes, container, false);
        realm = Realm.getDefaultInstance();
        unbinder = ButterKnife.bind(this, view);
        
        presenter = new TimestampedNotesFragmentPresenter(this,
                                                          new TimestampedNotesFragmentService(realm, getContext()));
        
        // Visibility is set once, at creation; this is the only place the presenter is asked.
        view.setVisibility(presenter.getVisible() ? View.VISIBLE : View.GONE);
        
        return view;
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Closed after unbinding, pairing with getDefaultInstance in onCreateView.
        realm.close();
    }
    
    @Override
    public void showAddTimestampedNoteDialog() {
        // The dialog is shown through this fragment's child manager.
        FragmentUtil fragmentUtil = new FragmentUtil(getChildFragmentManager());
        fragmentUtil.showAddTimestampedNoteDialogFragment();
    }
    
    @Override
    public void showUpgradeTimestampedNote() {
        // The host activity must implement MainView, or this cast throws.
        MainView mainView = (MainView) getActivity();
        mainView.showUpgradeDialog(getString(R.string.upgrade_feature_timestamped_notes));
    }
    
    @Override
    public void showAddTimestampedNoteWarning() {
        // The null checks make these calls do nothing once onDestroyView has cleared the bindings.
        if (mTimestampedNoteWarning != null) {
            mTimestampedNoteWarning.setVisibility(View.VISIBLE);
        }
        
        if (mAddTimestampedNoteButton != null) {
            mAddTimestampedNoteButton.setVisibility(View.GONE);
        }
    }
    
    @Override
    public void hideAddTimestampedNoteWarning() {
        if (mTimestampedNoteWarning != null) {
            mTimestampedNoteWarning.setVisibility(View.GONE);
        }
        
        if (mAddTimestampedNoteButton != null) {
            mAddTimestampedNoteButton.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    public SetsNote getPresenter() {
        // Exposes the presenter through the SetsNote type this override returns.
        return presenter;
    }
    
    @Override
    public void updateNotesDisplay(List<TimestampedNote> notes, Integer limitNotes) {
        // Does nothing once the bindings are cleared.
        if (mTimestampedNotesContainer == null || mReadMore == null) {
            return;
        }
        
        mTimestampedNotesContainer.removeAllViews();
        // The note fragments shown before are removed with their views, so they don't pile up.
        FragmentTransaction removal = getFragmentManager().beginTransaction();
        // Every SingleNoteFragment in this manager is removed, not only those in this container;
        // this removal is committed before a second transaction adds the new notes.
        for (Fragment old : getFragmentManager().getFragments()) {
            if (old instanceof SingleNoteFragment) removal.remove(old);
        }
        removal.commit();
        mReadMore.setVisibility(View.GONE);
        
        // If there are no notes we return early
        if (notes == null || notes.size() == 0) {
            return;
        }
        
        // The toggle appears for more than two notes, matching the limit of two that collapseNotes
        // uses.
        if (notes.size() > 2) {
            mReadMore.setVisibility(View.VISIBLE);
        }
        
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment singleNoteFragment;
        int i = 0;
        
        // One note fragment per note, given the note's id, text and formatted time as arguments.
        for (TimestampedNote note : notes) {
            singleNoteFragment = new SingleNoteFragment();
            
            try {
                Bundle bundle = new Bundle();
                bundle.putString("note_id", note.getId());
                bundle.putString("note", note.getNote());
                bundle.putString("date", note.getFormattedTime());
                singleNoteFragment.setArguments(bundle);
                ft.add(R.id.timestamped_notes_container, singleNoteFragment);
            } catch (ParseException pe) {
                // A note whose time cannot be formatted is logged and left out, but it still
                // counts toward the limit below.
                Log.e("MICROTRACKER", pe.getMessage());
            }
            ++i;
            // With a limit of 2 and five notes, i reaches 2 after the second note and the loop
            // stops; a null limit shows every note.
            if (limitNotes != null && i >= limitNotes) {
                break;
            }
        }
        
        ft.commit();
    }
    
    @Override
    public void expandNotes(List<TimestampedNote> notes) {
        // Shows every note and changes the toggle label to less.
        updateNotesDisplay(notes, null);
        if (mReadMore != null) {
            mReadMore.setText(R.string.less);
        }
    }
    
    @Override
    public void collapseNotes(List<TimestampedNote> notes) {
        // Back to two notes, with the toggle reading more.
        updateNotesDisplay(notes, 2);
        if (mReadMore != null) {
            mReadMore.setText(R.string.more);
        }
    }
}
