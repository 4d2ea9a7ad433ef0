/*
 * Reads and writes app settings in the default SharedPreferences: which tracked metrics to show,
 * theme choices, agreement and rating flags, a persisted sponsor pick, one-shot dialog flags, and
 * a patronage period stored as an epoch-millisecond end time. Every patronage check is derived
 * from IS_PATRON together with PATRONAGE_ENDS_AT, and addToPatronage is the only method here that
 * writes either key. A missing end time reads back as -1. Every write goes through commit, so the
 * value is on disk before the method returns. It also resolves the launcher activity and icon, and
 * restarts the app at its launcher activity.
 */
package com.lorrozo.tracker.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceManager;

import com.lorrozo.tracker.R;
import com.lorrozo.tracker.realm.models.Entry;

import io.realm.Realm;

import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * All members are static. Callers pass a Context only so the code can reach the default
 * SharedPreferences, the resources or the package manager.
 */
public class PreferencesUtil {

    public static final String PREFERENCE_AUTOCHECK_MEDS = "PREFERENCE_AUTOCHECK_MEDS";
    public static final String SHOWN_BACKUP_1 = "SHOWN_BACKUP_1";
    public static final String SHOW_MOOD = "SHOW_MOOD";
    public static final String SHOW_ENERGY = "SHOW_ENERGY";
    public static final String SHOW_FOCUS = "SHOW_FOCUS";
    public static final String SHOW_CLARITY = "SHOW_CLARITY";
    public static final String SHOW_WEIGHT = "SHOW_WEIGHT";
    public static final String SHOW_SLEEP = "SHOW_SLEEP";
    public static final String SHOW_SLEEP_QUALITY = "SHOW_SLEEP_QUALITY";
    public static final String SHOW_CREATIVITY = "SHOW_CREATIVITY";
    public static final String SHOW_EMPATHY = "SHOW_EMPATHY";
    public static final String SHOW_OPENNESS = "SHOW_OPENNESS";
    public static final String SHOW_MOTIVATION = "SHOW_MOTIVATION";
    public static final String SHOW_SELF_ESTEEM = "SHOW_SELF_ESTEEM";
    /**
     * The stored key differs from the constant name: it is SHOW_ADAPTABILITY_RESILIENCE, so any
     * code reading the raw string must use that value.
     */
    public static final String SHOW_ADAPTABILITY = "SHOW_ADAPTABILITY_RESILIENCE";
    public static final String SHOW_MENSTRUATION = "SHOW_MENSTRUATION";

    public static final String DARK_THEME = "DARK_THEME";
    public static final String COLORBLIND_THEME = "COLORBLIND_THEME";

    public static final String EULA_ACCEPTED = "EULA_ACCEPTED";
    /**
     * IS_PATRON is set to true by addToPatronage and never set back to false in this class, so it
     * marks past patrons as well as current ones.
     */
    public static final String IS_PATRON = "IS_PATRON";
    public static final String PATRONAGE_ENDS_AT = "PATRONAGE_ENDS_AT";
    public static final String SHOWN_PATRON_1 = "SHOWN_PATRON_1";
    /**
     * The key is the short string SP. getSponsor stores the int 1 or 2 under it.
     */
    public static final String SPONSOR = "SP";
    public static final String APP_RATED = "APP_RATED";
    public static final String USERNAME = "USERNAME";

    /**
     * Scratch calendars that each date check overwrites before use. No method relies on a value
     * another method left behind.
     */
    static Calendar cal;
    static Calendar cal2;

    /**
     * Stays true after patronage has ended, because only addToPatronage writes the flag and it
     * only ever writes true.
     */
    public static boolean wasOrIsPatron(Context context) {
       boolean ret = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(IS_PATRON, false);
       return ret;
    }

    /**
     * Active means the flag is set and the stored end time is still in the future. For example, an
     * end of yesterday at 23:59:59 gives false, and an end of tonight at 23:59:59 gives true.
     */
    public static boolean isPatronageActive(Context context) {
        if (!wasOrIsPatron(context)) {
            return false;
        }

        Date patronageEndsAt = getPatronageEndsAt(context);

        if (patronageEndsAt == null) {
            return false;
        }

        cal = Calendar.getInstance();
        cal2 = Calendar.getInstance();
        cal2.setTime(patronageEndsAt);
        boolean ret = cal.before(cal2);

        return ret;
    }

