package com.peldelix.eth.Activity.Drawer.DrawerFragments.SchoolCalender.RecyclerViewNeed;

/**
 * One school calendar event. The description comes first in the constructor.
 */
public class SchoolCalenderItem {

    private String discription;
    private String date;

    public SchoolCalenderItem(String discription, String date) {
        this.discription = discription;
        this.date = date;
    }

    public String getDiscription() {
        return discription;
    }

    public String getDate() {
        return date;
    }
}
