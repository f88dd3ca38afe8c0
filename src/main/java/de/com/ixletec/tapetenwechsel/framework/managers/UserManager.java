/*
 * Keeps per-user state in one lazily created shared instance. The signed-in User is held only in
 * memory, while four flags and counters are mirrored in Prefs. For these, a null field means the
 * preference has not been read yet, so the first getter call loads it with a default and later
 * calls return the cached value. Setters write the field and the preference together, so the cache
 * stays in step with the stored value.
 */
package de.com.ixletec.tapetenwechsel.framework.managers;

import android.content.Context;

import com.monkeytechy.framework.managers.BaseUserManager;
import com.pixplicity.easyprefs.library.Prefs;

import de.com.ixletec.tapetenwechsel.FastMoversApplication;
import de.com.ixletec.tapetenwechsel.framework.models.User;

public class UserManager extends BaseUserManager {

  private static final String IS_PUSH_ENABLE = "is_push_enable";
  private static final String IS_FIRST_TIME = "is_first_time";
  private static final String DAYS_FOR_PUSH = "days_for_push";
  private static final String IS_REGISTERED = "is_registered";

  private static UserManager instance;
  private User currentUser;

  /**
   * Defaults on first read: push enabled true, first time true, days for push 3, registered false.
   */
  private Boolean isPushEnable;
  private Boolean isFirstTime;
  private Integer daysForPush;
  private Boolean isRegistered;

  @Override
  protected Context getAppContext() {
    return FastMoversApplication.getContext();
  }

  public static UserManager getInstance() {
    if (instance == null) {
      instance = new UserManager();
    }
    return instance;
  }

  public Boolean isFirstTime() {
    if(isFirstTime == null){
      isFirstTime = Prefs.getBoolean(IS_FIRST_TIME, true);
    }
    return isFirstTime;
  }

  public void setIsFirstTime(Boolean isFirstTime) {
    this.isFirstTime = isFirstTime;
    Prefs.putBoolean(IS_FIRST_TIME, isFirstTime);
  }

  public void setCurrentUser(User currentUser){
    this.currentUser = currentUser;
  }

  public User getCurrentUser(){
    return currentUser;
  }

  public void setIsPushEnable(boolean isPushEnable) {
    this.isPushEnable = isPushEnable;
    Prefs.putBoolean(IS_PUSH_ENABLE, isPushEnable);
  }

  /**
   * Read by GCMIntentService before each notification is posted.
   */
  public boolean isPushEnable() {
    if(isPushEnable == null){
      isPushEnable = Prefs.getBoolean(IS_PUSH_ENABLE, true);
    }
    return isPushEnable;
  }

  public void setDaysForPush(int days){
    this.daysForPush = days;
    Prefs.putInt(DAYS_FOR_PUSH, days);
  }

  public int getDaysForPush(){
    if(daysForPush == null){
      daysForPush = Prefs.getInt(DAYS_FOR_PUSH, 3);
    }
    return daysForPush;
  }

  public void setIsRegistered(boolean isRegistered){
    this.isRegistered = isRegistered;
    Prefs.putBoolean(IS_REGISTERED, isRegistered);
  }

  public Boolean isRegistered(){
    if(isRegistered == null){
      isRegistered = Prefs.getBoolean(IS_REGISTERED, false);
    }
    return isRegistered;
  }
}