    /**
     * Counts as lifetime only when the stored end lies more than 100 years after now. Given how
     * addToPatronage computes the end, that takes a very large months or days value.
     */
    public static boolean isLifetimePatron(Context context) {
        if (!wasOrIsPatron(context)) {
            return false;
        }

        Date patronageEndsAt = getPatronageEndsAt(context);

        if (patronageEndsAt == null) {
            return false;
        }

        cal = Calendar.getInstance();
        cal.add(Calendar.YEAR, 100);
        cal2 = Calendar.getInstance();
        cal2.setTime(patronageEndsAt);
        boolean ret = cal.before(cal2);

        return ret;
    }

    public static boolean isAppRated(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(APP_RATED, false);
    }

    public static void rateApp(Context context) {
        SharedPreferences customSharedPreference = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = customSharedPreference.edit();
        editor.putBoolean(PreferencesUtil.APP_RATED, true);
        editor.commit();
    }

    /**
     * The default -1 marks an absent value. Any negative stored value also yields null, which the
     * patronage checks above treat as not a patron.
     */
    public static Date getPatronageEndsAt(Context context) {
        Long patronageEndsAt = PreferenceManager.getDefaultSharedPreferences(context).getLong(PATRONAGE_ENDS_AT, -1);
        if (patronageEndsAt < 0) {
            return null;
        }

        return new Date(patronageEndsAt);
    }

    /**
     * Returns true when no end time is stored. Otherwise, with now at 1 March, the limit becomes 1
     * March next year plus 16 days, which is 17 March. An end on or before that instant allows
     * another addition, and a later end does not.
     */
    public static boolean canAddToPatronage(Context context) {
        Long patronageEndsAt = PreferenceManager.getDefaultSharedPreferences(context).getLong(PATRONAGE_ENDS_AT, -1);
        if (patronageEndsAt < 0) {
            return true;
        }

        // if patronage already ends more than a year and 16 days from now, skip the donation option.
        cal = Calendar.getInstance();
        cal.add(Calendar.YEAR, 1);
        cal.add(Calendar.DAY_OF_YEAR, 16);
        cal2 = Calendar.getInstance();
        cal2.setTime(new Date(patronageEndsAt));

        return !cal2.after(cal);
    }

    public static void acceptEula(Context context) {
        SharedPreferences customSharedPreference = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = customSharedPreference.edit();
        editor.putBoolean(PreferencesUtil.EULA_ACCEPTED, true);
        editor.commit();
    }

