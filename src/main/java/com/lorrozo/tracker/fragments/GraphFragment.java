/*
 * Shows a page of charts for one month or for the last 30 days. onCreateView opens a Realm, wraps
 * it in a GraphFragmentService and hands that service, with the fragment itself, to a
 * GraphFragmentPresenter. The presenter then calls back into the draw, indicator and month-button
 * methods below. Each draw method builds a ChartDrawable subclass from the presenter's data and
 * puts it in a bound container. It sizes the container from the number of questions or
 * medications, and hides it when the matching preference is off. onResume and the month buttons go
 * through the presenter, and any ParseException becomes a toast. The Realm and bindings opened in
 * onCreateView are released in onDestroyView.
 */
package com.lorrozo.tracker.fragments;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lorrozo.tracker.R;
import com.lorrozo.tracker.drawables.ChartDrawable;
import com.lorrozo.tracker.drawables.CustomNumbersChartDrawable;
import com.lorrozo.tracker.drawables.Last30DaysDTO;
import com.lorrozo.tracker.drawables.LowHighChartDrawable;
import com.lorrozo.tracker.drawables.MedicationsChartDrawable;
import com.lorrozo.tracker.drawables.MenstrualChartDrawable;
import com.lorrozo.tracker.drawables.MicrodoseChartDrawable;
import com.lorrozo.tracker.drawables.SleepChartDrawable;
import com.lorrozo.tracker.drawables.WeightChartDrawable;
import com.lorrozo.tracker.drawables.YesNoChartDrawable;
import com.lorrozo.tracker.presenters.GraphFragmentPresenter;
import com.lorrozo.tracker.realm.models.Entry;
import com.lorrozo.tracker.realm.models.EntryQuestion;
import com.lorrozo.tracker.realm.models.Medication;
import com.lorrozo.tracker.realm.models.Question;
import com.lorrozo.tracker.services.GraphFragmentService;
import com.lorrozo.tracker.util.DimensionsUtil;
import com.lorrozo.tracker.util.FragmentUtil;
import com.lorrozo.tracker.util.PreferencesUtil;
import com.lorrozo.tracker.views.GraphFragmentView;

import io.realm.Realm;

