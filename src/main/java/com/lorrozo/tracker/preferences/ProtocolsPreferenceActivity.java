/*
 * Shows every stored Protocol in a draggable vertical list, newest start date first, inside a
 * pull-to-refresh container, and offers a menu action that opens an add-protocol dialog. onCreate
 * opens a Realm instance that the activity keeps until onDestroy closes it. The list load, the
 * drag listener and the saved rows all go through that one instance. While a row is being dragged
 * the refresh layout is switched off, and it is switched back on when the drag ends.
 */
package com.lorrozo.tracker.preferences;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorrozo.tracker.R;
import com.lorrozo.tracker.realm.models.Protocol;
import com.lorrozo.tracker.util.FragmentUtil;
import com.lorrozo.tracker.util.PreferencesUtil;
import com.woxthebox.draglistview.DragItem;
import com.woxthebox.draglistview.DragListView;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

public class ProtocolsPreferenceActivity extends AppCompatActivity {
    @BindView(R.id.protocol_list_view)
    DragListView mDragListView;

    @BindView(R.id.swipe_refresh_layout)
    MySwipeRefreshLayout mRefreshLayout;

    private Realm realm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setTheme has to run before super.onCreate and setContentView so that the views inflated
        // below get the active theme.
        setTheme(PreferencesUtil.getActiveTheme(this));

        super.onCreate(savedInstanceState);
        realm = Realm.getDefaultInstance();
        setContentView(R.layout.activity_protocols_preference);
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        toolbar.setTitle(getString(R.string.protocols_screen_title));
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorTextLight));
        // Any exception from the action bar setup is caught and ignored, so the screen still
        // loads, just without the up arrow.
        try {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        } catch (Exception e) {

        }

        // Binding must happen before the first use of mDragListView and mRefreshLayout below;
        // until then both fields are null.
        ButterKnife.bind(this);

        mDragListView.getRecyclerView().setVerticalScrollBarEnabled(true);
        mDragListView.setDragListListener(new DragListView.DragListListenerAdapter() {
            @Override
            public void onItemDragStarted(int position) {
                mRefreshLayout.setEnabled(false);
            }

            @Override
            public void onItemDragEnded(int fromPosition, int toPosition) {
                mRefreshLayout.setEnabled(true);
                // A drop back onto the same position writes nothing. Otherwise every protocol in
                // the adapter's list is written back in its own transaction, so three rows mean
                // three begin/commit pairs.
                if (fromPosition != toPosition) {
                    for (Pair<Long, Protocol> item : (List<Pair<Long, Protocol>>) mDragListView.getAdapter().getItemList()) {
                        Protocol protocol = item.second;
                        realm.beginTransaction();
                        realm.insertOrUpdate(protocol);
                        realm.commitTransaction();
                    }
                }
            }
        });
        mRefreshLayout.setScrollingView(mDragListView.getRecyclerView());
        mRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorPrimary));
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reloads nothing; it only hides the spinner after 2000 ms.
                mRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRefreshLayout.setRefreshing(false);
                    }
                }, 2000);
            }
        });
        List<Pair<Long, Protocol>> myProtocolList = new ArrayList<Pair<Long, Protocol>>();
        RealmResults<Protocol> protocolList = realm.where(Protocol.class).findAll().sort("startDate", Sort.DESCENDING);
        // Each pair's id is the protocol's index in the date-sorted result: 0 for the newest, then
        // 1, 2 and so on. The id stays with its protocol when rows are moved.
        Long tmpId = 0L;
        for (Protocol protocol : protocolList) {
            myProtocolList.add(new Pair<Long, Protocol>(tmpId, protocol));
            tmpId++;
        }
        ProtocolListAdapter listAdapter = new ProtocolListAdapter(this, myProtocolList, R.layout.list_item_protocol, R.id.protocol_name, false);
        mDragListView.setLayoutManager(new LinearLayoutManager(this));
        mDragListView.setAdapter(listAdapter, true);
        mDragListView.setCanDragHorizontally(false);
        // The custom drag item replaces the library's default floating view while a row is
        // dragged.
        mDragListView.setCustomDragItem(new MyDragItem(this, R.layout.list_item_protocol));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After the close, the Realm-backed protocols held by the adapter can no longer be read.
        realm.close();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_protocols, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id == R.id.action_add_protocol) {
            FragmentUtil fragmentUtil = new FragmentUtil(getSupportFragmentManager());
            fragmentUtil.showAddProtocolDialogFragmentFromSettings();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Makes the dragged copy look like the pressed row: same text, plus a highlight background.
     */
    private static class MyDragItem extends DragItem {

        MyDragItem(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void onBindDragView(View clickedView, View dragView) {
            // The drag view is a fresh inflation of the row layout, so the pressed row's name is
            // copied into it before the highlight is applied.
            CharSequence text = ((TextView) clickedView.findViewById(R.id.protocol_name)).getText();
            ((TextView) dragView.findViewById(R.id.protocol_name)).setText(text);
            dragView.findViewById(R.id.protocol_list_item).setBackgroundColor(dragView.getResources().getColor(R.color.colorPrimaryLight));
        }
    }

}
