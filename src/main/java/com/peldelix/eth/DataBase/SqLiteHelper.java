package com.peldelix.eth.DataBase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.peldelix.eth.Activity.Notification.NotificationItem;

/**
 * Local database holding the notification table. The file is separate from DBhelper's
 * "s_view.db".
 */
public class SqLiteHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "eth_notification.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_NOTIFICATION = "notification";

    public SqLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A default NotificationItem gives the column names, see getCreateTableQuary.
        db.execSQL(new NotificationItem().getCreateTableQuary());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Deletes every row of the notification table.
     */
    public void deleteNotification() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_NOTIFICATION, null, null);
        db.close();
    }
}
