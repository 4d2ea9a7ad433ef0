package com.lorrozo.tracker.preferences;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Pair;

import com.lorrozo.tracker.R;
import com.lorrozo.tracker.realm.models.Medication;
import com.lorrozo.tracker.util.FragmentUtil;
import com.woxthebox.draglistview.DragItemAdapter;

import io.realm.Realm;

import java.util.List;

/**
 * Rows of the medications screen: label and a visibility switch, with edit and delete buttons.
 * The context must be the hosting activity.
 */
public class MedicationListAdapter extends DragItemAdapter<Pair<Long, Medication>, MedicationListAdapter.ViewHolder> {
    private Context mContext;
    private List<Pair<Long, Medication>> mDataSource;
    private int mLayoutId;
    private int mGrabHandleId;
    private boolean mDragOnLongPress;
    private Realm realm;

    public MedicationListAdapter(Context context, Realm realm, List<Pair<Long, Medication>> dataSource, int layoutId, int grabHandleId, boolean dragOnLongPress) {
        this.mContext = context;
        this.realm = realm;
        this.mDataSource = dataSource;
        mLayoutId = layoutId;
        mGrabHandleId = grabHandleId;
        mDragOnLongPress = dragOnLongPress;
        setItemList(dataSource);
    }

    @Override
    public MedicationListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(mLayoutId, parent, false);
        return new MedicationListAdapter.ViewHolder(view);
    }

    @Override
    public long getUniqueItemId(int position) {
        return mItemList.get(position).first;
    }

    @Override
    public void onBindViewHolder(MedicationListAdapter.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);

        final Medication medication = mDataSource.get(position).second;
        holder.medicationText.setText(medication.getLabel(mContext));
        holder.onOffToggle.setChecked(medication.getVisible());
        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new FragmentUtil(((AppCompatActivity) mContext).getSupportFragmentManager())
                        .showEditMedicationDialogFragmentFromSettings(medication);
            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new FragmentUtil(((AppCompatActivity) mContext).getSupportFragmentManager())
                        .showConfirmDeleteMedicationDialogFragment(medication);
            }
        });
        holder.onOffToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                realm.beginTransaction();
                medication.setVisible(!medication.getVisible());
                realm.insertOrUpdate(medication);
                realm.commitTransaction();
            }
        });
        holder.itemView.setTag(mItemList.get(position));
    }

    class ViewHolder extends DragItemAdapter.ViewHolder {
        public TextView medicationText;
        public ImageButton editButton;
        public ImageButton deleteButton;
        public Switch onOffToggle;

        ViewHolder(final View itemView) {
            super(itemView, mGrabHandleId, mDragOnLongPress);
            medicationText = (TextView) itemView.findViewById(R.id.medication_name);
            editButton = (ImageButton) itemView.findViewById(R.id.edit_medication);
            deleteButton = (ImageButton) itemView.findViewById(R.id.delete_medication);
            onOffToggle = (Switch) itemView.findViewById(R.id.medication_switch);
        }
    }
}
