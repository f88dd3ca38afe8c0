/*
 * Holds the moving details the user enters, in one lazily created shared instance. Move date and
 * the help and renovations flags are persisted with Prefs. Each of their getters reads the stored
 * value once into its field and reuses it, and each setter writes both the field and the
 * preference. Origin, destination and the two square-metre figures live only in memory, so they
 * start as null or 0 in every new process.
 */
package de.com.ixletec.tapetenwechsel.framework.managers;

import android.content.Context;

import com.monkeytechy.framework.managers.BaseUserManager;
import com.pixplicity.easyprefs.library.Prefs;

import de.com.ixletec.tapetenwechsel.FastMoversApplication;

public class DataManager extends BaseUserManager {

  public static final String  MOVE_DATE            = "move_date";
  public static final String  MOVE_FROM            = "move_from";
  public static final String  MOVE_TO              = "move_to";
  public static final String  IS_WITH_HELP         = "is_with_help";
  public static final String  IS_WITH_RENOVATIONS  = "is_with_renovations";
  public static final String  CURRENT_SQM          = "current_sqm";
  public static final String  NEW_SQM              = "new_sqm";
  public static DataManager instance;
  /**
   * A null value means not yet loaded; getMoveDate falls back to 0 when nothing was ever stored.
   */
  public Long     moveDate;
  public String               moveFrom;
  public String               moveTo;
  public int                  currentSqm;
  public int                  newSqm;
  public Boolean              isWithHelp;
  public Boolean              isWithRenovations;

  @Override
  protected Context getAppContext() {
    return FastMoversApplication.getContext();
  }

  public static DataManager getInstance() {
    if (instance == null) {
      instance = new DataManager();
    }
    return instance;
  }

  public Long getMoveDate(){
    if(moveDate == null){
      moveDate = Prefs.getLong(MOVE_DATE, 0);
    }
    return moveDate;
  }

  /**
   * date must not be null, because it is unboxed to a long for Prefs.putLong.
   */
  public void setMoveDate(Long date){
    moveDate = date;
    Prefs.putLong(MOVE_DATE, moveDate);
  }

  public String getMoveFrom() {
    return moveFrom;
  }

  public void setMoveFrom(String moveFrom) {
    this.moveFrom = moveFrom;
  }

  public String getMoveTo() {
    return moveTo;
  }

  public void setMoveTo(String moveTo) {
    this.moveTo = moveTo;
  }

  public int getCurrentSqm() {
    return currentSqm;
  }

  public void setCurrentSqm(int currentSqm) {
    this.currentSqm = currentSqm;
  }

  public int getNewSqm() {
    return newSqm;
  }

  public void setNewSqm(int newSqm) {
    this.newSqm = newSqm;
  }

  /**
   * Defaults to true when the preference was never written; isWithRenovations uses the same
   * default.
   */
  public Boolean isWithHelp() {
    if(isWithHelp == null){
      isWithHelp = Prefs.getBoolean(IS_WITH_HELP, true);
    }
    return isWithHelp;
  }

  /**
   * A null argument cannot be stored, because putBoolean takes a primitive and unboxing null
   * fails.
   */
  public void setIsWithHelp(Boolean isWithHelp) {
    this.isWithHelp = isWithHelp;
    Prefs.putBoolean(IS_WITH_HELP, this.isWithHelp);
  }

  public Boolean isWithRenovations() {
    if(isWithRenovations == null){
      isWithRenovations = Prefs.getBoolean(IS_WITH_RENOVATIONS, true);
    }
    return isWithRenovations;
  }

  public void setIsWithRenovations(Boolean isWithRenovations) {
    this.isWithRenovations = isWithRenovations;
    Prefs.putBoolean(IS_WITH_RENOVATIONS, this.isWithRenovations);
  }
}
