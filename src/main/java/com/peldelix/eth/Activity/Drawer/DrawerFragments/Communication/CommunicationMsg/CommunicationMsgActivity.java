/*
 * Shows and extends one communication thread as a chat. onCreate reads the thread ids from the
 * intent extras and builds the adapter over the shared communicationMsgItems list. getData then
 * asks the server for the thread's messages and appends them to that list. The send button passes
 * the typed text to sendData. On success, sendData appends the message locally as a "PTS" entry
 * dated today instead of reloading the thread. Both requests are asynchronous, and their callbacks
 * update the list, the adapter and the progress and status views.
 */
package com.peldelix.eth.Activity.Drawer.DrawerFragments.Communication.CommunicationMsg;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.peldelix.eth.Activity.LoginActivity;
import com.peldelix.eth.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunicationMsgActivity extends AppCompatActivity {

    private ProgressBar pb_communication_msg, pb_send_commnication_msg;
    private RecyclerView recyclerView_communication_msg;
    private TextView tv_no_data_communication_msg;
    private EditText et_communication_msg;
    private ImageButton btn_send_communication_msg;
    /**
     * This one list object is handed to the adapter and appended to by both getData and sendData,
     * each followed by notifyDataSetChanged.
     */
    private List<CommunicationMsgItem> communicationMsgItems = new ArrayList<>();
    private CommunicationMsgAdapter mAdapter;
    /**
     * Filled from the intent extras. They stay null when the activity starts without extras.
     */
    private String s_teacher_id, s_communication_id, s_old_communication_id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_communication_msg);

        Toolbar toolbar_communication_msg = (Toolbar) findViewById(R.id.toolbar_communication_msg);
        setSupportActionBar(toolbar_communication_msg);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
        toolbar_communication_msg.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        recyclerView_communication_msg = (RecyclerView) findViewById(R.id.recyclerView_communication_msg);
        pb_communication_msg = findViewById(R.id.pb_communication_msg);
        et_communication_msg = (EditText) findViewById(R.id.et_communication_msg);
        btn_send_communication_msg = (ImageButton) findViewById(R.id.btn_send_communication_msg);
        tv_no_data_communication_msg = findViewById(R.id.tv_no_data_communication_msg);
        pb_send_commnication_msg = findViewById(R.id.pb_send_commnication_msg);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Without extras, the list gets no adapter and no request is made. The send listener below
        // is still attached.
        if (extras != null) {
            // Each extra is cast to String, so an extra put with another type throws
            // ClassCastException here.
            String teacher_id = (String) extras.get("teacher_id");
            String communication_id = (String) extras.get("communication_id");
            String old_communication_id = (String) extras.get("old_communication_id");
            String teacher_name = (String) extras.get("teacher_name");

            // s_communication_id must be set before getData runs, because its "0" fallback reads
            // this field.
            s_teacher_id = teacher_id;
            s_communication_id = communication_id;
            s_old_communication_id = old_communication_id;

            getSupportActionBar().setTitle(teacher_name);

            // getData returns the list at once, still empty, and fills it when the response
            // arrives. mAdapter is assigned as soon as the constructor returns, before the
            // asynchronous callback can use it.
            mAdapter = new CommunicationMsgAdapter(getData(old_communication_id));
            // Tells RecyclerView that changes to its items never change its own size, so it can
            // skip relayout of itself.
            recyclerView_communication_msg.setHasFixedSize(true);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
            recyclerView_communication_msg.setLayoutManager(mLayoutManager);
            recyclerView_communication_msg.setItemAnimator(new DefaultItemAnimator());
            recyclerView_communication_msg.setAdapter(mAdapter);
        }
        btn_send_communication_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s_et_communication_msg = et_communication_msg.getText().toString();
                // Only empty text is skipped. A message of spaces has nonzero length and is still
                // sent.
                if (!TextUtils.isEmpty(s_et_communication_msg)) {

                    sendData(s_teacher_id, s_communication_id, s_et_communication_msg);
                }
            }
        });
    }

    /**
     * A null communication_id throws at equals. Any other id, such as "12", is sent unchanged,
     * while "0" becomes the current thread's id.
     */
    public List<CommunicationMsgItem> getData(String communication_id) {
        // "0" means there is no older thread, so the current one is loaded
        if (communication_id.equals("0"))
            communication_id = s_communication_id;

        // Posts the school code, the enrollment_no kept from login and the thread id as form
        // fields.
        AndroidNetworking.post(getString(R.string.school_url) + getString(R.string.getcommunication))
                .addBodyParameter("school_code", "" + getString(R.string.school_code))
                .addBodyParameter("enrollment_no", LoginActivity.sharedPreferencesDatabase.getData("enrollment_no"))
                .addBodyParameter("communication_id", communication_id)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The result code "0" means success with a thread array, and "1" means
                            // failure with a msg. Any other or missing result only hides the
                            // progress bar.
                            if (response.has("result") && (response.getString("result")).toString().equals("0")) {
                                if (response.has("thread")) {

                                    // Reading "thread" as a string and parsing it again accepts
                                    // either a JSON array or a string holding one.
                                    JSONArray jsonArray_thread = new JSONArray(response.getString("thread"));

                                    for (int i = 0; i < jsonArray_thread.length(); i++) {
                                        JSONObject jsonObject_thread = (JSONObject) jsonArray_thread.get(i);

                                        String id = jsonObject_thread.getString("id");
                                        String date = jsonObject_thread.getString("date");
                                        String subject = jsonObject_thread.getString("subject");
                                        String descr = jsonObject_thread.getString("descr");
                                        String source = jsonObject_thread.getString("source");

                                        // The "source" value becomes the item's id, which the
                                        // adapter uses to pick the bubble's side. descr is the
                                        // message text and date is shown as given.
                                        CommunicationMsgItem communicationMsgItem = new CommunicationMsgItem(jsonObject_thread.getString("source"), jsonObject_thread.getString("descr"), jsonObject_thread.getString("date"));
                                        communicationMsgItems.add(communicationMsgItem);
                                    }
                                    mAdapter.notifyDataSetChanged();
                                    // Scrolls toward the end of the list, where the newly appended
                                    // messages are.
                                    recyclerView_communication_msg.smoothScrollToPosition(recyclerView_communication_msg.getAdapter().getItemCount());
                                }
                            } else if (response.has("result") && (response.get("result")).toString().equals("1")) {
                                if (response.has("msg")) {
                                    // Puts the server's failure text in the no-data view.
                                    tv_no_data_communication_msg.setText((response.getString("msg")));
                                }
                            }
                            // Runs after either result branch, so the progress bar is hidden for
                            // every response that parses.
                            pb_communication_msg.setVisibility(View.GONE);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            pb_communication_msg.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onError(ANError anError) {
                        pb_communication_msg.setVisibility(View.GONE);
                        // A network or parse failure shows the library's error message in the
                        // no-data view.
                        tv_no_data_communication_msg.setText(anError.getMessage());
                    }
                });
        return communicationMsgItems;
    }

    /**
     * Hides the send button while the request is in flight, so a second tap cannot resend the same
     * text. The success, "1", other-result, exception and error paths all bring the button back
     * and hide the progress bar.
     */
    public void sendData(String teacher_id, String communication_id, String msg) {

        pb_send_commnication_msg.setVisibility(View.VISIBLE);
        btn_send_communication_msg.setVisibility(View.INVISIBLE);
        AndroidNetworking.post(getString(R.string.school_url) + getString(R.string.communicate))
                .addBodyParameter("school_code", "" + getString(R.string.school_code))
                .addBodyParameter("enrollment_no", LoginActivity.sharedPreferencesDatabase.getData("enrollment_no"))
                .addBodyParameter("parent_id", LoginActivity.sharedPreferencesDatabase.getData("parent_id"))
                .addBodyParameter("teacher_id", teacher_id)
                .addBodyParameter("communication_id", communication_id)
                .addBodyParameter("descr", msg)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.has("result") && (response.getString("result")).toString().equals("0")) {

                                // Formats today as day-month-year with two-digit day and month,
                                // which is the date shown on the new bubble.
                                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                                String currentDate = sdf.format(new Date());
                                // "PTS" matches the adapter's sent-by-parent branch, so the new
                                // message is drawn on the right like the parent's earlier
                                // messages.
                                CommunicationMsgItem communicationMsgItem = new CommunicationMsgItem("PTS", msg, currentDate);
                                communicationMsgItems.add(communicationMsgItem);

                                mAdapter.notifyDataSetChanged();
                                recyclerView_communication_msg.smoothScrollToPosition(recyclerView_communication_msg.getAdapter().getItemCount());
                                // The input is cleared only after the server accepts the message,
                                // so rejected text stays in place for another try.
                                et_communication_msg.setText("");
                                // Hides any earlier error or no-data text now that the thread has
                                // content.
                                tv_no_data_communication_msg.setVisibility(View.GONE);
                            } else if (response.has("result") && (response.getString("result")).toString().equals("1")) {
                                if (response.has("msg")) {
                                    tv_no_data_communication_msg.setVisibility(View.VISIBLE);
                                    tv_no_data_communication_msg.setText((response.getString("msg")));
                                }
                            }
                            pb_send_commnication_msg.setVisibility(View.GONE);
                            btn_send_communication_msg.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            pb_send_commnication_msg.setVisibility(View.GONE);
                            btn_send_communication_msg.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Made visible again here because a successful send may have hidden this
                        // view.
                        tv_no_data_communication_msg.setVisibility(View.VISIBLE);
                        tv_no_data_communication_msg.setText(anError.getMessage());
                        pb_send_commnication_msg.setVisibility(View.GONE);
                        btn_send_communication_msg.setVisibility(View.VISIBLE);
                    }
                });
    }
}
