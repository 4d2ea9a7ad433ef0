/*
 * Binds Pair<Long, Protocol> rows for a drag list. Each row shows the protocol's name, its
 * formatted duration and its schedule. The edit and delete buttons pass that row's protocol to
 * FragmentUtil dialogs. The Long in each pair is the row's id, and the pair itself is also set as
 * the row's tag.
 */
package com.lorrozo.tracker.preferences;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Pair;

import com.lorrozo.tracker.R;
import com.lorrozo.tracker.realm.models.Protocol;
import com.lorrozo.tracker.util.FragmentUtil;
import com.woxthebox.draglistview.DragItemAdapter;

import java.util.List;

/**
 * Rows of the protocols screen: name, dates and schedule, with edit and delete buttons. The
 * context must be the hosting activity.
 */
public class ProtocolListAdapter extends DragItemAdapter<Pair<Long, Protocol>, ProtocolListAdapter.ViewHolder> {
    /**
     * Used to format schedules and cast to AppCompatActivity on clicks; any other context throws
     * on a button press.
     */
    private Context mContext;
    /**
     * Binding reads the protocol here by position, while the id and tag read mItemList, which the
     * constructor fills from this same list.
     */
    private List<Pair<Long, Protocol>> mDataSource;
    private int mLayoutId;
    /**
     * Handed to each ViewHolder: the view id that acts as the drag handle, and whether a long
     * press starts a drag.
     */
    private int mGrabHandleId;
    private boolean mDragOnLongPress;

    public ProtocolListAdapter(Context context, List<Pair<Long, Protocol>> dataSource, int layoutId, int grabHandleId, boolean dragOnLongPress) {
        this.mContext = context;
        this.mDataSource = dataSource;
        mLayoutId = layoutId;
        mGrabHandleId = grabHandleId;
        mDragOnLongPress = dragOnLongPress;
        setItemList(dataSource);
    }

    @Override
    public ProtocolListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(mLayoutId, parent, false);
        return new ProtocolListAdapter.ViewHolder(view);
    }

    @Override
    public long getUniqueItemId(int position) {
        // The pair's Long, so a row keeps its id when it moves.
        return mItemList.get(position).first;
    }

    @Override
    public void onBindViewHolder(ProtocolListAdapter.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);

        // Captured as final, so each listener acts on the protocol bound to the row at that
        // moment.
        final Protocol protocol = mDataSource.get(position).second;
        holder.protocolText.setText(protocol.getName());
        holder.datesText.setText(protocol.formattedDuration());
        holder.scheduleText.setText(protocol.formattedSchedule(mContext));
        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new FragmentUtil(((AppCompatActivity) mContext).getSupportFragmentManager())
                        .showEditProtocolDialogFragmentFromSettings(protocol);
            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new FragmentUtil(((AppCompatActivity) mContext).getSupportFragmentManager())
                        .showConfirmDeleteProtocolDialogFragment(protocol);
            }
        });
        holder.itemView.setTag(mItemList.get(position));
    }

    /**
     * Not static, so the constructor can read the adapter's grab handle id and long-press flag.
     */
    class ViewHolder extends DragItemAdapter.ViewHolder {
        public TextView protocolText;
        public TextView datesText;
        public TextView scheduleText;
        public ImageButton editButton;
        public ImageButton deleteButton;

        ViewHolder(final View itemView) {
            super(itemView, mGrabHandleId, mDragOnLongPress);
            protocolText = (TextView) itemView.findViewById(R.id.protocol_name);
            datesText = (TextView) itemView.findViewById(R.id.protocol_dates);
            scheduleText = (TextView) itemView.findViewById(R.id.protocol_schedule);
            editButton = (ImageButton) itemView.findViewById(R.id.edit_protocol);
            deleteButton = (ImageButton) itemView.findViewById(R.id.delete_protocol);
        }
    }
}
