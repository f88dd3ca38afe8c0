package de.com.ixletec.tapetenwechsel.common.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import de.com.ixletec.tapetenwechsel.AppHarness;
import de.com.ixletec.tapetenwechsel.framework.managers.UserManager;
import de.com.ixletec.tapetenwechsel.ui.activities.SplashActivity;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Rule
    public final AppHarness app = new AppHarness();
    private final Application context = RuntimeEnvironment.getApplication();

    /** Sends a push as the push service would, runs the service it starts; answers the notifications. */
    private List<Notification> push(Intent extras) {
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(context.getPackageName()).putExtras(extras);
        context.sendBroadcast(push);
        AppHarness.idle();
        Intent started = shadowOf(context).getNextStartedService();
        assertEquals(GCMIntentService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(GCMIntentService.class, started).create().get().onHandleIntent(started);
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void messageGivesANotificationThatOpensTheApp() {
        List<Notification> shown = push(new Intent().putExtra("message", "Kartons packen!"));
        assertEquals(1, shown.size());
        assertEquals("Kartons packen!", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void pushSwitchedOffOrNoMessageGivesNone() {
        assertTrue(push(new Intent().putExtra("linkable_id", "5")).isEmpty());
        UserManager.getInstance().setIsPushEnable(false);
        assertTrue(push(new Intent().putExtra("message", "Kartons packen!")).isEmpty());
    }
}
