/*
 * Shows SupportFragment under a toolbar that carries the active theme and an up arrow.
 */
package com.lorrozo.tracker.preferences;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.lorrozo.tracker.R;
import com.lorrozo.tracker.fragments.SupportFragment;
import com.lorrozo.tracker.util.PreferencesUtil;

public class SupportPreferenceActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so that the inflated layout uses it.
        setTheme(PreferencesUtil.getActiveTheme(this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support_preference);
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        toolbar.setTitle(getString(R.string.support_help_title));
        // Exceptions from the action bar setup are swallowed, so the fragment is still shown.
        try {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        } catch(Exception e) {

        }

        ButterKnife.bind(this);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes any fragment already in the container, including one restored after the
        // activity is re-created, before adding the new one.
        transaction.replace(R.id.support_pref_fragment_area, new SupportFragment());
        transaction.commit();
    }
}
