/*
 * Shows the default tracking point settings inside the main layout, with the upgrade banner
 * hidden. It also keeps each Realm Question's visibility in step with its "SHOW_" preference. The
 * change listener is registered in onCreate and unregistered in onDestroy. The Realm instance
 * opened in onCreate is closed in onDestroy, while the listener opens and closes its own instance
 * for each change.
 */
package com.lorrozo.tracker.preferences;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lorrozo.tracker.R;
import com.lorrozo.tracker.realm.models.Question;
import com.lorrozo.tracker.util.PreferencesUtil;

import io.realm.Realm;

/**
 * An activity that shows the default tracking point preferences.
 */
public class DefaultTrackingPointsPreferenceActivity extends AppCompatActivity {
    /**
     * Kept in a field because SharedPreferences holds its listeners weakly; without this strong
     * reference the listener could be garbage collected and stop firing.
     */
    public SharedPreferences.OnSharedPreferenceChangeListener mListener;
    private Realm realm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // must set theme before call to super!
        setTheme(PreferencesUtil.getActiveTheme(this));
        super.onCreate(savedInstanceState);

        realm = Realm.getDefaultInstance();
        setContentView(R.layout.activity_main);
        LinearLayout mUpgradeBanner = (LinearLayout) findViewById(R.id.upgrade_banner);
        // The shared layout carries an upgrade banner that this screen hides.
        mUpgradeBanner.setVisibility(View.GONE);

        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        toolbar.setLogo(PreferencesUtil.getIconImage(this));
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorTextLight));
        // Set a Toolbar to replace the ActionBar.
        try {
            // Action bar setup failures, such as a null action bar, are silently ignored.
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }catch (Exception e){
            // ignored
        }

        // "SHOW_" keys toggle the matching question's visibility; the first change only marks the key as initialized
        mListener = new SharedPreferences.OnSharedPreferenceChangeListener(){
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                if (key.startsWith("SHOW_")){
                    // Strips the five-character "SHOW_" prefix, so "SHOW_PAIN" becomes "PAIN".
                    String keyFieldName = key.substring(5);
                    if (sharedPreferences.contains("INIT_" + key)){
                        Realm realm = Realm.getDefaultInstance();
                        // Flips the current state rather than reading the new boolean, so the
                        // Question stays in step only if every change after the first passes
                        // through this listener.
                        Question.toggleVisible(realm, keyFieldName);
                        realm.close();
                    }else{
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        // Writing the INIT_ key fires the listener again, but that key does not
                        // start with "SHOW_" and is ignored.
                        editor.putBoolean("INIT_" + key, true);
                        editor.commit();
                    }
                }
            }
        };
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(mListener);

        // Uses the framework FragmentManager because SettingsFragment extends
        // android.preference.PreferenceFragment, not an androidx fragment.
        getFragmentManager().beginTransaction().replace(R.id.main_fragment_area, new DefaultTrackingPointsPreferenceActivity.SettingsFragment()).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A recreated screen registers its own listener, so this one must stop toggling.
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(mListener);
        // Closes the instance opened in onCreate; the listener's own instances are closed after
        // each toggle.
        realm.close();
    }

    /**
     * Static and public so the framework can recreate the fragment by class after a configuration
     * change.
     */
    public static class SettingsFragment extends PreferenceFragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The preferences defined in this XML resource are what fire the "SHOW_" changes
            // handled by the listener.
            addPreferencesFromResource(R.xml.default_tracking_point_preferences);
        }
    }
}
