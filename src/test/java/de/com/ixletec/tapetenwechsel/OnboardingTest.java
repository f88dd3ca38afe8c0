/*
 * Drives the tutorial and the three new-move steps through their views, as a user would. The last
 * test also checks what reaches the backend after submitting. Indicator and background images are
 * told apart by the resource id their drawable was created from. Page changes are made through the
 * pager, and clicks are made on the real buttons. Work that runs on other threads is waited for
 * through AppHarness.
 */
package de.com.ixletec.tapetenwechsel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import de.com.ixletec.tapetenwechsel.framework.managers.UserManager;
import de.com.ixletec.tapetenwechsel.ui.activities.MainActivity;
import de.com.ixletec.tapetenwechsel.ui.activities.NewMoveActivity;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    @Rule
    public final AppHarness app = new AppHarness();

    /**
     * The resource id the view's drawable came from, so the filled circle can be told from the
     * outlined one.
     */
    private static int drawableOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tutorialPagesEndWithEnterToANewMove() {
        Activity tutorial = app.launch();
        ViewPager pager = tutorial.findViewById(R.id.tutorial_act_pager);
        View enter = tutorial.findViewById(R.id.tutorial_act_enter_btn);
        // First page: three pages, the first dot filled, and enter hidden until the last page.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(R.drawable.tutorial_full_white_circle, drawableOf(tutorial.findViewById(R.id.tutorial_act_indicator_1)));
        assertEquals(View.INVISIBLE, enter.getVisibility());

        pager.setCurrentItem(1);
        assertEquals(R.drawable.tutorial_full_white_circle, drawableOf(tutorial.findViewById(R.id.tutorial_act_indicator_2)));
        assertEquals(R.drawable.tutorial_white_stroke_circle, drawableOf(tutorial.findViewById(R.id.tutorial_act_indicator_1)));
        // Page two also swaps the background image behind the pager.
        assertEquals(R.drawable.img_hassle_tut,
                shadowOf(tutorial.findViewById(R.id.tutorial_act_background).getBackground()).getCreatedFromResId());
        assertEquals(View.INVISIBLE, enter.getVisibility());

        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, enter.getVisibility());
        // Reaching the last page shows enter with an animation attached.
        assertTrue(enter.getAnimation() != null);
        enter.performClick();
        assertEquals(NewMoveActivity.class, AppHarness.follow(tutorial).getClass());
        // Tapping enter clears first-time, so the next launch skips the tutorial.
        assertFalse(UserManager.getInstance().isFirstTime());
    }

    @Test
    public void tutorialEnterTakesARegisteredUserToTheTaskList() throws Exception {
        Activity tutorial = app.launch();
        // Registering after the tutorial has opened shows that enter's target is decided at the
        // tap, not at launch.
        app.register();
        ((ViewPager) tutorial.findViewById(R.id.tutorial_act_pager)).setCurrentItem(2);
        tutorial.findViewById(R.id.tutorial_act_enter_btn).performClick();
        assertEquals(MainActivity.class, AppHarness.follow(tutorial).getClass());
    }

    @Test
    public void newMoveStepsRegisterTheUser() throws Exception {
        UserManager.getInstance().setIsFirstTime(false);
        // Rotating first checks that the steps work on a recreated activity.
        final Activity newMove = AppHarness.rotate(app.launch());
        // NewMoveActivity uses the same pager id as the tutorial.
        ViewPager pager = newMove.findViewById(R.id.tutorial_act_pager);
        TextView next = newMove.findViewById(R.id.new_move_act_next_btn);

        next.performClick();
        // Without a date, next stays on step 0.
        assertEquals("Next needs a date", 0, pager.getCurrentItem());
        newMove.findViewById(R.id.new_move_frag_1_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a 0-based month, so 5 is June, hence 15-06-2027 below.
        picker.updateDate(2027, 5, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs pending main-looper work so the date callback has run before the text is read.
        AppHarness.idle();
        assertEquals("15-06-2027", ((TextView) newMove.findViewById(R.id.new_move_frag_1_date)).getText().toString());
        next.performClick();
        assertEquals(1, pager.getCurrentItem());

        ((EditText) newMove.findViewById(R.id.new_move_frag_2_move_from)).setText("Berlin");
        ((EditText) newMove.findViewById(R.id.new_move_frag_2_move_to)).setText("Hamburg");
        ((EditText) newMove.findViewById(R.id.new_move_frag_2_current_sqm)).setText("60");
        ((EditText) newMove.findViewById(R.id.new_move_frag_2_new_sqm)).setText("85");
        next.performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals("Fertig", next.getText().toString());

        // No for help and yes for renovation; the no button showing proves the tap selected it.
        newMove.findViewById(R.id.new_move_3_frag_help_no_layout).performClick();
        newMove.findViewById(R.id.new_move_3_frag_renovation_yes_layout).performClick();
        assertEquals(View.VISIBLE, newMove.findViewById(R.id.new_move_3_frag_help_no_btn).getVisibility());
        next.performClick();
        // Submitting registers over the network on another thread; waiting for the activity to
        // finish keeps the checks from running before the response.
        AppHarness.waitFor(newMove::isFinishing);

        assertTrue(UserManager.getInstance().isRegistered());
        assertEquals(MainActivity.class, AppHarness.follow(newMove).getClass());
        // The token is read from the default shared preferences, so the app must store it there
        // under this key.
        String token = PreferenceManager.getDefaultSharedPreferences(newMove).getString("in_app_token", null);
        Map<String, String> user = app.backend.getUser(token);
        assertEquals("Berlin", user.get("moved_from"));
        assertEquals("Hamburg", user.get("moved_to"));
        // The sizes reach the backend as form strings.
        assertEquals("60", user.get("current_home"));
        assertEquals("85", user.get("new_home"));
        // The yes/no answers are sent as the texts false and true.
        assertEquals("false", user.get("is_with_help"));
        assertEquals("true", user.get("is_with_renovations"));
        // Only the date prefix is checked, since the time part carries the clock and zone at the
        // moment the test ran.
        assertTrue(user.get("moving_date").startsWith("2027-06-15"));
    }
}
