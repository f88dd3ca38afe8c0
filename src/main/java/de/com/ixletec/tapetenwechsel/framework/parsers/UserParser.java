/*
 * Fills a User from one JSON object, starting from the instance getObjectFromCache returns. It
 * maps moving_date, moved_from, moved_to, current_home and new_home onto the moving date, origin,
 * destination, and current and new square metres.
 */
package de.com.ixletec.tapetenwechsel.framework.parsers;

import android.util.Log;

import de.com.ixletec.tapetenwechsel.framework.models.User;
import de.com.ixletec.tapetenwechsel.framework.parsers.abs.GeneralParser;

import org.json.JSONException;
import org.json.JSONObject;

public class UserParser extends GeneralParser<User> {

  @Override
  public User parseToSingle(JSONObject jo) throws JSONException, InstantiationException,
      IllegalAccessError {
    User user = new User();
    try {
      user = getObjectFromCache(jo);

      user.setMovingDate(safeParseDate(jo, "moving_date"));
      user.setMovingFrom(safeParseString(jo, "moved_from"));
      user.setMovingTo(safeParseString(jo, "moved_to"));
      user.setCurrentSqm(safeParseInt(jo, "current_home"));
      user.setNewSqm(safeParseInt(jo, "new_home"));

    } catch (Exception e) {
      // Errors are only logged; the fresh or partly filled User is still returned.
      Log.d("ERROR:", e.getMessage());
    }
    return user;
  }

}
