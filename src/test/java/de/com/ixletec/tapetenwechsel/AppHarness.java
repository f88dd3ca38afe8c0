package de.com.ixletec.tapetenwechsel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;
import de.com.ixletec.tapetenwechsel.framework.managers.DataManager;
import de.com.ixletec.tapetenwechsel.framework.managers.UserManager;
import de.com.ixletec.tapetenwechsel.ui.activities.SplashActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs the app as a phone's launcher would, against the backend stand-in; a rule of the tests and
 * of the start (Start).
 */
public class AppHarness extends ExternalResource {

    public BackendServer backend;

    /** Starts the backend stand-in, points the app at it and forgets the managers' cached state. */
    @Override
    protected void before() throws Exception {
        backend = new BackendServer(0);
        System.setProperty("fastmover.baseUrl", backend.getBaseUrl());
        ReflectionHelpers.setStaticField(UserManager.class, "instance", null);
        DataManager.instance = null;
    }

    @Override
    protected void after() {
        stop();
    }

    public void stop() {
        backend.stop();
    }

    /** Starts SplashActivity from the launcher intent and follows each activity started after it. */
    public Activity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("de.com.ixletec.tapetenwechsel", SplashActivity.class.getName());
        Activity activity = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        for (Activity next; (next = follow(activity)) != null; ) {
            activity = next;
        }
        return activity;
    }

    /** The activity that from started last, set up, or null when it started none. */
    @SuppressWarnings("unchecked")
    public static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || next.getComponent() == null) {
            return null;
        }
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Recreates the activity as turning the phone does; answers the new one. */
    public static Activity rotate(Activity activity) {
        ActivityController<?> controller = ReflectionHelpers.getField(shadowOf(activity), "controller");
        return controller.recreate().get();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (requests run on other threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
            idle();
        }
    }

    /** A user registered on the backend, with the token stored, past the tutorial, moving in 30 days. */
    public String register() throws Exception {
        String token = new JSONObject(post("users/", "moved_from=Berlin", null)).getString("in_app_token");
        UserManager.getInstance().setInAppToken(token);
        UserManager.getInstance().setIsFirstTime(false);
        UserManager.getInstance().setIsRegistered(true);
        DataManager.getInstance().setMoveDate(System.currentTimeMillis() + 30L * 24 * 3600 * 1000 + 3600 * 1000);
        return token;
    }

    /** Posts form fields to the backend stand-in as the given user; answers the body. */
    public String post(String path, String form, String token) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.getBaseUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        if (token != null) {
            connection.setRequestProperty("in_app_token", token);
        }
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The texts of the TextViews under view that are on the screen, one per line. */
    public static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getGlobalVisibleRect(new Rect())) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }
}
