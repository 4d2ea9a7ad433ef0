package com.lorrozo.tracker.preferences;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lorrozo.tracker.R;
import com.lorrozo.tracker.util.PreferencesUtil;

/**
 * The settings screen. A theme change starts the main screen anew, so every screen takes the new
 * theme.
 */
public class SettingsActivity extends AppCompatActivity {
    /**
     * Kept in a field because SharedPreferences holds its listeners weakly.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener mListener;
    private int themeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // must set theme before call to super!
        themeId = PreferencesUtil.getActiveTheme(this);
        setTheme(themeId);
        super.onCreate(savedInstanceState);

        // The main layout is reused, without its upgrade banner.
        setContentView(R.layout.activity_main);
        findViewById(R.id.upgrade_banner).setVisibility(View.GONE);

        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        toolbar.setTitle(getString(R.string.settings_title));
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorTextLight));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        mListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                // The switches store their defaults when first shown, which changes no theme.
                if (PreferencesUtil.getActiveTheme(SettingsActivity.this) != themeId) {
                    PreferencesUtil.startMainActivity(SettingsActivity.this);
                }
            }
        };
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(mListener);

        // PreferenceFragment is a platform fragment, so the platform fragment manager is used.
        getFragmentManager().beginTransaction().replace(R.id.main_fragment_area, new SettingsFragment()).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(mListener);
    }

    public static class SettingsFragment extends PreferenceFragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preferences);
        }
    }
}
