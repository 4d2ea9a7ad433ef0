/*
 * Shows a list of outside resource links, built by ResourcesListAdapter for the sponsor stored in
 * preferences. A tapped row opens its URL in whichever app handles a view intent for it. Views are
 * bound in onCreateView and unbound in onDestroyView.
 */
package com.lorrozo.tracker.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorrozo.tracker.R;
import com.lorrozo.tracker.util.PreferencesUtil;

public class ResourcesFragment extends Fragment {
    private Unbinder unbinder;

    @BindView(R.id.resources_list_view)
    ListView mResourcesListView;

    private String url;
    private PreferencesUtil.SPONSORS sponsor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_resources, container, false);

        unbinder = ButterKnife.bind(this, v);

        // The sponsor read from preferences is passed to the adapter's constructor.
        sponsor = PreferencesUtil.getSponsor(getContext());

        ResourcesListAdapter listAdapter = new ResourcesListAdapter(getContext(), sponsor);
        mResourcesListView.setAdapter(listAdapter);
        mResourcesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The adapter's getItem returns a ResourceLink, so this cast holds for every row.
                ResourcesListAdapter.ResourceLink resourceLink = (ResourcesListAdapter.ResourceLink) adapterView.getItemAtPosition(position);
                // ACTION_VIEW with the link's Uri lets the system choose a browser or another
                // handler.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(resourceLink.url));
                startActivity(browserIntent);
            }
        });

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clears the bound ListView field and must run once for each bind.
        unbinder.unbind();
    }
}
