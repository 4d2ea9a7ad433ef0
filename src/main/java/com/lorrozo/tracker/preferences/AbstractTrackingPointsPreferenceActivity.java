/*
 * Base screen that lists Question records in a drag-to-reorder list and writes each item's new
 * position back to Realm as its sort order. Subclasses supply the layout, title, list and refresh
 * views, the questions to show, an access check and an add dialog. onCreate opens a Realm instance
 * that both the drag handler and the list adapter use, and onDestroy closes it. The add menu
 * action shows the subclass's dialog, or, without access, an upgrade dialog that opens
 * MainActivity on its support tab.
 */
package com.lorrozo.tracker.preferences;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.lorrozo.tracker.MainActivity;
import com.lorrozo.tracker.R;
import com.lorrozo.tracker.realm.models.Question;
import com.lorrozo.tracker.util.PreferencesUtil;
import com.woxthebox.draglistview.DragItem;
import com.woxthebox.draglistview.DragListView;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractTrackingPointsPreferenceActivity extends AppCompatActivity {
    /**
     * Opened in onCreate and closed in onDestroy; it is also handed to the list adapter.
     */
    protected Realm realm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set theme of activity
        setTheme(PreferencesUtil.getActiveTheme(this));

        super.onCreate(savedInstanceState);
        this.realm = Realm.getDefaultInstance();
        // The toolbar lookup and ButterKnife.bind below both need this content view in place, so
        // this call must come first.
        setContentView(getLayoutId());

        // Setup the toolbar
        final Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        toolbar.setTitle(getString(getTitleId()));
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorTextLight));

        // Any exception from the action bar setup is swallowed, so the screen still opens, just
        // without the back button.
        try {
            setSupportActionBar(toolbar);

            // Show back button in title bar
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        } catch(Exception e) {}

        // Binds this activity's annotated view fields. It runs before getDragListView and
        // getRefreshLayout are called below.
        ButterKnife.bind(this);

        final DragListView mDragListView = getDragListView();
        final MySwipeRefreshLayout mRefreshLayout = getRefreshLayout();
        mDragListView.getRecyclerView().setVerticalScrollBarEnabled(true);
        mDragListView.setDragListListener(new DragListView.DragListListenerAdapter() {
            @Override
            public void onItemDragStarted(int position) {
                // Pull-to-refresh is turned off for the length of a drag so the vertical drag
                // movement is not taken as a refresh gesture.
                mRefreshLayout.setEnabled(false);
            }

            @Override
            public void onItemDragEnded(int fromPosition, int toPosition) {
                mRefreshLayout.setEnabled(true);

                // Dropping an item where it started writes nothing.
                if(fromPosition == toPosition) return;

                // Rewrites sortOrder for every item as its index in the adapter's current list,
                // one transaction per item. For example, dragging the third of three items to the
                // top gives it 0 and shifts the other two to 1 and 2.
                int order = 0;
                // The adapter's list holds the Pair items built further down, so this cast matches
                // what was passed in.
                for(final Pair<Long, Question> pair : ((List<Pair<Long, Question>>) mDragListView.getAdapter().getItemList())) {
                    final Question q = pair.second;
                    realm.beginTransaction();
                    q.realmSet$sortOrder(order);
                    realm.insertOrUpdate(q);
                    realm.commitTransaction();

                    order++;
                }
            }
        });
        mRefreshLayout.setScrollingView(mDragListView.getRecyclerView());
        mRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorPrimary));
        // A refresh reloads nothing; it only hides the spinner after 2000 ms.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRefreshLayout.setRefreshing(false);
                    }
                }, 2000);
            }
        });

        // Each item gets a sequential id (0, 1, 2, ...) in iterator order. That id stays with the
        // item when drags change the order.
        final List<Pair<Long, Question>> mItemArray = new ArrayList<>();
        long id = 0;
        final Iterator<Question> trackingPoints = getTrackingPoints();
        while(trackingPoints.hasNext()) {
            mItemArray.add(new Pair<>(id, trackingPoints.next()));
            id++;
        }

        // The last flag is true only when this screen is an IntentionsPreferenceActivity.
        TrackingPointsListAdapter listAdapter =
                new TrackingPointsListAdapter(this, realm, mItemArray, R.layout.list_item_tracking_point, R.id.tracking_point_name, false,
                        this instanceof IntentionsPreferenceActivity);
        mDragListView.setLayoutManager(new LinearLayoutManager(this));
        mDragListView.setAdapter(listAdapter, true);
        mDragListView.setCanDragHorizontally(false);
        // MyDragItem below uses the row layout so that the floating view matches a list row.
        mDragListView.setCustomDragItem(new MyDragItem(this, R.layout.list_item_tracking_point));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the Realm opened in onCreate. The adapter received this same instance.
        realm.close();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_tracking_points, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch(item.getItemId()) {
            case R.id.action_add_tracking_point:
                // Subclasses decide through checkForCreateAccess whether adding is allowed. If
                // not, the upgrade dialog below is shown instead.
                if (checkForCreateAccess()) {
                    showAddQuestionDialog();
                } else {
                    new AlertDialog.Builder(this)
                            .setIcon(PreferencesUtil.getIconImage(this))
                            .setTitle(getString(R.string.upgrade_dialog_title))
                            .setMessage(getString(R.string.upgrade_dialog_message, getString(R.string.upgrade_feature_custom_questions)))
                            .setPositiveButton(R.string.upgrade_dialog_ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.cancel();
                                    Intent browse = new Intent().setClass(AbstractTrackingPointsPreferenceActivity.this, MainActivity.class);
                                    // CLEAR_TOP removes any activities above an existing
                                    // MainActivity, and the TAB extra asks it for the support tab.
                                    browse.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    browse.putExtra("TAB", "support");
                                    startActivity(browse);
                                }
                            })
                            .setNegativeButton(R.string.upgrade_dialog_cancel, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.cancel();
                                }
                            })
                            .show();
                }
                return true;
            default:
                // Menu items other than the add action, such as the back arrow, are passed to the
                // default handling.
                return super.onOptionsItemSelected(item);
        }
    }

    protected abstract boolean checkForCreateAccess();

    protected abstract int getLayoutId();

    protected abstract DragListView getDragListView();
    protected abstract MySwipeRefreshLayout getRefreshLayout();

    protected abstract int getTitleId();

    protected abstract Iterator<Question> getTrackingPoints();

    protected abstract void showAddQuestionDialog();

    /**
     * Builds the floating view shown during a drag. It copies the pressed row's name text and
     * switch state, then tints the row background with the primaryLight color.
     */
    private static class MyDragItem extends DragItem {

        MyDragItem(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void onBindDragView(View clickedView, View dragView) {
            CharSequence text = ((TextView) clickedView.findViewById(R.id.tracking_point_name)).getText();
            ((TextView) dragView.findViewById(R.id.tracking_point_name)).setText(text);
            Switch trackPointSwitch = ((Switch) clickedView.findViewById(R.id.tracking_point_switch));
            ((Switch) dragView.findViewById(R.id.tracking_point_switch)).setChecked(trackPointSwitch.isChecked());
            dragView.findViewById(R.id.tracking_point_list_item).setBackgroundColor(dragView.getResources().getColor(R.color.colorPrimaryLight));
        }
    }
}
