/*
 * Plain data holder for one task, with a getter and setter for every field and no checks or
 * derived values. GeneralParser creates tasks by reflection through the public no-argument
 * constructor and setId(long). It then keeps them by id in TaskCache, so a task parsed again is
 * the same object, filled in place.
 */
package de.com.ixletec.tapetenwechsel.framework.models;

public class Task {

    /**
     * getObjectFromCache looks up setId with a long parameter by reflection, so changing this type
     * or renaming the setter makes parsing throw InstantiationException.
     */
    private long id;
    private String title;
    private String body;
    private String thumbnail;
    private String link;
    private String linkText;
    private int daysBefore;
    /**
     * Boxed, so it is null until set, and unboxing a null from isCompleted() throws
     * NullPointerException.
     */
    private Boolean isCompleted;
    private String note;
    private Boolean hasAlreadyAnimated;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLinkText() {
        return linkText;
    }

    public void setLinkText(String linkText) {
        this.linkText = linkText;
    }

    public int getDaysBefore() {
        return daysBefore;
    }

    public void setDaysBefore(int daysBefore) {
        this.daysBefore = daysBefore;
    }

    public Boolean isCompleted() {
        return isCompleted;
    }

    public void setIsCompleted(Boolean isCompleted) {
        this.isCompleted = isCompleted;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Boolean hasAlreadyAnimated() {
        return hasAlreadyAnimated;
    }

    public void setHasAlreadyAnimated(Boolean hasAlreadyAnimated) {
        this.hasAlreadyAnimated = hasAlreadyAnimated;
    }
}
