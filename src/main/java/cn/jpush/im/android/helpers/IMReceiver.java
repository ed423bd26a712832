/*
 * Handles a broadcast by opening the app's own launch activity and copying the broadcast's extras
 * onto it. If the package has no launch activity, it logs a warning and does nothing.
 */
package cn.jpush.im.android.helpers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.request.Logger;

public final class IMReceiver extends BroadcastReceiver {

    private static final String TAG = IMReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null) {
            Logger.warn(TAG, "no launcher activity to open for the notification");
            return;
        }
        if (intent.getExtras() != null) {
            launch.putExtras(intent.getExtras());
        }
        // A receiver starts an activity from a context that is not an activity, which requires
        // NEW_TASK. SINGLE_TOP reuses the activity if it is already on top.
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(launch);
    }
}
