package de.com.ixletec.tapetenwechsel;

import android.app.Activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start under Robolectric (see README): launches it from the launcher intent against the
 * backend stand-in and prints the screen it lands on.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Rule
    public final AppHarness app = new AppHarness();

    @Test
    public void start() {
        Activity screen = app.launch();
        System.out.println("Screen: " + screen.getClass().getSimpleName() + "\n"
                + AppHarness.texts(screen.getWindow().getDecorView()));
    }
}
