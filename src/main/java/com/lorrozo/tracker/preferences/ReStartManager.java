/*
 * Restarts the app by launching the saved launcher activity in a new, cleared task and then ending
 * the current process. It can run as a broadcast receiver or be called directly through the static
 * method.
 */
package com.lorrozo.tracker.preferences;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.lorrozo.tracker.util.PreferencesUtil;

public class ReStartManager extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        triggerReStart(context);
    }

    public static void triggerReStart(Context context) {
        // When no launcher name is saved, nothing happens and the process keeps running.
        if (PreferencesUtil.getLauncherActivityName(context) != null) {
            String launcherName = PreferencesUtil.getLauncherActivityName(context);
            Intent intent = new Intent();
            String packageName = context.getPackageName();
            // The class name is the package name joined directly to the saved name. The saved
            // value therefore needs its own leading dot: package "a.b" with ".Start" gives
            // "a.b.Start".
            intent.setComponent(new ComponentName(packageName, packageName
                    + launcherName));
            intent.setPackage(packageName);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
            // The process exits straight after the start request, so nothing after this call runs.
            Runtime.getRuntime().exit(0);
        }
    }
}