import java.text.ParseException;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class GraphFragment extends Fragment implements GraphFragmentView {

    /**
     * Returned by ButterKnife.bind in onCreateView and used in onDestroyView to null the bound
     * view fields and detach the month-button listeners.
     */
    private Unbinder unbinder;

    @BindView(R.id.month_indicator)
    TextView mMonthIndicator;

    @BindView(R.id.month_next)
    ImageButton mBtnMonthNext;

    /**
     * Each container below is filled by exactly one draw method. Between onDestroyView and the
     * next onCreateView these fields are null.
     */
    @BindView(R.id.microdose_fragment_container)
    ImageView mMicrodoseFragmentContainer;

    @BindView(R.id.sleep_graph_fragment_container)
    ImageView mSleepGraphFragmentContainer;

    @BindView(R.id.low_high_graph_fragment_container)
    ImageView mLowHighGraphFragmentContainer;

    @BindView(R.id.yes_no_graph_fragment_container)
    ImageView mYesNoGraphFragmentContainer;

    @BindView(R.id.weight_graph_fragment_container)
    ImageView mWeightGraphFragmentContainer;

    @BindView(R.id.custom_numbers_graph_fragment_container)
    LinearLayout mCustomNumbersGraphFragmentContainer;

    @BindView(R.id.menstrual_graph_fragment_container)
    ImageView mMenstrualGraphFragmentContainer;

    @BindView(R.id.medications_graph_fragment_container)
    ImageView mMedicationsGraphFragmentContainer;

    /**
     * Created in onCreateView. onResume skips refreshing while it is still null.
     */
    GraphFragmentPresenter presenter;

    /**
     * Opened for each view in onCreateView and closed in onDestroyView. The service passed to the
     * presenter is built on it and so shares that lifetime.
     */
    private Realm realm;

    /**
     * Each field keeps the last chart its draw method built. For custom numbers only the drawable
     * of the last question survives, because the loop overwrites it on every pass.
     */
    ChartDrawable mMicrodoseDrawable;
    ChartDrawable mSleepBarDrawable;
    ChartDrawable mLowHighDrawable;
    ChartDrawable mYesNoDrawable;
    ChartDrawable mWeightDrawable;
    ChartDrawable mCustomNumbersDrawable;
    ChartDrawable mMedicationsDrawable;
    ChartDrawable mMenstrualDrawable;

    public GraphFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_graph, container, false);
        realm = Realm.getDefaultInstance();
        // The Realm has to exist first, because the service is constructed around it.
        presenter = new GraphFragmentPresenter(this, new GraphFragmentService(realm));

        // Binding must come before presenter.createView, so the view fields that the presenter's
        // callbacks write to are already set.
        unbinder = ButterKnife.bind(this, view);
        // The overview graph is wired by hand rather than through the binding class, and its click
        // goes straight to the presenter.
        view.findViewById(R.id.overview_graph).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.overviewGraphClicked();
            }
        });
        // Runs before the view is returned, so any drawing it triggers targets views that are
        // inflated but not yet attached.
        presenter.createView();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes this view's Realm. A recreated view opens a new one and builds a new presenter
        // around it.
        realm.close();
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            try {
                // Runs on every resume. The draw methods read the show, dark and colorblind
                // preferences when they are called, so changes made elsewhere appear only after a
                // refresh like this one.
                presenter.refreshGraphs();

                // Checked only after a successful refresh. A ParseException skips the patron
                // dialog.
                if (PreferencesUtil.shouldDisplayPatronDialog(getContext())) {
                    new FragmentUtil(getChildFragmentManager()).showPatronDialogFragment();
                }
            } catch (ParseException e) {
                // On a parse failure the previously drawn charts stay as they were, and only this
                // toast is shown.
                Toast.makeText(getContext(), "Misformatted data.  Can not display graphs.", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Bound through the binding class with a debounced listener. The presenter moves the displayed
     * month back and may redraw, which can throw ParseException.
     */
    @OnClick(R.id.month_prev)
    void prevMonthClicked() {
        try {
            presenter.prevMonthClicked();
        } catch (ParseException e) {
            Toast.makeText(getContext(), "Misformatted data.  Can not display graphs for previous month.", Toast.LENGTH_LONG).show();
        }
    }

    @OnClick(R.id.month_next)
    void nextMonthClicked() {
        try {
            presenter.nextMonthClicked();
        } catch (ParseException e) {
            Toast.makeText(getContext(), "Misformatted data.  Can not display graphs for next month.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void showOverviewGraph(Date displayedMonth) {
        // Shown as a child fragment, so it belongs to this fragment's child fragment manager
        // rather than the activity's.
        new FragmentUtil(getChildFragmentManager()).showOverviewGraphDialogFragment(displayedMonth);
    }

    @Override
    public void disableNextMonthButton() {
        // The icon is picked by the dark-theme preference. setEnabled(false) also stops the button
        // from receiving clicks, so nextMonthClicked cannot run until enableNextMonthButton is
        // called.
        if (PreferencesUtil.getDarkTheme(getActivity())) {
            mBtnMonthNext.setImageResource(R.drawable.ic_chevron_right_disabled);
        } else {
            mBtnMonthNext.setImageResource(R.drawable.ic_chevron_right_disabled_dark);
        }
        mBtnMonthNext.setEnabled(false);
    }

    @Override
    public void enableNextMonthButton() {
        if (PreferencesUtil.getDarkTheme(getActivity())) {
            mBtnMonthNext.setImageResource(R.drawable.ic_chevron_right);
        } else {
            mBtnMonthNext.setImageResource(R.drawable.ic_chevron_right_dark);
        }
        mBtnMonthNext.setEnabled(true);
    }

    @Override
    public void setMonthIndicatorText(String stringDate) {
        mMonthIndicator.setText(stringDate);
    }

    @Override
    public void setLast30DaysIndicatorText() {
        // Replaces any month name with the fixed last-30-days string resource.
        mMonthIndicator.setText(this.getString(R.string.graph_last_30_days));
    }

    @Override
    public void drawMicrodoseTakenGraph(Map<String, Entry> days, Last30DaysDTO last30DaysDTO, boolean isDarkTheme, boolean isContrast) {
        // Unlike the other single charts, no preference is checked here and visibility is never
        // changed, so this chart always shows.
        mMicrodoseDrawable = new MicrodoseChartDrawable(getContext(), days, last30DaysDTO, isDarkTheme, isContrast);
        mMicrodoseFragmentContainer.setImageDrawable(mMicrodoseDrawable);
    }

    @Override
    public void drawSleepBarGraph(Map<String, Entry> days, Last30DaysDTO last30DaysDTO, boolean isDarkTheme, boolean isContrast) {
        // Read on each draw. When the preference is off the container becomes GONE and keeps its
        // old drawable out of sight.
        if (PreferencesUtil.getShowSleep(getContext())) {
            mSleepBarDrawable = new SleepChartDrawable(getContext(), days, last30DaysDTO, isDarkTheme, isContrast);
            mSleepGraphFragmentContainer.setVisibility(View.VISIBLE);
            mSleepGraphFragmentContainer.setImageDrawable(mSleepBarDrawable);
        } else {
            mSleepGraphFragmentContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void drawLowHighGraph(Map<String, Entry> days, List<Question> userQuestions, Map<String, Map<String, Double>> answersMap, Last30DaysDTO last30DaysDTO, boolean isDarkTheme, boolean isContrast) {
        android.view.ViewGroup.LayoutParams lp = mLowHighGraphFragmentContainer.getLayoutParams();
        // The height grows 85 dp per question on top of 500. For example, 3 questions give 500 +
        // 255 = 755, which is passed through DimensionsUtil.getDp.
        lp.height = DimensionsUtil.getDp(500 + (userQuestions.size()*85), getResources());
        mLowHighGraphFragmentContainer.setLayoutParams(lp);
        mLowHighDrawable = new LowHighChartDrawable(getContext(), days, userQuestions, answersMap, last30DaysDTO, isDarkTheme, isContrast);
        mLowHighGraphFragmentContainer.setImageDrawable(mLowHighDrawable);
    }

    @Override
    public void drawYesNoGraph(Map<String, Entry> days, List<Question> userQuestions, Map<String, Map<String, Double>> answersMap, Last30DaysDTO last30DaysDTO, boolean isDarkTheme, boolean isContrast) {
        android.view.ViewGroup.LayoutParams lp = mYesNoGraphFragmentContainer.getLayoutParams();
        // With zero questions this yields 100, but the container is then hidden by the branch
        // below.
        lp.height = DimensionsUtil.getDp(100 + (userQuestions.size()*80), getResources());
        mYesNoGraphFragmentContainer.setLayoutParams(lp);

        // An empty question list builds no drawable and hides the container, so the previous
        // drawable is neither replaced nor shown.
        if (userQuestions.size() > 0) {
            mYesNoDrawable = new YesNoChartDrawable(getContext(), days, userQuestions, answersMap, last30DaysDTO, isDarkTheme, isContrast);
            mYesNoGraphFragmentContainer.setImageDrawable(mYesNoDrawable);
            mYesNoGraphFragmentContainer.setVisibility(View.VISIBLE);
        } else {
            mYesNoGraphFragmentContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void drawWeightGraph(Map<String, EntryQuestion> days, Last30DaysDTO last30DaysDTO, boolean isDarkTheme, boolean isContrast) {
        PreferenceManager.getDefaultSharedPreferences(getContext());
        // The weight chart takes the menstrual-shown preference as its stripe flag. The
        // custom-number charts start from the negated value.
        boolean firstStripeOpposite = PreferencesUtil.getShowMenstrual(getContext());

        if (PreferencesUtil.getShowWeight(getContext())) {
            mWeightDrawable = new WeightChartDrawable(getContext(), days, last30DaysDTO, firstStripeOpposite, isDarkTheme, isContrast);
            mWeightGraphFragmentContainer.setVisibility(View.VISIBLE);
            mWeightGraphFragmentContainer.setImageDrawable(mWeightDrawable);
        } else {
            mWeightGraphFragmentContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void drawCustomNumbersGraph(Map<String, Entry> days, List<Question> userQuestions, Map<String, Map<String, Double>> answersMap, Last30DaysDTO last30DaysDTO, boolean isDarkTheme, boolean isContrast) {
        android.view.ViewGroup.LayoutParams lp = mCustomNumbersGraphFragmentContainer.getLayoutParams();
        // 260 dp per question, so zero questions give a height of 0 and the container shows
        // nothing.
        lp.height = DimensionsUtil.getDp(userQuestions.size()*260, getResources());
        mCustomNumbersGraphFragmentContainer.setLayoutParams(lp);
        // Clears the previous children so that a redraw replaces the charts instead of appending a
        // second set.
        mCustomNumbersGraphFragmentContainer.removeAllViews();

        PreferenceManager.getDefaultSharedPreferences(getContext());
        // The flag flips after each question. With the menstrual preference on, three questions
        // get false, true, false.
        boolean firstStripeOpposite = !PreferencesUtil.getShowMenstrual(getContext());

        for (Question question: userQuestions) {
            // Copies the container's params and then fixes the height at 260 dp, so each child
            // fills one slot of the height set above.
            android.view.ViewGroup.LayoutParams params = new android.view.ViewGroup.LayoutParams(lp);
            params.height = DimensionsUtil.getDp(260, getResources());
            ImageView imageView = new ImageView(getContext());
            imageView.setLayoutParams(params);
            mCustomNumbersDrawable = new CustomNumbersChartDrawable(getContext(), days, question, answersMap, last30DaysDTO, firstStripeOpposite, isDarkTheme, isContrast);
            imageView.setImageDrawable(mCustomNumbersDrawable);
            mCustomNumbersGraphFragmentContainer.addView(imageView);
            firstStripeOpposite = !firstStripeOpposite;
        }
    }

    @Override
    public void drawMedicationsGraph(Map<String, Entry> days, List<Medication> userMedications, Map<String, Map<String, Boolean>> answersMap, Last30DaysDTO last30DaysDTO, boolean isDarkTheme, boolean isContrast) {
        android.view.ViewGroup.LayoutParams lp = mMedicationsGraphFragmentContainer.getLayoutParams();
        // For example, 2 medications give 140 + 110 = 250, passed through DimensionsUtil.getDp.
        lp.height = DimensionsUtil.getDp(140 + (userMedications.size()*55), getResources());
        mMedicationsGraphFragmentContainer.setLayoutParams(lp);

        mMedicationsDrawable = new MedicationsChartDrawable(getContext(), days, userMedications, answersMap, last30DaysDTO, isDarkTheme, isContrast);
        mMedicationsGraphFragmentContainer.setImageDrawable(mMedicationsDrawable);
    }

    @Override
    public void drawMenstrualGraph(Map<String, EntryQuestion> days, Last30DaysDTO last30DaysDTO, boolean isDarkTheme, boolean isContrast) {
        // The container is made visible before the drawable is set, and hidden when the preference
        // is off.
        if (PreferencesUtil.getShowMenstrual(getContext())) {
            mMenstrualGraphFragmentContainer.setVisibility(View.VISIBLE);
            mMenstrualDrawable = new MenstrualChartDrawable(getContext(), days, last30DaysDTO, isDarkTheme, isContrast);
            mMenstrualGraphFragmentContainer.setImageDrawable(mMenstrualDrawable);
        } else {
            mMenstrualGraphFragmentContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isDarkTheme() {
        // Read from preferences on every call, not cached, so the presenter sees the current theme
        // each time it asks.
        return PreferencesUtil.getDarkTheme(getActivity());
    }

    @Override
    public boolean isContrastTheme() {
        return PreferencesUtil.getColorblindTheme(getActivity());
    }
}