    public static boolean acceptedEula (Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PreferencesUtil.EULA_ACCEPTED, false);
    }

    /**
     * Stores the new end with IS_PATRON set to true in a single commit, then returns the same end
     * date.
     */
    public static Date addToPatronage(Context context, int months, int days) {
        SharedPreferences customSharedPreference = PreferenceManager.getDefaultSharedPreferences(context);

        Long patronEndsAt = customSharedPreference.getLong(PATRONAGE_ENDS_AT, -1);
        cal = Calendar.getInstance();
        // A stored end replaces now as the starting point only while it is still in the future, so
        // time already granted is kept. An expired end, or a stored value of 0 or below, restarts
        // the count from now.
        if (patronEndsAt > 0) {
            Calendar patronageEndsAt = Calendar.getInstance();
            patronageEndsAt.setTime(new Date(patronEndsAt));
            if (cal.before(patronageEndsAt)) {
                cal.setTime(patronageEndsAt.getTime());
            }
        }
        
        // Months are added before days. For example, from 10 March, months 1 and days 0 give 10
        // April, and the extra day makes 11 April.
        cal.add(Calendar.MONTH, months);
        cal.add(Calendar.DAY_OF_YEAR, days + 1);

        // Moving to 23:59:59 keeps the final day valid until its end. The millisecond field keeps
        // whatever value the start time had.
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);

        SharedPreferences.Editor editor = customSharedPreference.edit();
        editor.putLong(PreferencesUtil.PATRONAGE_ENDS_AT, cal.getTime().getTime());
        editor.putBoolean(PreferencesUtil.IS_PATRON, true);
        editor.commit();

        return cal.getTime();
    }

    public static String getUsername(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(USERNAME, "");
    }

    public static boolean getShowMenstrual(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(SHOW_MENSTRUATION, false);
    }

    public static boolean getShowSleep(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(SHOW_SLEEP, false);
    }

    /**
     * Mood, focus and creativity default to shown on a fresh install. Every other metric getter
     * here defaults to hidden.
     */
    public static boolean getShowMood(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(SHOW_MOOD, true);
    }

    public static boolean getShowEnergy(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(SHOW_ENERGY, false);
    }

    public static boolean getShowClarity(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(SHOW_CLARITY, false);
    }

    public static boolean getShowFocus(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(SHOW_FOCUS, true);
    }

    public static boolean getShowMotivation(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(SHOW_MOTIVATION, false);
    }

    public static boolean getShowSelfesteem(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(SHOW_SELF_ESTEEM, false);
    }

    public static boolean getShowAdaptability(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(SHOW_ADAPTABILITY, false);
    }

    public static boolean getShowCreativity(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(SHOW_CREATIVITY, true);
    }

    public static boolean getShowEmpathy(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(SHOW_EMPATHY, false);
    }

    public static boolean getShowOpenness(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(SHOW_OPENNESS, false);
    }

    public static boolean getShowSleepQuality(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(SHOW_SLEEP_QUALITY, false);
    }

    public static boolean getShowWeight(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(SHOW_WEIGHT, false);
    }

    public static boolean getDarkTheme(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(DARK_THEME, false);
    }

    public static boolean getColorblindTheme(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(COLORBLIND_THEME, false);
    }


    /**
     * The constant order matters only through getSponsor, which maps a stored 1 to the first
     * constant and any other stored value to the second.
     */
    public enum SPONSORS {
        RETHINK, BETTERHELP;
    }

    /**
     * Picks a sponsor once and persists the choice. Math.random() * 2 + 1 lies in [1, 3), so the
     * int cast gives 1 or 2 with about even odds, and that number is saved under SP. Later calls
     * read the saved number back instead of drawing again.
     */
    public static SPONSORS getSponsor(Context context) {
        SharedPreferences customSharedPreference = PreferenceManager.getDefaultSharedPreferences(context);

        if (customSharedPreference.contains(SPONSOR)) {
            // Any stored value other than 1, not only 2, selects the second constant.
            boolean isBetterhelp = customSharedPreference.getInt(SPONSOR, 2) != 1;

            if (isBetterhelp) {
                return SPONSORS.BETTERHELP;
            } else {
                return SPONSORS.RETHINK;
            }
        } else {
            double rnd = Math.random() * 2 + 1;
            SharedPreferences.Editor editor = customSharedPreference.edit();

            if (((int)rnd) == 1) {
                editor.putInt(SPONSOR, 1);
                editor.commit();
                return SPONSORS.RETHINK;
            } else {
                editor.putInt(SPONSOR, 2);
                editor.commit();
                return SPONSORS.BETTERHELP;
            }
        }
    }

    public static boolean shouldDisplayBackupReminderDialog(Context context) {
        return false;
    }

    /**
     * Returns true at most once, and only to someone who has never been a patron and has at least
     * 4 active entries dated within the last 60 days.
     */
    public static boolean shouldDisplayPatronDialog(Context context) {
        if (wasOrIsPatron(context)) {
            return false;
        }

        SharedPreferences customSharedPreference = PreferenceManager.getDefaultSharedPreferences(context);

        if (customSharedPreference.getBoolean(SHOWN_PATRON_1, false)) {
            return false;
        }
        
        Calendar now = Calendar.getInstance();
        Calendar sixtyDaysBefore = Calendar.getInstance();
        sixtyDaysBefore.add(Calendar.DAY_OF_YEAR, -60);

        // The Realm instance is opened here and closed in finally on every path, including the
        // early return for too few entries.
        Realm e_realm = Realm.getDefaultInstance();

        try {
            Collection<Entry> entries = Entry.getActiveEntriesForDateRange(e_realm, sixtyDaysBefore.getTime(), now.getTime());

            // Returning false here leaves SHOWN_PATRON_1 unset, so the prompt stays eligible on a
            // later call once more entries exist.
            if (entries.size() < 4) {
                return false;
            }
    
            // The flag is committed before returning true, so the caller need not record that the
            // dialog was shown.
            SharedPreferences.Editor editor = customSharedPreference.edit();
            editor.putBoolean(SHOWN_PATRON_1, true);
            editor.commit();
        } finally {
            e_realm.close();
        }

        return true;
    }

    public static boolean isDebugBuild() {
        return false;
    }

    public static void unsetDarkTheme(Context context) {
        SharedPreferences customSharedPreference = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = customSharedPreference.edit();
        editor.putBoolean(PreferencesUtil.DARK_THEME, false);
        editor.commit();
    }

    public static void unsetColorblindTheme(Context context) {
        SharedPreferences customSharedPreference = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = customSharedPreference.edit();
        editor.putBoolean(PreferencesUtil.COLORBLIND_THEME, false);
        editor.commit();
    }

    /**
     * Dark takes priority over colorblind when both flags are set. With neither flag set, the
     * default AppTheme is returned.
     */
    public static int getActiveTheme(Context context) {
        if (getDarkTheme(context)) {
            return R.style.AppTheme_Dark;
        }

        if (getColorblindTheme(context)) {
            return R.style.AppTheme_Contrast;
        }

        return R.style.AppTheme;
    }

    /**
     * Sets a one-shot flag that showMedicationFixDialog consumes.
     */
    public static void setShowMedicationFixDialog(Context context) {
        SharedPreferences customSharedPreference = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = customSharedPreference.edit();
        editor.putBoolean("SHOW_MEDICATION_FIX", true);
        editor.commit();
    }

    /**
     * Reads the flag and clears it in one call, so each setShowMedicationFixDialog leads to at
     * most one true result. A second call returns false.
     */
    public static boolean showMedicationFixDialog(Context context) {
        SharedPreferences customSharedPreference = PreferenceManager.getDefaultSharedPreferences(context);
        boolean result = customSharedPreference.getBoolean("SHOW_MEDICATION_FIX", false);
        if (result) {
            SharedPreferences.Editor editor = customSharedPreference.edit();
            editor.putBoolean("SHOW_MEDICATION_FIX", false);
            editor.commit();
        }
        return result;
    }

    /**
     * Asks the package manager which activities answer the app's own launch intent, and takes the
     * first match's class name. Returns null only when the query result itself is null.
     */
    public static String getLauncherActivityName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        Intent launchIntent = packageManager.getLaunchIntentForPackage(context.getPackageName());
        List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(launchIntent, 0);

        // Stripping the package name turns "com.lorrozo.tracker.X" into ".X". startMainActivity
        // prefixes the package name again and relies on that leading dot.
        if (resolveInfo != null) {
            // strips the package name prefix from the activity class name
            String ret = resolveInfo.get(0).activityInfo.name.substring(context.getPackageName().length());

            return ret;
        } else {
            return null;
        }
    }

    /**
     * Maps the icon name saved under customIconKey to a mipmap resource id. getIdentifier returns
     * 0 when no mipmap has that name.
     */
    public static int getIconImage(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        String key = sharedPref.getString("customIconKey", "ic_launcher");

        // The key _app_icon_default_2x is treated as the default icon.
        if (key.equals("_app_icon_default_2x")) {
            key = "ic_launcher";
        }

        String package_name = context.getPackageName();
        int imgId = context.getResources().getIdentifier(key, "mipmap", package_name);

        // Only the default icon has a dark variant. With the dark theme on, it becomes
        // ic_launcher_dark, replacing the id looked up above.
        if (key.equals("ic_launcher")) {
            if (PreferencesUtil.getDarkTheme(context)) {
                imgId = context.getResources().getIdentifier("ic_launcher_dark", "mipmap", package_name);
            } else {
                imgId = context.getResources().getIdentifier("ic_launcher", "mipmap", package_name);
            }
        }

        return imgId;
    }

    /**
     * Rebuilds the full class name by appending the dotted short name to the package name, then
     * starts that activity.
     */
    public static void startMainActivity(Context context) {
        String launcherActivityName = getLauncherActivityName(context);

        Intent startActivityIntent = new Intent();
        String packageName = context.getPackageName();

        startActivityIntent.setComponent(new ComponentName(packageName, packageName + launcherActivityName));
        // NEW_TASK combined with CLEAR_TASK clears the existing task, so the launcher activity
        // starts as its only activity. NEW_TASK also permits starting from a non-Activity context.
        startActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        context.startActivity(startActivityIntent);
    }
}
