/*
 * Plain data holder for one notification, with getters and setters. getCreateTableQuary builds a
 * SQLite CREATE TABLE statement from the field values.
 */
package com.peldelix.eth.Activity.Notification;

public class NotificationItem {

    private String id;
    private String title;
    private String message;
    private String time;
    private String en_no;
    private String intent_id;

    /**
     * Fills each field with its own name, which makes a default-constructed item usable as a
     * column-name template for getCreateTableQuary.
     */
    public NotificationItem() {
        id          = "id";
        title       = "title";
        message     = "message";
        time        = "time";
        en_no       = "en_no";
        intent_id   = "intent_id";
    }

    public NotificationItem(String id,String title, String message, String time,String en_no,String intent_id) {
        this.id = id;
        this.title = title;
        this.message = message;
        this.time = time;
        this.en_no = en_no;
        this.intent_id = intent_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getEn_no() {
        return en_no;
    }

    public void setEn_no(String en_no) {
        this.en_no = en_no;
    }

    public String getIntent_id() {
        return intent_id;
    }

    public void setIntent_id(String intent_id) {
        this.intent_id = intent_id;
    }

    /**
     * With a default-constructed item this returns "CREATE TABLE notification (title TEXT, message
     * TEXT, time TEXT, en_no TEXT, intent_id TEXT)". id is not a column. An item built with real
     * data would yield that data as its column names.
     */
    public String getCreateTableQuary() {
        // field values serve as the column names
        return "CREATE TABLE " + "notification"
                + " ("
                + getTitle() + " TEXT, "
                + getMessage() + " TEXT, "
                + getTime() + " TEXT, "
                + getEn_no() + " TEXT, "
                + getIntent_id() + " TEXT"
                + ")";
    }
}
