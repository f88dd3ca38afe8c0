/*
 * A ViewPager whose touch paging is gated by a flag that setPagingEnabled toggles.
 */
package de.com.ixletec.tapetenwechsel.common.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SwipableDisabableViewPager extends ViewPager {

  private boolean isSwipeEnabled;

  public SwipableDisabableViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Starts disabled, so swiping does nothing until setPagingEnabled(true) is called.
    this.isSwipeEnabled = false;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    return (this.isSwipeEnabled) ? super.onTouchEvent(event) : false;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    // Returning false without calling super lets touches pass to child views instead of being
    // taken as a page drag.
    return (isSwipeEnabled) ? super.onInterceptTouchEvent(event) : false;
  }

  public void setPagingEnabled(boolean isSwipeEnabled) {
    this.isSwipeEnabled = isSwipeEnabled;
  }
}
