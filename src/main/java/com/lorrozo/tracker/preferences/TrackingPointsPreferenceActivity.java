/*
 * Supplies the shared tracking-points base screen with everything specific to custom questions:
 * its list views, layout, title and query. It lets users add questions only while patronage is
 * active, and opens the add dialog through FragmentUtil.
 */
package com.lorrozo.tracker.preferences;

import butterknife.BindView;

import com.lorrozo.tracker.R;
import com.lorrozo.tracker.realm.models.Question;
import com.lorrozo.tracker.util.FragmentUtil;
import com.lorrozo.tracker.util.PreferencesUtil;
import com.woxthebox.draglistview.DragListView;

import io.realm.Sort;

import java.util.Iterator;

public class TrackingPointsPreferenceActivity extends AbstractTrackingPointsPreferenceActivity {

    @BindView(R.id.tracking_points_list_view)
    DragListView mDragListView;

    @BindView(R.id.swipe_refresh_layout_tp)
    MySwipeRefreshLayout mRefreshLayout;

    @Override
    protected Iterator<Question> getTrackingPoints() {
       // Selects only questions that are neither intentions nor defaults, sorted by sortOrder with
       // the lowest first. The realm field comes from the base class.
       return realm.where(Question.class).equalTo("isIntention", false).equalTo("isDefault", false).findAll().sort("sortOrder", Sort.ASCENDING).iterator();
    }

    @Override
    protected DragListView getDragListView() {
        return mDragListView;
    }

    @Override
    protected MySwipeRefreshLayout getRefreshLayout() {
        return mRefreshLayout;
    }

    @Override
    protected boolean checkForCreateAccess() {
        // Returns false when no patronage is active.
        return PreferencesUtil.isPatronageActive(this);
    }

    @Override
    protected void showAddQuestionDialog() {
        FragmentUtil fragmentUtil = new FragmentUtil(getSupportFragmentManager());
        fragmentUtil.showAddCustomQuestionDialogFragmentFromSettings();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tracking_points_preference;
    }

    @Override
    protected int getTitleId() {
        return R.string.tracking_points_screen_title;
    }
}
