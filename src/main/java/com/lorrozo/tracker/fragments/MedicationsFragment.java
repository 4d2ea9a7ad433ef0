/*
 * Shows the medications section of the journal: a container with one SingleMedicationFragment per
 * medication, plus buttons to add a medication or open the medication settings screen. The
 * presenter is built on a Realm opened with the view and pushes lists through showMedications,
 * which adds rows only for ids not yet shown. triggerRefreshMedications clears every row and the
 * shown-id set, so the next list rebuilds the section from scratch.
 */
package com.lorrozo.tracker.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lorrozo.tracker.R;
import com.lorrozo.tracker.preferences.MedicationsPreferenceActivity;
import com.lorrozo.tracker.presenters.MedicationsFragmentPresenter;
import com.lorrozo.tracker.realm.models.Medication;
import com.lorrozo.tracker.services.MedicationsFragmentService;
import com.lorrozo.tracker.util.FragmentUtil;
import com.lorrozo.tracker.views.MedicationsFragmentView;

import io.realm.Realm;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class MedicationsFragment extends Fragment implements MedicationsFragmentView {
    public MedicationsFragmentPresenter presenter;

    @BindView(R.id.medications_container) LinearLayout mMedicationsContainer;

    private Realm realm;

    private Unbinder unbinder;

    /**
     * Ids of medications that already have a row. It keeps repeated showMedications calls from
     * adding a second row for the same medication.
     */
    private Set<String> visibleMedications = new HashSet<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout._fragment_medications, container, false);

        realm = Realm.getDefaultInstance();

        unbinder = ButterKnife.bind(this, view);

        // A new presenter is made for each view, over the Realm opened just above.
        presenter = new MedicationsFragmentPresenter(this, new MedicationsFragmentService(realm));


        return view;
    }

    @OnClick(R.id.add_medication_inline)
    public void addMedicationButtonClicked(View view) {
        presenter.addMedicationButtonClicked();
    }

    @OnClick(R.id.edit_medication_inline)
    public void editMedicationButtonClicked(View view) {
        // Opens the medication settings activity directly with an explicit intent, without going
        // through the presenter.
        Intent setIntent = new Intent().setClass(getContext(), MedicationsPreferenceActivity.class);
        getContext().startActivity(setIntent);
    }

    @Override
    public void showNoMedications() {
    }

    @Override
    public void showAddMedicationDialog() {
        new FragmentUtil(getChildFragmentManager()).showAddMedicationDialogFragment();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // The Realm is closed after unbinding, at the end of the view's life; the presenter's
        // service was built on it.
        realm.close();
    }

    @Override
    public void triggerRefreshMedications() {
        // The id set, the container and the row fragments are reset together. Clearing only one
        // would either duplicate rows or leave them missing.
        visibleMedications = new HashSet<>();
        mMedicationsContainer.removeAllViews();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Only single-medication rows are removed. Other child fragments, such as the add dialog
        // shown through this child manager, are left in place.
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment instanceof SingleMedicationFragment) transaction.remove(fragment);
        }
        // commitAllowingStateLoss lets this run even after the state has been saved, at the cost
        // that the change may be lost if the fragment is restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void showMedications(List<Medication> medications) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        Iterator<Medication> medicationItr = medications.iterator();
        while (medicationItr.hasNext()) {
            Medication medication = medicationItr.next();
            // Ids already shown are skipped, and each id is recorded as soon as its row is queued,
            // so a list with the same id twice adds one row. For example, with the set {a}, the
            // list [a, b, b] adds only b.
            if (visibleMedications.contains(medication.realmGet$id())) continue;

            Fragment fragment = new SingleMedicationFragment();
            Bundle bundle = new Bundle();
            bundle.putString("medication_id", medication.realmGet$id());
            fragment.setArguments(bundle);
            transaction.add(R.id.medications_container, fragment);
            visibleMedications.add(medication.realmGet$id());
        }
        transaction.commitAllowingStateLoss();
    }

}
