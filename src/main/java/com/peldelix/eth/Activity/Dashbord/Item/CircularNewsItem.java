package com.peldelix.eth.Activity.Dashbord.Item;

/**
 * One news, circular, email or SMS row. The subject holds the news title or the SMS text, and
 * the date is dd-MM-yyyy.
 */
public class CircularNewsItem {

    private String id;
    private String subject;
    private String date;

    public CircularNewsItem(String id, String subject, String date) {
        this.id = id;
        this.subject = subject;
        this.date = date;
    }

    public String getId() {
        return id;
    }

    public String getSubject() {
        return subject;
    }

    public String getDate() {
        return date;
    }
}
