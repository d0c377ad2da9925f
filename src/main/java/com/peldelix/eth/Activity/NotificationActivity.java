/*
 * Fetches notifications from the school server and lists them in a RecyclerView. onCreate sets up
 * the toolbar and list, then gives the adapter the list that getNotificationList returns. That
 * method posts imei_no, school_code and parent_id and returns at once with an empty list. When the
 * response arrives, the callback adds items to that same list object and tells the adapter to
 * redraw. The progress bar is hidden however the request ends, and server or network errors appear
 * as text in tv_error_notification; the clear menu action deletes stored notifications through
 * SqLiteHelper.
 */
package com.peldelix.eth.Activity;

import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.peldelix.eth.Activity.Notification.NotificationAdapter;
import com.peldelix.eth.Activity.Notification.NotificationItem;
import com.peldelix.eth.Class.FirebaseService.NotificationUtils;
import com.peldelix.eth.DataBase.SharedPreferencesDatabase;
import com.peldelix.eth.DataBase.SqLiteHelper;
import com.peldelix.eth.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationActivity extends AppCompatActivity {
    private List<NotificationItem> notificationItemList = new ArrayList<>();
    private NotificationAdapter mAdapter;
    private RecyclerView recyclerView_notification;
    private LinearLayoutManager mLayoutManager;
    private ProgressBar pb_notification;
    private TextView tv_error_notification;
    private BroadcastReceiver mRegistrationBroadcastReceiver;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        NotificationUtils.clearNotifications(getApplicationContext());
        Toolbar toolbar_notification = (Toolbar) findViewById(R.id.toolbar_notification);
        setSupportActionBar(toolbar_notification);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Notifications");
        // The toolbar's up arrow goes through onBackPressed, so it behaves exactly like the back
        // key.
        toolbar_notification.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        recyclerView_notification = (RecyclerView) findViewById(R.id.recyclerView_notification);
        pb_notification = (ProgressBar) findViewById(R.id.pb_notification);
        tv_error_notification = (TextView) findViewById(R.id.tv_error_notification);

        new SqLiteHelper(this);
        // getNotificationList only sends the request, so the adapter receives an empty list here.
        // mAdapter is assigned before the response callback can run, and the callback relies on
        // this when it calls notifyDataSetChanged.
        mAdapter = new NotificationAdapter(this, getNotificationList());

        recyclerView_notification.setHasFixedSize(true);

        // use a linear layout manager
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView_notification.setLayoutManager(mLayoutManager);
        recyclerView_notification.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView_notification.setItemAnimator(new DefaultItemAnimator());

        // specify an adapter
        recyclerView_notification.setAdapter(mAdapter);
        // The list is still empty at this point; rows appear only when the response callback calls
        // notifyDataSetChanged again.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_notification, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // action_clear is the item inflated from menu_notification in onCreateOptionsMenu; any
        // other item falls through to the default handling.
        if (item.getItemId() == R.id.action_clear){
            SqLiteHelper sqLiteHelper = new SqLiteHelper(this);
            sqLiteHelper.deleteNotification();
            mAdapter.refreshList(notificationItemList);
            return true;
        }else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Returns a new list straight away and fills it later from the asynchronous response. Callers
     * see items only if they keep this exact list object, as the adapter built in onCreate does.
     */
    public List<NotificationItem> getNotificationList() {
        final List<NotificationItem> notificationItems = new ArrayList<>();
        // Creates and initialises the shared static preference store if nothing has set it yet, so
        // that imei_no and parent_id can be read below.
        if (LoginActivity.sharedPreferencesDatabase == null) {
            LoginActivity.sharedPreferencesDatabase = new SharedPreferencesDatabase(getApplicationContext());
            LoginActivity.sharedPreferencesDatabase.createDatabase();
        }
        if (LoginActivity.sharedPreferencesDatabase != null) {
            AndroidNetworking.post(getString(R.string.school_url) + getString(R.string.notification))
                    .addBodyParameter("imei_no", LoginActivity.sharedPreferencesDatabase.getData("imei_no"))
                    .addBodyParameter("school_code", "" + getString(R.string.school_code))
                    .addBodyParameter("parent_id", "" + LoginActivity.sharedPreferencesDatabase.getData("parent_id"))
                    .setTag("test")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                // A result of "0" means success; only then is the notification
                                // array read.
                                if (response.has("result") && response.getString("result").toString().equals("0")) {
                                    if (response.has("notification")) {
                                        // getString returns the value's JSON text whether the
                                        // server sent a real array or an array encoded as a
                                        // string, so either form parses here.
                                        JSONArray jsonArray = new JSONArray(response.getString("notification"));
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                                            // The last two constructor arguments are fixed literal
                                            // strings for every item, not values taken from the
                                            // response.
                                            NotificationItem notificationItem = new NotificationItem(
                                                    jsonObject.getString("id"),
                                                    jsonObject.getString("title"),
                                                    jsonObject.getString("notificationtext"),
                                                    jsonObject.getString("date"),
                                                    "en_no",
                                                    "intent_id"
                                            );
                                            // Items go into the list the adapter already holds, so
                                            // no new list is handed over.
                                            notificationItems.add(notificationItem);
                                        }
                                        mAdapter.notifyDataSetChanged();
                                    }
                                }else if (response.has("result") && response.getString("result").toString().equals("1")) {
                                    // Result "1" carries the server's own message, which is shown
                                    // as is. Any other result value leaves both the list and the
                                    // error text unchanged.
                                    if (response.has("msg")) {
                                        tv_error_notification.setText(response.getString("msg"));
                                    }
                                }
                            } catch (JSONException e) {
                                // A missing key in any entry stops the loop. Items added before
                                // that entry stay in the list, but notifyDataSetChanged is
                                // skipped, and the exception message is shown instead.
                                e.printStackTrace();
                                tv_error_notification.setText(e.getMessage().toString());
                            }
                            // Runs after every onResponse path, including the JSONException path,
                            // so the spinner never stays visible once a response has arrived.
                            pb_notification.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(ANError anError) {
                            pb_notification.setVisibility(View.GONE);
                            // The library's connectionError detail is replaced with readable text;
                            // any other error detail is shown verbatim.
                            if (TextUtils.equals(anError.getErrorDetail().toString(), "connectionError")) {
                                tv_error_notification.setText("No Internet Connection");
                            } else {
                                tv_error_notification.setText(anError.getErrorDetail().toString());
                            }
                        }
                    });
        }
        // Still empty when returned; entries arrive later in onResponse.
        return notificationItems;
    }
}
