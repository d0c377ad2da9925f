/*
 * Holds the five strings of one time-table row, fixed at construction and returned unchanged by
 * the getters, with no parsing of the times.
 */
package com.peldelix.eth.Activity.Drawer.DrawerFragments.TimeTableFragments.RecyclerViewNeed;

/**
 * One lecture of the time table. The id is the lecture number as text.
 */
public class WeekItem {

    /**
     * Because the number is text, comparing or sorting by it orders "10" before "2".
     */
    private String id;
    private String week;
    private String title;
    private String from_time;
    private String to_time;

    /**
     * All five are Strings, so a swapped argument compiles but fills the wrong field.
     */
    public WeekItem(String id, String week, String title, String from_time, String to_time) {
        this.id = id;
        this.week = week;
        this.title = title;
        this.from_time = from_time;
        this.to_time = to_time;
    }

    public String getId() {
        return id;
    }

    public String getWeek() {
        return week;
    }

    public String getTitle() {
        return title;
    }

    public String getFrom_time() {
        return from_time;
    }

    public String getTo_time() {
        return to_time;
    }
}
