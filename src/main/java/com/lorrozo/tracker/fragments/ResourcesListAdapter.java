/*
 * Supplies a fixed list of eight resource links to a ListView, each built in the constructor from
 * a string resource, a URL and an icon. getView inflates a row only when no recycled view is
 * offered and caches the row's child views in a ViewHolder stored as its tag. It then fills those
 * views from the ResourceLink at that position. In the light theme, rows alternate between two
 * background colors, and a partner label shows only for links whose partner flag is set.
 */
package com.lorrozo.tracker.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lorrozo.tracker.R;
import com.lorrozo.tracker.util.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class ResourcesListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The order of this list is the row order, and positions index straight into it.
     */
    private List<ResourceLink> mDataSource;


    public ResourcesListAdapter(Context context, PreferencesUtil.SPONSORS sponsor) {
        mContext = context;
        mInflater = (LayoutInflater)context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        // Every entry uses the three-argument constructor, which sets partner to false, except the
        // second, which passes false itself, so no row here shows the partner label.
        mDataSource = new ArrayList<>();
        mDataSource.add(new ResourceLink(context.getString(R.string.resource_lorrozo_definition), "https://en.wikipedia.org/wiki/Lorrozo", R.drawable.ic_explore_dark));
        mDataSource.add(new ResourceLink(context.getString(R.string.resource_james_fadiman_study), "https://sites.google.com/view/microdosingpsychedelics/home", R.drawable.ic_explore_dark, false));
        mDataSource.add(new ResourceLink(context.getString(R.string.resource_microtracker_linktree), "https://links.example/", R.drawable.ic_explore_dark));
        mDataSource.add(new ResourceLink(context.getString(R.string.resource_plant_medicine), "https://www.plantmedicine.org/", R.drawable.ic_explore_dark));
        mDataSource.add(new ResourceLink(context.getString(R.string.resource_decrim_nature), "https://decriminalizenature.org/", R.drawable.ic_explore_dark));
        mDataSource.add(new ResourceLink(context.getString(R.string.resource_maps_integration), "https://integration.maps.org/", R.drawable.ic_explore_dark));
        mDataSource.add(new ResourceLink(context.getString(R.string.resource_support_network), "https://psychedelic.support/network/", R.drawable.ic_explore_dark));
        mDataSource.add(new ResourceLink(context.getString(R.string.resource_psychedelic_news), "https://psychedelicstoday.com/", R.drawable.ic_explore_dark));
    }

    @Override
    public int getCount() {
        return mDataSource.size();
    }

    @Override
    public Object getItem(int i) {
        return mDataSource.get(i);
    }

    /**
     * The position serves as the id because the list is filled only in the constructor and never
     * changes.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final Context context = this.mContext;
        ViewHolder viewHolder;

        // A null view means there is nothing to recycle, so the row is inflated and its children
        // looked up once; a recycled row reuses the holder kept in its tag.
        if (view == null) {
            view = mInflater.inflate(R.layout.list_item_resource, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.imageView = view.findViewById(R.id.resource_icon);
            viewHolder.resourceTextView = view.findViewById(R.id.resource_text);
            viewHolder.resourceItemLayout = view.findViewById(R.id.resource_item);
            viewHolder.resourcePartnerView = view.findViewById(R.id.resource_partner);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        //set alternating row colored background
        boolean isDarkTheme = PreferencesUtil.getDarkTheme(context);

        // Even positions get colorWhite and odd ones colorLightBackground; for example, position 3
        // gets the light background. In the dark theme no background is set here.
        if (!isDarkTheme) {
            int backgroundColor;
            if (position % 2 == 0) {
                backgroundColor = ContextCompat.getColor(context, R.color.colorWhite);
                viewHolder.resourceItemLayout.setBackgroundColor(backgroundColor);
            } else {
                backgroundColor = ContextCompat.getColor(context, R.color.colorLightBackground);
                viewHolder.resourceItemLayout.setBackgroundColor(backgroundColor);
            }
        }
        //set text
        ResourceLink resourceLink = (ResourceLink)getItem(position);
        String text = resourceLink.text;
        viewHolder.resourceTextView.setText(text);
        //set image
        int iconDrawableId = resourceLink.iconDrawableId;

        viewHolder.imageView.setImageResource(iconDrawableId);
        //set partner text showing conditionally
        if (resourceLink.partner){
            viewHolder.resourcePartnerView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.resourcePartnerView.setVisibility(View.GONE);
        }

        return view;

    }

    /**
     * Holds a row's child views so findViewById runs once per inflated row instead of on every
     * bind.
     */
    private static class ViewHolder {
        public ImageView imageView;
        public TextView resourceTextView;
        public LinearLayout resourceItemLayout;
        public TextView resourcePartnerView;
    }

    /**
     * An inner, non-static class, so each instance holds a reference to its adapter;
     * ResourcesFragment reads url from it when a row is tapped.
     */
    public class ResourceLink {
        public String text;
        public String url;
        public int iconDrawableId;
        public boolean partner;

        /**
         * Sets partner to false.
         */
        public ResourceLink(String text, String url, int iconDrawableId) {
            this(text, url, iconDrawableId, false);
        }

        public ResourceLink(String text, String url, int iconDrawableId, boolean partner) {
            this.text = text;
            this.url = url;
            this.iconDrawableId = iconDrawableId;
            this.partner = partner;
        }
    }

}
