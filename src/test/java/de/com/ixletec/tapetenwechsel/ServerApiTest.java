/*
 * Sends User and Task objects through the Api request classes to the server run by the AppHarness
 * rule, and reads the results back. Each request reports through success and failure callbacks.
 * The call helper turns these into one blocking value: the success callback completes a
 * CompletableFuture, the failure callback completes it with "fail: " plus the message, and the
 * test waits up to ten seconds. The tests cover a post, get and update round trip, a request sent
 * without a token, and a server that has been stopped.
 */
package de.com.ixletec.tapetenwechsel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.monkeytechy.framework.interfaces.TAction;

import de.com.ixletec.tapetenwechsel.framework.models.Task;
import de.com.ixletec.tapetenwechsel.framework.models.User;
import de.com.ixletec.tapetenwechsel.framework.serverapi.users.ApiGetTasks;
import de.com.ixletec.tapetenwechsel.framework.serverapi.users.ApiPostTask;
import de.com.ixletec.tapetenwechsel.framework.serverapi.users.ApiPostUser;
import de.com.ixletec.tapetenwechsel.framework.serverapi.users.ApiUpdateTask;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServerApiTest {

    @Rule
    public final AppHarness app = new AppHarness();
    /**
     * The Api classes are built on the Robolectric application context.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Runs one request; answers what reached onSuccess, or "fail: " and the message of onFail. */
    private static Object call(Consumer<CompletableFuture<Object>> request) throws Exception {
        CompletableFuture<Object> result = new CompletableFuture<>();
        request.accept(result);
        // If neither callback fires within ten seconds, this throws a TimeoutException, so a
        // request that never calls back fails the test instead of hanging it.
        return result.get(10, TimeUnit.SECONDS);
    }

    private static TAction<String> failInto(CompletableFuture<Object> result) {
        // CompletableFuture.complete keeps only the first value, so a second callback cannot
        // replace the first result.
        return message -> result.complete("fail: " + message);
    }

    @Test
    public void userAndTasksGoToTheBackendAndComeBack() throws Exception {
        User user = new User();
        user.setMovingFrom("Köln");
        user.setCurrentSqm(70);
        // The token-less test below gets HTTP 401 for the same GET, so posting the user first is
        // what lets the later requests through.
        assertEquals("ok", call(r -> new ApiPostUser(context).postMe(user, () -> r.complete("ok"), failInto(r))));

        Task task = new Task();
        // The ampersand here and the umlaut in the body check that such values survive encoding
        // and come back unchanged.
        task.setTitle("Kisten & Kartons");
        task.setBody("20 Stück");
        task.setDaysBefore(9);
        task.setThumbnail("file:///kisten.png");
        assertEquals("ok", call(r -> new ApiPostTask(context).post(task, () -> r.complete("ok"), failInto(r))));

        @SuppressWarnings("unchecked")
        List<Task> tasks = (List<Task>) call(r -> new ApiGetTasks(context).request(r::complete, failInto(r)));
        // Only one task was posted, so it is at index 0.
        Task back = tasks.get(0);
        assertEquals("Kisten & Kartons", back.getTitle());
        assertEquals("20 Stück", back.getBody());
        assertEquals(9, back.getDaysBefore());
        // The link was never set, and it comes back as the string "null".
        assertEquals("null", back.getLink());
        assertEquals("file:///kisten.png", back.getThumbnail());

        back.setIsCompleted(true);
        back.setNote("Im Keller");
        back.setThumbnail("file:///keller.png");
        // The update sends the completion flag and the new thumbnail. A fresh GET then confirms
        // that the server stored both.
        assertEquals("ok", call(r -> new ApiUpdateTask(context).post(back, () -> r.complete("ok"), failInto(r))));
        Object again = call(r -> new ApiGetTasks(context).request(r::complete, failInto(r)));
        assertTrue(((List<Task>) again).get(0).isCompleted());
        assertEquals("file:///keller.png", ((List<Task>) again).get(0).getThumbnail());
    }

    @Test
    public void requestWithoutTokenFailsWithAMessage() throws Exception {
        Object answer = call(r -> new ApiGetTasks(context).request(r::complete, failInto(r)));
        // The answer is passed as the assertion message, so a failure shows what actually came
        // back.
        assertTrue(answer.toString(), answer.toString().startsWith("fail: HTTP 401"));
    }

    @Test
    public void unreachableServerFails() throws Exception {
        // Stopping the server first makes the connection be refused, and the failure callback
        // receives the ConnectException text.
        app.stop();
        Object answer = call(r -> new ApiPostTask(context).post(new Task(), () -> r.complete("ok"), failInto(r)));
        assertTrue(answer.toString(), answer.toString().startsWith("fail: java.net.ConnectException"));
    }
}
