/*
 * Turns a tap on a preference into an action chosen by the preference's key. Most keys start a
 * dedicated settings activity. The email report key shows a dialog fragment, the export key runs
 * an Excel export, and the upgrade key goes either to the support screen or to the launcher's
 * support tab. onClick is overridden without calling super, so no DialogPreference dialog is
 * shown. A key that matches no branch does nothing.
 */
package com.lorrozo.tracker.preferences;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.lorrozo.tracker.export.ExcelHelper;
import com.lorrozo.tracker.util.FragmentUtil;
import com.lorrozo.tracker.util.PreferencesUtil;

/**
 * Handles custom preference clicking actions.
 * The screens and functions called here do not follow the normal Preference interface and are
 * therefore handled as a special case.
 *
 */
public class ClickablePreference extends DialogPreference {

    /**
     * This two-argument constructor is the one used when the preference is inflated from XML.
     */
    public ClickablePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
    }

    @Override
    protected void onClick() {
        // The key literals are compared with equals on the constant side, so a null key matches no
        // branch and causes no exception.
        String key = getKey();

        if ("PREFERENCE_UPGRADE".equals(key)) {
            // Lifetime patrons go straight to SupportPreferenceActivity.
            if (PreferencesUtil.isLifetimePatron(getContext())) {
                Intent intent = new Intent().setClass(getContext(), SupportPreferenceActivity.class);
                getContext().startActivity(intent);
            } else {
                // go back to the launcher activity on its support tab
                String launcherActivityName = PreferencesUtil.getLauncherActivityName(getContext());
                Intent intent = new Intent();
                String pkgName = getContext().getPackageName();
                // Joins the package name directly to the launcher name, so the launcher name must
                // carry its leading dot: ".Main" gives "pkg.Main".
                intent.setComponent(new ComponentName(pkgName, pkgName + launcherActivityName));
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The "TAB" extra asks the launcher activity to open on its support tab.
                intent.putExtra("TAB", "support");
                getContext().startActivity(intent);
            }

        }else if ("PREFERENCE_CONFIGURE_PROTOCOL".equals(key)){
            Intent intent = new Intent().setClass(getContext(), ProtocolsPreferenceActivity.class);
            getContext().startActivity(intent);

        }else if ("PREFERENCE_CONFIGURE_INTENTIONS".equals(key)){
            Intent intent = new Intent().setClass(getContext(), IntentionsPreferenceActivity.class);
            getContext().startActivity(intent);

        }else if ("PREFERENCE_EMAIL_REPORT".equals(key)){
            // The cast requires the preference to be hosted in an AppCompatActivity; any other
            // host throws ClassCastException.
            FragmentUtil fragmentUtil = new FragmentUtil(((AppCompatActivity) getContext()).getSupportFragmentManager());
            fragmentUtil.showEmailReportDialogFragment();

        }else if ("PREFERENCE_DATA_EXPORT".equals(key)){
            dataExport();

        }else if ("PREFERENCE_EDIT_ALARMS".equals(key)){
            Intent intent = new Intent().setClass(getContext(), AlarmsPreferenceActivity.class);
            getContext().startActivity(intent);

        }else if ("PREFERENCE_MEDICATIONS".equals(key)){
            Intent intent = new Intent().setClass(getContext(), MedicationsPreferenceActivity.class);
            getContext().startActivity(intent);

        }else if ("PREFERENCE_TRACKING_POINTS".equals(key)){
            Intent intent = new Intent().setClass(getContext(), TrackingPointsPreferenceActivity.class);
            getContext().startActivity(intent);

        }else if ("PREFERENCE_DEFAULT_TRACKING_POINTS".equals(key)){
            Intent intent = new Intent().setClass(getContext(), DefaultTrackingPointsPreferenceActivity.class);
            getContext().startActivity(intent);
        }
    }

    private void dataExport() {
        // Delegates the whole export to ExcelHelper using this preference's context.
        new ExcelHelper(getContext()).exportToExcel();
    }
}
