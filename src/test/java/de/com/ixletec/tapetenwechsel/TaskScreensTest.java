/*
 * Drives the task screens through Robolectric against the server of the AppHarness rule: the main
 * list with its headers, filters and counters, the add-task dialog, the single task screen, the
 * note dialog and the settings dialog. setUp registers a user and keeps its token. seed posts
 * form-encoded tasks with that token, and launch starts the app and waits until the list adapter
 * holds the expected number of tasks. Seeding must come before launch because the list is fetched
 * when the app starts. Some tests stop the server to check the failure paths.
 */
package de.com.ixletec.tapetenwechsel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import de.com.ixletec.tapetenwechsel.framework.caches.TaskCache;
import de.com.ixletec.tapetenwechsel.framework.managers.UserManager;
import de.com.ixletec.tapetenwechsel.framework.models.Task;
import de.com.ixletec.tapetenwechsel.ui.activities.MainActivity;
import de.com.ixletec.tapetenwechsel.ui.activities.SingleTaskActivity;
import de.com.ixletec.tapetenwechsel.ui.adapters.TaskAdapter;
import de.com.ixletec.tapetenwechsel.ui.dialogs.AddNoteDialog;
import de.com.ixletec.tapetenwechsel.ui.dialogs.AddTaskDialog;
import de.com.ixletec.tapetenwechsel.ui.dialogs.SettingsDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@RunWith(RobolectricTestRunner.class)
public class TaskScreensTest {

    @Rule
    public final AppHarness app = new AppHarness();
    /**
     * The token comes from register and authorizes seed and the direct app.post calls.
     */
    private String token;
    /**
     * main and adapter are set only by launch, so helpers that read them need launch first.
     */
    private MainActivity main;
    private TaskAdapter adapter;

    @Before
    public void setUp() throws Exception {
        token = app.register();
    }

    private long seed(String form) throws Exception {
        // The server answers with the created task as JSON. Its id lets tests address that task
        // later.
        return new JSONObject(app.post("users/me/tasks", form, token)).getLong("id");
    }

