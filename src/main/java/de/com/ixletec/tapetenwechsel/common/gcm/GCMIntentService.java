/*
 * Turns an incoming push message into a system notification. onHandleIntent runs on the
 * IntentService worker thread and checks the extras for a message key. If the key is present, it
 * hands the extras to sendNotification, which builds a one-shot PendingIntent that reopens
 * SplashActivity carrying client_action and linkable_id. The notification is posted only when
 * UserManager reports push as enabled. The wake lock taken by GCMBroadcastReceiver is released at
 * the end of onHandleIntent, whether or not a notification was shown.
 */
package de.com.ixletec.tapetenwechsel.common.gcm;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import de.com.ixletec.tapetenwechsel.R;
import de.com.ixletec.tapetenwechsel.framework.managers.UserManager;
import de.com.ixletec.tapetenwechsel.ui.activities.SplashActivity;

public class GCMIntentService extends IntentService {
  public static final int NOTIFICATION_ID = 1024;

  public static final String TAG = "GCMIntentService";

  NotificationCompat.Builder builder;

  public GCMIntentService() {
    super("GCMIntentService");
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    Bundle extras = intent.getExtras();
    GoogleCloudMessaging.getInstance(this);
    // Read extras to determine what kind of message is received

    if (extras.containsKey(Config.MESSAGE_KEY)) {
      sendNotification(this, extras);
    }

    // Release the wake lock provided by the WakefulBroadcastReceiver.
    GCMBroadcastReceiver.completeWakefulIntent(intent);
  }

  private void sendNotification(Context context, Bundle extras) {
    // Get a NotificationManager to publish the notification
    NotificationManager mNotificationManager = (NotificationManager) context
        .getSystemService(Context.NOTIFICATION_SERVICE);
    // String concatenation turns each extra into text, so a key missing from the bundle yields the
    // literal "null", which is what SplashActivity then receives for client_action or linkable_id.
    String msg = "" + extras.get(Config.MESSAGE_KEY);
    String client_action = "" + extras.get(Config.CLIENT_ACTION_KEY);
    String linkable_id = "" + extras.get(Config.LINKABLE_ID_KEY);

    Intent intent = new Intent(context, SplashActivity.class);
    // NEW_TASK is needed to start an activity from a service context; CLEAR_TASK drops any
    // existing task so the splash screen starts fresh, and NO_HISTORY keeps it off the back stack
    // once left.
    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK
        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    intent.putExtra(Config.CLIENT_ACTION_KEY, client_action);
    intent.putExtra(Config.LINKABLE_ID_KEY, linkable_id);

    // PendingIntents with the same request code match when their intents compare equal, and extras
    // are ignored in that comparison, so a varying action keeps a new notification from reusing an
    // earlier one's extras. For example, a clock of 123456789012 ms gives the suffix 56789012.
    intent.setAction("de.com.ixletec.tapetenwechsel" + System.currentTimeMillis() % 100000000);
    PendingIntent contentIntent = PendingIntent
        .getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);

    // vibration pattern
    long[] pattern = {1000, 500, 250, 100, 50};
    // The user's push setting only gates posting; the PendingIntent is built either way.
    boolean pushEnabled = UserManager.getInstance().isPushEnable();
    if (pushEnabled) {
      createNotificationWithoutImage(context, pattern, msg, contentIntent, mNotificationManager);
    }

    Log.d(TAG, "Notification sent successfully.");
  }


  private void createNotificationWithoutImage(Context context, long[] pattern, String msg,
      PendingIntent contentIntent, NotificationManager mNotificationManager) {
    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
        .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
        .setSmallIcon(R.drawable.icon_push)
        .setContentTitle("Tapetenwechsel")
        .setContentIntent(contentIntent).setAutoCancel(true).setDefaults(NotificationCompat.DEFAULT_ALL)
        .setContentText(msg).setCategory(NotificationCompat.CATEGORY_MESSAGE)
        .setPriority(NotificationCompat.PRIORITY_MAX);

    // A random id from 0 to 99999 normally lets a new notification appear beside earlier ones
    // instead of replacing them; two messages that draw the same id would replace each other.
    mNotificationManager.notify((int) (Math.random() * 100000), mBuilder.build());
  }
}
