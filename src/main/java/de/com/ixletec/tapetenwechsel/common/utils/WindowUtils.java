/*
 * Returns the default display's size in pixels through WindowManager.
 */
package de.com.ixletec.tapetenwechsel.common.utils;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

public class WindowUtils {

  public static Point getScreenSize(Context context) {
    // A null context or a missing window service yields a 0 by 0 point rather than an exception.
    if (context == null) {
      return new Point(0, 0);
    }
    final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    if (wm == null) {
      return new Point(0, 0);
    }
    Display display = wm.getDefaultDisplay();
    Point size = new Point();
    display.getSize(size);
    return size;
  }
}
