/*
 * Loads every medication from the default Realm by ascending sortOrder, pairs each with a running
 * number and shows them through MedicationListAdapter in a DragListView. Dragging a row switches
 * pull-to-refresh off, and dropping it somewhere new writes a fresh sortOrder to every row. The
 * one Realm opened in onCreate is shared by the query, the adapter and the drag listener, and is
 * closed in onDestroy. The menu's add action opens the add-medication dialog.
 */
package com.lorrozo.tracker.preferences;

import android.content.Context;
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

import com.lorrozo.tracker.R;
import com.lorrozo.tracker.realm.models.Medication;
import com.lorrozo.tracker.util.FragmentUtil;
import com.lorrozo.tracker.util.PreferencesUtil;
import com.woxthebox.draglistview.DragItem;
import com.woxthebox.draglistview.DragListView;

import io.realm.Realm;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings screen listing every medication in its sort order, hidden ones too, in a
 * drag-reorderable list inside a pull-to-refresh layout.
 */
public class MedicationsPreferenceActivity extends AppCompatActivity {
    /**
     * Open from onCreate until onDestroy; the adapter and the drag listener use this same
     * instance.
     */
    private Realm realm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so every view inflated afterwards picks it
        // up.
        setTheme(PreferencesUtil.getActiveTheme(this));

        super.onCreate(savedInstanceState);
        // Opened before the list query and the adapter below, both of which need it.
        realm = Realm.getDefaultInstance();
        setContentView(R.layout.activity_medications_preference);
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        toolbar.setTitle(getString(R.string.medications_screen_title));
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorTextLight));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        final DragListView mDragListView = (DragListView) findViewById(R.id.medication_list_view);
        final MySwipeRefreshLayout mRefreshLayout = (MySwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mDragListView.getRecyclerView().setVerticalScrollBarEnabled(true);
        mDragListView.setDragListListener(new DragListView.DragListListenerAdapter() {
            @Override
            public void onItemDragStarted(int position) {
                // Refresh is off while a row moves, so the drag cannot start a refresh.
                mRefreshLayout.setEnabled(false);
            }

            @Override
            public void onItemDragEnded(int fromPosition, int toPosition) {
                mRefreshLayout.setEnabled(true);
                // Renumbers every medication 0..n-1 in the list's new order.
                if (fromPosition != toPosition) {
                    // Example: dragging A from the top of A, B, C to the bottom gives B, C, A,
                    // stored as sortOrder 0, 1 and 2.
                    int order = 0;
                    // The cast matches the pair list built in onCreate. Each row is written in its
                    // own transaction, so rows already renumbered stay stored if a later write
                    // fails.
                    for (Pair<Long, Medication> item : (List<Pair<Long, Medication>>) mDragListView.getAdapter().getItemList()) {
                        realm.beginTransaction();
                        item.second.setSortOrder(order++);
                        realm.insertOrUpdate(item.second);
                        realm.commitTransaction();
                    }
                }
            }
        });
        // The list sits inside the DragListView, so the refresh layout asks its RecyclerView
        // whether it can still scroll up.
        mRefreshLayout.setScrollingView(mDragListView.getRecyclerView());
        mRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorPrimary));
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reloads nothing; the spinner simply hides after 2000 ms.
                mRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRefreshLayout.setRefreshing(false);
                    }
                }, 2000);
            }
        });
        List<Pair<Long, Medication>> medications = new ArrayList<>();
        // The Long in each pair is a running number, 0 for the first medication, so every row gets
        // a distinct value.
        long id = 0;
        for (Medication medication : realm.where(Medication.class).findAll().sort("sortOrder", Sort.ASCENDING)) {
            medications.add(new Pair<>(id++, medication));
        }
        MedicationListAdapter listAdapter = new MedicationListAdapter(this, realm, medications, R.layout.list_item_medication, R.id.medication_name, false);
        mDragListView.setLayoutManager(new LinearLayoutManager(this));
        mDragListView.setAdapter(listAdapter, true);
        // Rows move only up and down.
        mDragListView.setCanDragHorizontally(false);
        // The drag copy is built from the row layout and filled by MyDragItem.
        mDragListView.setCustomDragItem(new MyDragItem(this, R.layout.list_item_medication));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter and listener must not touch realm after this.
        realm.close();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_medications, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Other items, such as the up arrow, fall through to the default handling.
        if (item.getItemId() == R.id.action_add_medication) {
            new FragmentUtil(getSupportFragmentManager()).showAddMedicationDialogFragmentFromSettings();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Makes the dragged copy look like the pressed row: same text and switch state, plus a
     * highlight background.
     */
    private static class MyDragItem extends DragItem {

        MyDragItem(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void onBindDragView(View clickedView, View dragView) {
            // Assumes the pressed row has the name, switch and item ids of the row layout.
            CharSequence text = ((TextView) clickedView.findViewById(R.id.medication_name)).getText();
            ((TextView) dragView.findViewById(R.id.medication_name)).setText(text);
            Switch switchView = (Switch) clickedView.findViewById(R.id.medication_switch);
            ((Switch) dragView.findViewById(R.id.medication_switch)).setChecked(switchView.isChecked());
            dragView.findViewById(R.id.medication_list_item).setBackgroundColor(dragView.getResources().getColor(R.color.colorPrimaryLight));
        }
    }
}
