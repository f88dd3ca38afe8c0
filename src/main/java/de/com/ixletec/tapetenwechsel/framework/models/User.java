/*
 * Data holder for a user's move: the date, where from and where to, the current and new sizes, and
 * two yes/no answers. Only setters exist for id and createdAt, so nothing reads them through this
 * class.
 */
package de.com.ixletec.tapetenwechsel.framework.models;

import java.util.Date;

public class User {

    /**
     * GeneralParser sets the id of a new instance through setId(long) by reflection, so that
     * signature and the public no-argument constructor must stay.
     */
    private long id;
    private Date movingDate;
    private String movingFrom;
    private String movingTo;
    /**
     * Plain ints with no range check; 0 until set.
     */
    private int currentSqm;
    private int newSqm;
    private Date createdAt;
    /**
     * Boxed, so null until set; unboxing a null from isWithHelp() or isWithRenovations() throws
     * NullPointerException.
     */
    private Boolean isWithHelp;
    private Boolean isWithRenovations;

    public void setId(long id) {
        this.id = id;
    }

    public Date getMovingDate() {
        return movingDate;
    }

    public void setMovingDate(Date movingDate) {
        this.movingDate = movingDate;
    }

    public String getMovingFrom() {
        return movingFrom;
    }

    public void setMovingFrom(String movingFrom) {
        this.movingFrom = movingFrom;
    }

    public String getMovingTo() {
        return movingTo;
    }

    public void setMovingTo(String movingTo) {
        this.movingTo = movingTo;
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

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Boolean isWithHelp() {
        return isWithHelp;
    }

    public void setIsWithHelp(Boolean isWithHelp) {
        this.isWithHelp = isWithHelp;
    }

    public Boolean isWithRenovations() {
        return isWithRenovations;
    }

    public void setIsWithRenovations(Boolean isWithRenovations) {
        this.isWithRenovations = isWithRenovations;
    }
}
