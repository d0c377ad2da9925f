package com.peldelix.eth.Activity.Drawer.DrawerFragments.Attendance.RecyclerViewNeed;

/**
 * One attendance day: the date (dd-MM-yyyy) and its flag, P, A, H or -.
 */
public class AttendanceItem {

    private String date;
    private String attendance;

    public AttendanceItem(String date, String attendance) {
        this.date = date;
        this.attendance = attendance;
    }

    public String getDate() {
        return date;
    }

    public String getAttendance() {
        return attendance;
    }
}
