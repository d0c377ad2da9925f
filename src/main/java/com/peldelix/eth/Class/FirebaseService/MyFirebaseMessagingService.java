/*
 * The service works along three paths. getTypeId turns a numeric type and ids into the Intent for
 * a screen. onMessageReceived reads the message's data map, raises the stored
 * "notification_count", posts a notification whose tap intent carries the raw ids to
 * LoginActivity, and broadcasts IpConfig.PUSH_NOTIFICATION locally. onNewToken saves the token
 * under "regId" in IpConfig.SHARED_PREF and broadcasts IpConfig.REGISTRATION_COMPLETE. The count
 * is stored as text, so it is parsed and written back on each message.
 */
package com.peldelix.eth.Class.FirebaseService;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.peldelix.eth.Activity.Dashbord.DashbordActivity;
import com.peldelix.eth.Activity.Drawer.MainActivity;
import com.peldelix.eth.Activity.LoginActivity;
import com.peldelix.eth.Activity.ViewAssignmentActivity;
import com.peldelix.eth.Activity.ViewCircularsActivity;
import com.peldelix.eth.Activity.ViewEmailActivity;
import com.peldelix.eth.Activity.ViewHomeworkActivity;
import com.peldelix.eth.Activity.ViewNewsActivity;
import com.peldelix.eth.DataBase.SharedPreferencesDatabase;
import com.peldelix.eth.IpConfig;

import java.util.Map;

/**
 * Receives push messages and the push token. A message raises the unread count, shows a tray
 * notification that opens LoginActivity with the message's ids, and tells MainActivity.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Maps a push type to the screen that shows it. Never returns null: an unknown type opens
     * MainActivity.
     */
    public static Intent getTypeId(Context context, int type_id, String event_id, String enrollment_no) {
        Intent intent;
        switch (type_id) {
            // Types 0, 1, 2, 3 and 5 all pass event_id under the one key "circulars_id"; type 0
            // also passes enrollment_no as "notification_en_no".
            case 0:
                intent = new Intent(context, ViewAssignmentActivity.class);
                intent.putExtra("circulars_id", event_id);
                intent.putExtra("notification_en_no", enrollment_no);
                break;
            case 1:
                intent = new Intent(context, ViewHomeworkActivity.class);
                intent.putExtra("circulars_id", event_id);
                break;
            case 2:
                intent = new Intent(context, ViewCircularsActivity.class);
                intent.putExtra("circulars_id", event_id);
                break;
            case 3:
                intent = new Intent(context, ViewEmailActivity.class);
                intent.putExtra("circulars_id", event_id);
                break;
            // Type 4 ignores event_id and opens the dashboard with the fixed id "4" and the
            // child's enrollment number under "i_dashbord_enrollment_no".
            case 4:
                intent = new Intent(context, DashbordActivity.class);
                intent.putExtra("id", "4");
                intent.putExtra("i_dashbord_enrollment_no", enrollment_no);
                break;
            case 5:
                intent = new Intent(context, ViewNewsActivity.class);
                intent.putExtra("circulars_id", event_id);
                break;
            // Type 6 passes neither id, only the fixed string "6" as "communication_id".
            case 6:
                intent = new Intent(context, MainActivity.class);
                intent.putExtra("communication_id", "6");
                break;
            // Any other number, negative ones included, falls back to MainActivity with no extras.
            default:
                intent = new Intent(context, MainActivity.class);
                break;
        }
        return intent;
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        Map<String, String> data = remoteMessage.getData();
        // Each field stays null when the data map is null or lacks its key, and a null title or
        // message reaches the notification as it is.
        String type_id = null, event_id = null, enrollment_no = null, title = null, message = null;
        if (data != null) {
            type_id = data.get("type_id");
            event_id = data.get("event_id");
            enrollment_no = data.get("enrollment_no");
            title = data.get("title");
            message = data.get("message");
        }

        // The service can run before any screen has created the store; a new instance opens the
        // same file.
        SharedPreferencesDatabase sharedPreferencesDatabase = LoginActivity.sharedPreferencesDatabase;
        if (sharedPreferencesDatabase == null) {
            sharedPreferencesDatabase = new SharedPreferencesDatabase(getApplicationContext());
            sharedPreferencesDatabase.createDatabase();
        }
        int notification_count = 0;
        // A missing, empty or non-numeric count restarts from 0, so the stored value becomes "1";
        // a stored " 4 " is trimmed, parsed and written back as "5".
        String s_notification_count = sharedPreferencesDatabase.getData("notification_count");
        if (!TextUtils.isEmpty(s_notification_count)) {
            try {
                notification_count = Integer.parseInt(s_notification_count.trim());
            } catch (NumberFormatException e) {
                notification_count = 0;
            }
        }
        sharedPreferencesDatabase.addData("notification_count", "" + (notification_count + 1));

        // LoginActivity reads these three extras and routes them through getTypeId.
        Intent resultIntent = new Intent(getApplicationContext(), LoginActivity.class);
        resultIntent.putExtra("type_id", type_id);
        resultIntent.putExtra("event_id", event_id);
        resultIntent.putExtra("enrollment_no", enrollment_no);
        // The intent is started outside any activity, from a notification, so it needs a task of
        // its own.
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        NotificationUtils.showNotification(getApplicationContext(), title, message, resultIntent);

        // The broadcast carries only its action and no extras, so receivers learn just that a
        // message arrived.
        Intent pushNotification = new Intent(IpConfig.PUSH_NOTIFICATION);
        LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        // Kept apart from SharedPreferencesDatabase, so a logout does not clear it.
        SharedPreferences pref = getApplicationContext().getSharedPreferences(IpConfig.SHARED_PREF, Context.MODE_PRIVATE);
        // apply writes to disk in the background, but the in-memory preferences already hold the
        // token when the broadcast below is sent.
        pref.edit().putString("regId", token).apply();

        Intent registrationComplete = new Intent(IpConfig.REGISTRATION_COMPLETE);
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }
}
