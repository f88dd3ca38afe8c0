/*
 * Checks how TaskParser and UserParser map JSON keys onto Task and User fields, and what they
 * leave behind when keys are missing or null. Each test builds a JSONObject from a literal, parses
 * it and reads the model's getters. A further test shows that a task id seen before returns the
 * same Task object: newer JSON overwrites its fields, and a note set locally survives.
 */
package de.com.ixletec.tapetenwechsel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import de.com.ixletec.tapetenwechsel.framework.models.Task;
import de.com.ixletec.tapetenwechsel.framework.models.User;
import de.com.ixletec.tapetenwechsel.framework.parsers.TaskParser;
import de.com.ixletec.tapetenwechsel.framework.parsers.UserParser;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParserTest {

    @Test
    public void taskParserReadsEveryFieldAndDefaultsTheMissingOnes() throws Exception {
        // The snake_case keys link_text, days_before and is_completed land in getLinkText,
        // getDaysBefore and isCompleted.
        Task task = new TaskParser().parseToSingle(new JSONObject("{\"id\": 901, \"title\": \"Ummelden\", \"body\": \"Amt\","
                + " \"thumbnail\": \"t.png\", \"link\": \"amt.de\", \"link_text\": \"Termin\", \"days_before\": 4, \"is_completed\": true}"));
        assertEquals(901, task.getId());
        assertEquals("Ummelden", task.getTitle());
        assertEquals("Amt", task.getBody());
        assertEquals("t.png", task.getThumbnail());
        assertEquals("amt.de", task.getLink());
        assertEquals("Termin", task.getLinkText());
        assertEquals(4, task.getDaysBefore());
        assertTrue(task.isCompleted());

        // A missing title and an explicit JSON null body both read back as the four-letter string
        // "null", not as Java null. A missing int reads as 0 and a missing flag as false.
        Task bare = new TaskParser().parseToSingle(new JSONObject("{\"id\": 902, \"body\": null}"));
        assertEquals("null", bare.getTitle());
        assertEquals("null", bare.getBody());
        assertEquals(0, bare.getDaysBefore());
        assertFalse(bare.isCompleted());
    }

    @Test
    public void sameTaskIdGivesTheSameObjectWithItsNote() throws Exception {
        Task first = new TaskParser().parseToSingle(new JSONObject("{\"id\": 903, \"title\": \"Alt\"}"));
        first.setNote("Schlüssel beim Nachbarn");
        // Same id 903 as above, so the parser hands back the object from the first parse rather
        // than a new one.
        Task second = new TaskParser().parseToSingle(new JSONObject("{\"id\": 903, \"title\": \"Neu\"}"));
        assertSame(first, second);
        assertEquals("Neu", second.getTitle());
        // The note is not in either JSON, so the second parse leaves the locally set value
        // untouched.
        assertEquals("Schlüssel beim Nachbarn", second.getNote());
    }

    @Test
    public void userParserReadsItsKeysAndAUserWithoutIdStaysEmpty() throws Exception {
        // The keys and getters differ in name: moved_from maps to getMovingFrom, current_home to
        // getCurrentSqm, and new_home to getNewSqm.
        User user = new UserParser().parseToSingle(new JSONObject("{\"id\": 7, \"moving_date\": \"2027-06-15 10:00:00\","
                + " \"moved_from\": \"Berlin\", \"moved_to\": \"Hamburg\", \"current_home\": 60, \"new_home\": 85}"));
        // The date is formatted only to minutes with Locale.US, so the check depends neither on
        // seconds nor on the default locale.
        assertEquals("2027-06-15 10:00", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(user.getMovingDate()));
        assertEquals("Berlin", user.getMovingFrom());
        assertEquals("Hamburg", user.getMovingTo());
        assertEquals(60, user.getCurrentSqm());
        assertEquals(85, user.getNewSqm());

        User noDate = new UserParser().parseToSingle(new JSONObject("{\"id\": 8}"));
        // A missing date stays Java null, while a missing string field becomes "null".
        assertNull(noDate.getMovingDate());
        assertEquals("null", noDate.getMovingFrom());

        User noId = new UserParser().parseToSingle(new JSONObject("{\"moved_from\": \"Berlin\"}"));
        // Without an id the user is left empty, so even the moved_from value that was given is not
        // read.
        assertNull(noId.getMovingFrom());
    }
}
