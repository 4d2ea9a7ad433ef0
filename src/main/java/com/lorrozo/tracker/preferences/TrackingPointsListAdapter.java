/*
 * Adapts a list of (id, Question) pairs for a DragListView, where each row shows a name, a
 * visibility switch, an edit button and a delete button. One flag chooses between the intentions
 * screen and the custom-questions screen. Edit and delete open dialogs through FragmentUtil on the
 * host activity's fragment manager, so the context must be an IntentionsPreferenceActivity when
 * the flag is set and a TrackingPointsPreferenceActivity otherwise. The switch writes visibility
 * through the Realm instance the caller passes in. Editing a custom question needs an active
 * patronage; without one, an upgrade dialog appears instead.
 */
package com.lorrozo.tracker.preferences;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.util.Pair;

import com.lorrozo.tracker.MainActivity;
import com.lorrozo.tracker.R;
import com.lorrozo.tracker.realm.models.Question;
import com.lorrozo.tracker.util.FragmentUtil;
import com.lorrozo.tracker.util.PreferencesUtil;
import com.woxthebox.draglistview.DragItemAdapter;

import io.realm.Realm;

import java.util.List;

public class TrackingPointsListAdapter extends DragItemAdapter<Pair<Long, Question>, TrackingPointsListAdapter.ViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<Pair<Long, Question>> mDataSource;
    private int mLayoutId;
    private int mGrabHandleId;
    private boolean mDragOnLongPress;
    /**
     * Owned by the caller, which opens and closes it; the adapter only writes through it.
     */
    private Realm realm;
    private boolean mIsIntentions;

    public TrackingPointsListAdapter(Context context, Realm realm, List<Pair<Long, Question>> dataSource, int layout_id, int grabHandleId, boolean dragOnLongPress, boolean isIntentions) {
        this.mContext = context;
        this.realm = realm;
        this.mDataSource = dataSource;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mLayoutId = layout_id;
        mGrabHandleId = grabHandleId;
        mDragOnLongPress = dragOnLongPress;
        mIsIntentions = isIntentions;
        // Hands the pair list to the base adapter, which supplies mItemList for ids and drag
        // reordering.
        setItemList(dataSource);
    }

    @Override
    public TrackingPointsListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with the parent's layout params but not attached, since the
        // RecyclerView attaches it itself.
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(mLayoutId, parent, false);
        return new TrackingPointsListAdapter.ViewHolder(view);
    }

    @Override
    public long getUniqueItemId(int position) {
        // The row id is the Long in the pair. It is unboxed here, so a null id throws
        // NullPointerException.
        return mItemList.get(position).first;
    }

    @Override
    public void onBindViewHolder(TrackingPointsListAdapter.ViewHolder holder, final int position) {
        // The base class binds the drag handling for the row, so it must run before the listeners
        // are set.
        super.onBindViewHolder(holder, position);

        // Declared final so the click listeners below can capture the question of this row.
        final Question trackingPoint = mDataSource.get(position).second;
        holder.trackingPointText.setText(trackingPoint.getName());
        holder.onOffToggle.setChecked(trackingPoint.getVisible());
        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mIsIntentions) {
                    // The cast fails at runtime if the context is not an
                    // IntentionsPreferenceActivity.
                    FragmentUtil fragmentUtil = new FragmentUtil(((IntentionsPreferenceActivity)mContext).getSupportFragmentManager());
                    fragmentUtil.showEditIntentionDialogFragment(trackingPoint);
                } else {
                    // Only the custom-questions path checks patronage; editing intentions is
                    // always allowed.
                    if(PreferencesUtil.isPatronageActive(mContext)) {
                        FragmentUtil fragmentUtil = new FragmentUtil(((TrackingPointsPreferenceActivity) mContext).getSupportFragmentManager());
                        fragmentUtil.showEditCustomQuestionDialogFragment(trackingPoint);
                    } else {
                        new AlertDialog.Builder(mContext)
                                .setIcon(PreferencesUtil.getIconImage(mContext))
                                .setTitle(mContext.getString(R.string.upgrade_dialog_title))
                                .setMessage(mContext.getString(R.string.upgrade_dialog_message, mContext.getString(R.string.upgrade_feature_custom_questions)))
                                .setPositiveButton(R.string.upgrade_dialog_ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                        // CLEAR_TOP removes any activities above an existing
                                        // MainActivity in the task. The "TAB" extra set to
                                        // "support" is read by MainActivity.
                                        Intent intent = new Intent().setClass(mContext, MainActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.putExtra("TAB", "support");
                                        mContext.startActivity(intent);
                                    }
                                })
                                .setNegativeButton(R.string.upgrade_dialog_cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                })
                                .show();
                    }
                }
            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mIsIntentions) {
                    FragmentUtil fragmentUtil = new FragmentUtil(((IntentionsPreferenceActivity)mContext).getSupportFragmentManager());
                    fragmentUtil.showConfirmDeleteIntentionDialogFragment(trackingPoint);
                } else{
                    FragmentUtil fragmentUtil = new FragmentUtil(((TrackingPointsPreferenceActivity)mContext).getSupportFragmentManager());
                    fragmentUtil.showConfirmDeleteTrackingPointDialogFragment(trackingPoint);
                }
            }
        });
        holder.onOffToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored value is flipped rather than read from the switch, and the change to
                // the Realm object is made inside a transaction, as Realm requires for managed
                // objects.
                realm.beginTransaction();
                trackingPoint.setVisible(!trackingPoint.getVisible());
                realm.insertOrUpdate(trackingPoint);
                realm.commitTransaction();
                if(mIsIntentions) {
                    // The toast stays long when the item becomes visible and short when it is
                    // hidden.
                    if(trackingPoint.getVisible()) {
                        Toast.makeText(mContext, mContext.getString(R.string.intention_visible), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(mContext, mContext.getString(R.string.intention_not_visible), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if(trackingPoint.getVisible()) {
                        Toast.makeText(mContext, mContext.getString(R.string.question_visible), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(mContext, mContext.getString(R.string.question_not_visible), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // The tag holds the whole pair, taken from the base adapter's list at this position.
        holder.itemView.setTag(mItemList.get(position));
    }

    /**
     * Declared as an inner class so the constructor can read the adapter's grab handle id and
     * drag-on-long-press flag.
     */
    class ViewHolder extends DragItemAdapter.ViewHolder {
        public TextView trackingPointText;
        public ImageButton editButton;
        public ImageButton deleteButton;
        public Switch onOffToggle;

        ViewHolder(final View itemView) {
            // The grab handle id and the long-press flag decide how the base holder starts a drag.
            super(itemView, mGrabHandleId, mDragOnLongPress);
            trackingPointText = (TextView) itemView.findViewById(R.id.tracking_point_name);
            editButton = (ImageButton) itemView.findViewById(R.id.edit_tracking_point);
            deleteButton = (ImageButton) itemView.findViewById(R.id.delete_tracking_point);
            onOffToggle = (Switch) itemView.findViewById(R.id.tracking_point_switch);
        }
    }
}
