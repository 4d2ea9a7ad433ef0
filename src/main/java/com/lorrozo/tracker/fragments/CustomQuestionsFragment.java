/*
 * Shows one child fragment per custom question inside a LinearLayout, choosing a multiple-choice,
 * yes/no or number fragment from the question's stored type. Clicks on the add button go to the
 * presenter, which answers through the view methods here by opening the add dialog or the upgrade
 * prompt. visibleQuestions records the ids already added, so repeated showCustomQuestions calls
 * only add new questions. triggerRefreshCustomQuestions clears the set, the views and the tagged
 * fragments together.
 */
package com.lorrozo.tracker.fragments;

import android.os.Bundle;
import android.os.Handler;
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
import com.lorrozo.tracker.models.QuestionType;
import com.lorrozo.tracker.presenters.CustomQuestionsFragmentPresenter;
import com.lorrozo.tracker.realm.models.Question;
import com.lorrozo.tracker.services.CustomQuestionsFragmentService;
import com.lorrozo.tracker.util.FragmentUtil;
import com.lorrozo.tracker.views.CustomQuestionsFragmentView;
import com.lorrozo.tracker.views.MainView;

import io.realm.Realm;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CustomQuestionsFragment extends Fragment implements CustomQuestionsFragmentView {

    @BindView(R.id.custom_questions_container)
    LinearLayout mCustomQuestionsContainer;

    private final Handler handler = new Handler();
    public CustomQuestionsFragmentPresenter presenter;
    private Realm realm;
    private Unbinder unbinder;
    private Set<String> visibleQuestions = new HashSet<>();

    public CustomQuestionsFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout._fragment_custom_questions, container, false);

        realm = Realm.getDefaultInstance();

        unbinder = ButterKnife.bind(this, rootView);

        // The service receives this Realm instance, which onDestroyView closes.
        presenter = new CustomQuestionsFragmentPresenter(this, new CustomQuestionsFragmentService(realm, getContext()));

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        realm.close();
    }

    @OnClick(R.id.add_custom_question_inline)
    public void addCustomQuestionButtonClicked(View view) {
        presenter.addCustomQuestionButtonClicked();
    }

    @Override
    public void showAddCustomQuestionDialog() {
        new FragmentUtil(getChildFragmentManager()).showAddCustomQuestionDialogFragment();
    }

    /**
     * The host activity is cast to MainView, so a host that does not implement it throws
     * ClassCastException.
     */
    @Override
    public void showUpgradeCustomQuestion() {
        ((MainView) getActivity()).showUpgradeDialog(getString(R.string.upgrade_feature_custom_questions));
    }

    @Override
    public void triggerRefreshCustomQuestions() {
        // The set is reset together with the views and the question fragments, so the next
        // showCustomQuestions call re-adds every question.
        visibleQuestions = new HashSet<>();
        mCustomQuestionsContainer.removeAllViews();
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            // Only fragments carrying the tag used in showCustomQuestions are removed; other child
            // fragments stay.
            if ("tag_custom_question".equals(fragment.getTag())) fragmentTransaction.remove(fragment);
        }
        // commitAllowingStateLoss does not throw when called after the state has been saved,
        // though the change may then be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void showCustomQuestions(List<Question> questionList) {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();

        for (Question question : questionList) {
            // An id already in the set is skipped, so a question appears once even when the list
            // is delivered again.
            if( visibleQuestions.contains(question.getId())) {
                continue;
            }

            Fragment fragment;
            if (question.getType() == QuestionType.CHOICE.dbVal()) {
                fragment = new MultiSelectFragment();
            } else if (question.getType() == QuestionType.BOOLEAN.dbVal()) {
                fragment = new YesNoFragment();
            } else if (question.getType() == QuestionType.NUMBER.dbVal()) {
                fragment = new NumberFragment();
            } else {
                // Types other than the three handled are skipped without being recorded, so they
                // are checked again on every call.
                continue;
            }

            Bundle arguments = new Bundle();
            arguments.putString("question_id", question.getId());
            fragment.setArguments(arguments);

            // Every child uses the same tag so triggerRefreshCustomQuestions can find and remove
            // them all; they are added in list order.
            fragmentTransaction.add(R.id.custom_questions_container, fragment, "tag_custom_question");
            visibleQuestions.add(question.getId());

        }

        fragmentTransaction.commitAllowingStateLoss();

    }

    /**
     * An empty question list leaves the container as it is; nothing extra is shown.
     */
    @Override
    public void showNoCustomQuestions() {
    }

}
