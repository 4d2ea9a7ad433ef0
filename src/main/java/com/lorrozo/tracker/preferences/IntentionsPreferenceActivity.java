package com.lorrozo.tracker.preferences;

import com.lorrozo.tracker.R;
import com.lorrozo.tracker.realm.models.Question;
import com.lorrozo.tracker.util.FragmentUtil;
import com.woxthebox.draglistview.DragListView;

import io.realm.Sort;

import java.util.Iterator;

/**
 * Lists the intentions, hidden ones too. Intentions are free, so adding one is always allowed.
 */
public class IntentionsPreferenceActivity extends AbstractTrackingPointsPreferenceActivity {

    @Override
    protected Iterator<Question> getTrackingPoints() {
        return realm.where(Question.class).equalTo("isIntention", true).findAll().sort("sortOrder", Sort.ASCENDING).iterator();
    }

    @Override
    protected DragListView getDragListView() {
        return (DragListView) findViewById(R.id.tracking_points_list_view);
    }

    @Override
    protected MySwipeRefreshLayout getRefreshLayout() {
        return (MySwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout_tp);
    }

    @Override
    protected boolean checkForCreateAccess() {
        return true;
    }

    @Override
    protected void showAddQuestionDialog() {
        FragmentUtil fragmentUtil = new FragmentUtil(getSupportFragmentManager());
        fragmentUtil.showAddIntentionDialogFragmentFromSettings();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tracking_points_preference;
    }

    @Override
    protected int getTitleId() {
        return R.string.intentions_screen_title;
    }
}
