/*
 * Fills a Task from one JSON object. It starts from the instance getObjectFromCache returns and
 * copies title, body, thumbnail, link, link text, days before and completion state through the
 * safeParse helpers.
 */
package de.com.ixletec.tapetenwechsel.framework.parsers;

import android.util.Log;

import de.com.ixletec.tapetenwechsel.framework.models.Task;
import de.com.ixletec.tapetenwechsel.framework.parsers.abs.GeneralParser;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskParser extends GeneralParser<Task> {

  @Override
  public Task parseToSingle(JSONObject jo) throws JSONException, InstantiationException,
      IllegalAccessError {
    Task t = new Task();
    try {
      t = getObjectFromCache(jo);

      t.setTitle(safeParseString(jo, "title"));
      t.setBody(safeParseString(jo, "body"));
      t.setThumbnail(safeParseString(jo, "thumbnail"));
      t.setLink(safeParseString(jo, "link"));
      t.setLinkText(safeParseString(jo, "link_text"));
      t.setDaysBefore(safeParseInt(jo, "days_before"));
      t.setIsCompleted(safeParseBoolean(jo, "is_completed"));

    } catch (Exception e) {
      // Any failure is logged and swallowed, so the caller gets either the fresh Task or the
      // partly filled cached one rather than an exception.
      Log.d("ERROR:", e.getMessage());
    }
    return t;
  }

}
