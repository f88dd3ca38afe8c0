/*
 * Checks the three routes SplashActivity takes at launch. AppHarness gives each test a new backend
 * and reset managers.
 */
package de.com.ixletec.tapetenwechsel;

import static org.junit.Assert.assertEquals;

import de.com.ixletec.tapetenwechsel.framework.managers.UserManager;
import de.com.ixletec.tapetenwechsel.ui.activities.MainActivity;
import de.com.ixletec.tapetenwechsel.ui.activities.NewMoveActivity;
import de.com.ixletec.tapetenwechsel.ui.activities.TutorialActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Rule
    public final AppHarness app = new AppHarness();

    @Test
    public void firstStartShowsTheTutorial() {
        // Nothing is set first, so isFirstTime must read true on a new install.
        assertEquals(TutorialActivity.class, app.launch().getClass());
    }

    @Test
    public void registeredUserGoesToTheTaskList() throws Exception {
        // register clears first-time and sets registered, so the second branch is taken.
        app.register();
        assertEquals(MainActivity.class, app.launch().getClass());
    }

    @Test
    public void unregisteredUserPastTheTutorialSetsUpAMove() {
        // Only first-time is cleared and registered stays unset, so the third branch is taken.
        UserManager.getInstance().setIsFirstTime(false);
        assertEquals(NewMoveActivity.class, app.launch().getClass());
    }
}