    private void launch(int tasks) throws Exception {
        main = (MainActivity) app.launch();
        adapter = (TaskAdapter) ((StickyListHeadersListView) main.findViewById(R.id.main_list_view)).getAdapter();
        // The list arrives asynchronously, so launch blocks until the count matches. A target of 0
        // can be met at once, before the fetch finishes.
        AppHarness.waitFor(() -> adapter.getCount() == tasks);
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.add(adapter.getItem(i).getTitle());
        }
        return titles;
    }

    private String text(Object viewOwner, int id) {
        // findViewById has no common supertype among these, so the owner is dispatched as an
        // Activity, a Dialog (the dialogs), or a View (the header views).
        View view = viewOwner instanceof Activity ? ((Activity) viewOwner).findViewById(id)
                : viewOwner instanceof Dialog ? ((Dialog) viewOwner).findViewById(id) : ((View) viewOwner).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    private void seedFive() throws Exception {
        // The five tasks have days_before 20, 10, -2, 5 and 3, and the second and fifth are
        // completed. The list sorts them ascending: -2 Kartons, 3 Nachsendeauftrag, 5 Kisten, 10
        // Ummelden, 20 Sperrmuell.
        seed("title=Sperrmuell&days_before=20");
        seed("title=Ummelden&days_before=10&is_completed=true");
        seed("title=Kartons&days_before=-2");
        seed("title=Kisten&days_before=5");
        seed("title=Nachsendeauftrag&days_before=3&is_completed=true");
        launch(5);
    }

    @Test
    public void listIsSortedUnderHeadersWithCounters() throws Exception {
        seedFive();
        assertEquals(Arrays.asList("Kartons", "Nachsendeauftrag", "Kisten", "Ummelden", "Sperrmuell"), titles());
        // -2 is overdue, 3 and 5 fall this week, 10 falls next week and 20 falls in two weeks. The
        // first three rows all show the counter 1/3, so the overdue row is counted together with
        // this week's rows: Nachsendeauftrag is the one done out of three.
        String[] headers = {"Überfällig", "Diese Woche", "Diese Woche", "Nächste Woche", "In 2 Wochen"};
        String[] counts = {"1/3", "1/3", "1/3", "1/1", "0/1"};
        for (int i = 0; i < 5; i++) {
            View header = adapter.getHeaderView(i, null, null);
            assertEquals(headers[i], text(header, R.id.sticky_header_date));
            assertEquals("Aufgaben abgeschlossen: " + counts[i], text(header, R.id.sticky_header_counter));
        }
        assertEquals("30", text(main, R.id.header_days_left));
        // Five tasks in total, of which two are completed.
        assertEquals("5", text(main, R.id.header_tasks_counter));
        assertEquals("2", text(main, R.id.header_done_counter));
        // Index 1 is the completed Nachsendeauftrag. Showing the list marks its check mark as
        // already animated.
        assertTrue("the shown list animated the check mark", adapter.getItem(1).hasAlreadyAnimated());
        View checkMark = adapter.getView(1, null, null).findViewById(R.id.item_v_btn);
        assertEquals(View.VISIBLE, checkMark.getVisibility());
        // A freshly built row for the same task gets no animation, because the flag set above
        // prevents a second run.
        assertEquals("only once", null, checkMark.getAnimation());
        // Index 0 is Kartons, which is not completed, so its check mark is hidden.
        assertEquals(View.GONE, adapter.getView(0, null, null).findViewById(R.id.item_v_btn).getVisibility());
    }

    @Test
    public void filtersNarrowTheListAndAllFetchesAgain() throws Exception {
        seedFive();
        // done is Nachsendeauftrag and later is Ummelden, taken by their sorted positions.
        Task done = adapter.getItem(1);
        Task later = adapter.getItem(3);
        main.findViewById(R.id.main_act_filter_btn).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_act_filter_menu).getVisibility());
        main.findViewById(R.id.filter_menu_completed).performClick();
        // Picking a filter also closes the menu.
        assertEquals(View.GONE, main.findViewById(R.id.main_act_filter_menu).getVisibility());
        // The filters act on the list already loaded, with no wait, keeping sort order: the
        // completed filter leaves the two done tasks.
        assertEquals(Arrays.asList("Nachsendeauftrag", "Ummelden"), titles());
        main.findViewById(R.id.filter_menu_next_week).performClick();
        assertEquals(Arrays.asList("Ummelden"), titles());
        main.findViewById(R.id.filter_menu_2_weeks).performClick();
        assertEquals(Arrays.asList("Sperrmuell"), titles());
        main.findViewById(R.id.filter_menu_overdue).performClick();
        assertEquals(Arrays.asList("Kartons"), titles());

        // These posts change only the server. The app still holds the old state until the
        // all-filter fetches the list again.
        app.post("users/me/tasks/" + done.getId(), "is_completed=false", token);
        app.post("users/me/tasks/" + later.getId(), "is_completed=false", token);
        main.findViewById(R.id.filter_menu_all).performClick();
        AppHarness.waitFor(() -> adapter.getCount() == 5);
        // The refetch parses the same ids into the same Task objects (as ParserTest checks), so
        // the reference held in done now shows the server's change.
        assertSame("a refresh keeps the task object", done, adapter.getItem(1));
        assertFalse(done.isCompleted());
        assertEquals("0", text(main, R.id.header_done_counter));
    }

    @Test
    public void filterBeforeTheListArrivesShowsNothing() throws Exception {
        // With the server down the list never arrives. Picking a filter must then leave the
        // adapter empty without failing.
        app.stop();
        main = (MainActivity) app.launch();
        main.findViewById(R.id.filter_menu_completed).performClick();
        // idle runs the pending main-looper work before the count is read.
        AppHarness.idle();
        assertEquals(0, ((StickyListHeadersListView) main.findViewById(R.id.main_list_view)).getAdapter().getCount());
    }

    private AddTaskDialog openAddTask() {
        main.findViewById(R.id.main_act_add_btn).performClick();
        // The click shows the dialog through the looper, so idle is needed before getLatestDialog
        // returns it.
        AppHarness.idle();
        return (AddTaskDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void addTaskPostsItAndTheListShowsIt() throws Exception {
        launch(0);
        AddTaskDialog dialog = openAddTask();
        TextView add = dialog.findViewById(R.id.add_task_add_btn);
        // The add button is enabled only while the subject is non-empty, and it follows each
        // change of the text.
        assertFalse(add.isEnabled());
        EditText subject = dialog.findViewById(R.id.add_task_subject);
        subject.setText("S");
        assertTrue(add.isEnabled());
        subject.setText("");
        assertFalse(add.isEnabled());
        subject.setText("Schlüssel abgeben");
        ((EditText) dialog.findViewById(R.id.add_task_description)).setText("Beim Vermieter");
        // The date field opens a DatePickerDialog. The test sets it twelve days ahead of today and
        // confirms with the positive button.
        dialog.findViewById(R.id.add_task_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar inTwelveDays = Calendar.getInstance();
        inTwelveDays.add(Calendar.DAY_OF_MONTH, 12);
        picker.updateDate(inTwelveDays.get(Calendar.YEAR), inTwelveDays.get(Calendar.MONTH), inTwelveDays.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.idle();
        add.performClick();
        // The post runs asynchronously. On success the dialog closes and a toast confirms it.
        AppHarness.waitFor(() -> !dialog.isShowing());
        assertEquals("Aufgabe hinzugefügt", ShadowToast.getTextOfLatestToast());
        AppHarness.waitFor(() -> adapter.getCount() == 1);
        assertEquals("Schlüssel abgeben", adapter.getItem(0).getTitle());
        assertEquals("Beim Vermieter", adapter.getItem(0).getBody());
        // A date twelve days from today is stored as days_before 12.
        assertEquals(12, adapter.getItem(0).getDaysBefore());
    }

    @Test
    public void addTaskServerFailureKeepsTheDialog() throws Exception {
        launch(0);
        AddTaskDialog dialog = openAddTask();
        ((EditText) dialog.findViewById(R.id.add_task_subject)).setText("Umzugswagen");
        // The server is stopped after the form is filled but before the click. The failure shows
        // the server-problem toast and leaves the dialog open with its input.
        app.stop();
        dialog.findViewById(R.id.add_task_add_btn).performClick();
        AppHarness.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(main.getString(R.string.common_string_problem_with_server), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }

    private SingleTaskActivity openFirstTask() {
        adapter.getView(0, null, null).findViewById(R.id.item_main_layout).performClick();
        // Clicking the row starts SingleTaskActivity from main, and follow returns that started
        // screen.
        return (SingleTaskActivity) AppHarness.follow(main);
    }

    @Test
    public void taskScreenShowsItAndCompletingRefreshesTheList() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "thumb.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // An 8x8 PNG in the cache directory serves as the thumbnail, referred to by its file
            // URI.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The form encodes spaces as "+", so the screen shows "Strom ummelden".
        long id = seed("title=Strom+ummelden&body=Zaehlerstand+notieren&link=example.org&link_text=Zum+Formular&days_before=4"
                + "&thumbnail=" + picture.toURI());
        launch(1);
        SingleTaskActivity single = openFirstTask();
        assertEquals("Strom ummelden", text(single, R.id.single_task_act_name));
        assertEquals("Zaehlerstand notieren", text(single, R.id.single_task_act_body));
        assertEquals("Zum Formular", text(single, R.id.single_task_act_link_btn));
        ImageView thumbnail = single.findViewById(R.id.single_task_act_thumbnail);
        // The thumbnail is loaded asynchronously, so the test waits for the drawable.
        AppHarness.waitFor(() -> thumbnail.getDrawable() != null);

        single.findViewById(R.id.single_task_act_link_btn).performClick();
        Intent browser = shadowOf(single).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://example.org", browser.getDataString());
        single.findViewById(R.id.single_task_calender_btn).performClick();
        Intent calendar = shadowOf(single).getNextStartedActivity();
        // The calendar button starts an insert intent with the event MIME type and the task title
        // as its title extra.
        assertEquals("vnd.android.cursor.item/event", calendar.getType());
        assertEquals("Strom ummelden", calendar.getStringExtra("title"));

        single.findViewById(R.id.single_task_act_complete_btn).performClick();
        // The circle text changes at once. The screen then finishes with RESULT_OK and the task id
        // as its result.
        assertEquals("Fertig", text(single, R.id.single_task_act_circle_text));
        AppHarness.waitFor(single::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(single).getResultCode());
        assertEquals(id, shadowOf(single).getResultIntent().getLongExtra("id", -1));
        // Robolectric does not deliver activity results by itself, so the test hands this result
        // to main, which then refreshes its counter.
        shadowOf(main).receiveResult(single.getIntent(), Activity.RESULT_OK, shadowOf(single).getResultIntent());
        AppHarness.waitFor(() -> text(main, R.id.header_done_counter).equals("1"));
        assertTrue(adapter.getItem(0).isCompleted());
    }

    @Test
    public void taskScreenKeepsItsTaskWhenRecreated() throws Exception {
        seed("title=Kisten&days_before=5");
        launch(1);
        // rotate recreates the screen, which still shows its task.
        SingleTaskActivity single = (SingleTaskActivity) AppHarness.rotate(openFirstTask());
        AppHarness.idle();
        assertEquals("Kisten", text(single, R.id.single_task_act_name));
        // With the TaskCache singleton cleared, recreating the screen finishes it instead of
        // showing an empty task.
        ReflectionHelpers.setStaticField(TaskCache.class, "instance", null); // as after the process was gone
        assertTrue(AppHarness.rotate(single).isFinishing());
    }

    @Test
    public void noteIsPostedAndShownOnTheTaskScreen() throws Exception {
        seed("title=Kisten&days_before=5");
        launch(1);
        SingleTaskActivity single = openFirstTask();
        single.findViewById(R.id.single_task_act_note_btn).performClick();
        AddNoteDialog dialog = (AddNoteDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.add_note_description)).setText("Im Keller");
        dialog.findViewById(R.id.add_note_add_btn).performClick();
        AppHarness.waitFor(() -> !dialog.isShowing());
        assertEquals("Notiz hinzugefügt", ShadowToast.getTextOfLatestToast());
        // After a successful post the note area becomes visible and shows the note text.
        assertEquals(View.VISIBLE, single.findViewById(R.id.single_task_act_note_layout).getVisibility());
        assertEquals("Im Keller", text(single, R.id.single_task_act_note));

        single.findViewById(R.id.single_task_act_note_btn).performClick();
        AddNoteDialog failing = (AddNoteDialog) ShadowDialog.getLatestDialog();
        app.stop();
        failing.findViewById(R.id.add_note_add_btn).performClick();
        // The earlier "Notiz hinzugefügt" toast is still the latest one, so the wait compares
        // against the server-problem text rather than checking for non-null.
        AppHarness.waitFor(() -> main.getString(R.string.common_string_problem_with_server).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(failing.isShowing());
    }

    @Test
    public void settingsAreSavedAndShownAgain() throws Exception {
        launch(0);
        main.findViewById(R.id.main_act_setting_btn).performClick();
        AppHarness.idle();
        SettingsDialog dialog = (SettingsDialog) ShadowDialog.getLatestDialog();
        Spinner days = dialog.findViewById(R.id.dialog_setting_days_spinner);
        Switch push = dialog.findViewById(R.id.dialog_setting_switch);
        // Defaults: spinner position 2 and push notifications on.
        assertEquals(2, days.getSelectedItemPosition());
        assertTrue(push.isChecked());
        days.setSelection(4);
        // Spinner selection listeners are notified through a posted message, so idle lets the
        // selection take effect.
        AppHarness.idle();
        push.setChecked(false);
        // Switching off push updates the label at once, before saving.
        assertEquals("Aus", text(dialog, R.id.dialog_setting_push_text));
        dialog.findViewById(R.id.settings_update).performClick();
        assertFalse(dialog.isShowing());
        // Position 4 is saved as 5 days, which is one more than the position.
        assertEquals(5, UserManager.getInstance().getDaysForPush());
        assertFalse(UserManager.getInstance().isPushEnable());

        main.findViewById(R.id.main_act_setting_btn).performClick();
        // Reopening the dialog reads back the saved UserManager values.
        SettingsDialog again = (SettingsDialog) ShadowDialog.getLatestDialog();
        assertEquals(4, ((Spinner) again.findViewById(R.id.dialog_setting_days_spinner)).getSelectedItemPosition());
        assertFalse(((Switch) again.findViewById(R.id.dialog_setting_switch)).isChecked());
        assertEquals("Aus", text(again, R.id.dialog_setting_push_text));
    }

    @Test
    public void serverMessageIsShownAsAToast() throws Exception {
        seed("title=Kisten&days_before=6");
        seed("title=Keller&days_before=2");
        launch(2);
        main.getPush();
        AppHarness.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // Two open tasks at 6 and 2 days give the mean (6 + 2) / 2 = 4 shown in the server's
        // message.
        assertEquals("Offene Aufgaben: 2, im Mittel 4 Tage vor dem Umzug", ShadowToast.getTextOfLatestToast());
    }
}
