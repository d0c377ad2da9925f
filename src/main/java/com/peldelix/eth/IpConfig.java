/*
 * Holds shared constants: the push messaging keys and topic, the notification ids, the preferences
 * file name that LoginActivity reads regId from, and the drawer's labels, icons and ids.
 */
package com.peldelix.eth;

public class IpConfig {

    public static final String REGISTRATION_COMPLETE = "registrationComplete";

    public static final String PUSH_NOTIFICATION = "pushNotification";

    public static final String TOPIC_GLOBAL = "global";

    // id to handle the notification in the notification tray
    public static final int NOTIFICATION_ID = 100;
    public static final int NOTIFICATION_ID_BIG_IMAGE = 101;

    public static final String SHARED_PREF = "ah_firebase";


    public static String[] drawerNameList = {"Home", "Attendance", "School Calendar", "LMS", "Progress Card", "Time-Table",
            "Fees", "Gallery", "Communication", "Logout"};

    public static int[] drawerImgList = {R.drawable.ic_attendance, R.drawable.ic_calendar, R.drawable.ic_lms, R.drawable.ic_progress_card,
            R.drawable.ic_timetable, R.drawable.ic_fees, R.drawable.ic_gallery, R.drawable.ic_communication, R.mipmap.sign_out};

    /**
     * The ids 0 to 9 match the positions of the ten drawer names.
     */
    public static int[] id = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9};
}
