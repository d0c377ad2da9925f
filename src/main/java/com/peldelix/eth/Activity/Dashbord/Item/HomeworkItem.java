package com.peldelix.eth.Activity.Dashbord.Item;

/**
 * One homework or assignment row. descr is HTML, the date is dd-MM-yyyy, and title may be empty.
 */
public class HomeworkItem {

    private String id;
    private String title;
    private String subject;
    private String descr;
    private String date;

    public HomeworkItem(String id, String title, String subject, String descr, String date) {
        this.id = id;
        this.title = title;
        this.subject = subject;
        this.descr = descr;
        this.date = date;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubject() {
        return subject;
    }

    public String getDescr() {
        return descr;
    }

    public String getDate() {
        return date;
    }
}
