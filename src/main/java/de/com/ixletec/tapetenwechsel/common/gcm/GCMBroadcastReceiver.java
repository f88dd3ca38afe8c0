package de.com.ixletec.tapetenwechsel.common.gcm;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Receives the push service's RECEIVE broadcasts and hands them to GCMIntentService, holding a
 * wake lock until the service has handled them.
 */
public class GCMBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ComponentName service = new ComponentName(context.getPackageName(), GCMIntentService.class.getName());
        startWakefulService(context, intent.setComponent(service));
        setResultCode(Activity.RESULT_OK);
    }
}
