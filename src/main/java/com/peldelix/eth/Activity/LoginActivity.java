/*
 * Signs a parent in against the school server and opens the main screen. onCreate first checks the
 * stored preferences. If AcademicStartDate, password, parent_id and result are all present, it
 * starts MainActivity and finishes. An intent carrying a type_id is also routed through
 * MyFirebaseMessagingService.getTypeId. onCreate then wires the form, asks for READ_PHONE_STATE on
 * API 23 and up, and starts UnitgloService. The login button validates both fields and passes the
 * device id to getLoginData, whose success path stores the credentials and server result that the
 * next launch checks.
 */
package com.peldelix.eth.Activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.peldelix.eth.Activity.Drawer.MainActivity;
import com.peldelix.eth.Class.FirebaseService.MyFirebaseMessagingService;
import com.peldelix.eth.Class.Functions;
import com.peldelix.eth.Class.UnitgloService;
import com.peldelix.eth.DataBase.SharedPreferencesDatabase;
import com.peldelix.eth.IpConfig;
import com.peldelix.eth.R;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    private Button btn_login;
    private CoordinatorLayout CoordinatorLayout_login;
    private EditText et_username_login, et_password_login;
    /**
     * Public and static, so it stays reachable through the class after this activity finishes.
     * Each onCreate replaces it with a new instance.
     */
    public static SharedPreferencesDatabase sharedPreferencesDatabase;

    /**
     * The request code that onRequestPermissionsResult matches. Both permission prompts use it.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_PHONE_STATE = 0;
    private TelephonyManager telephonyManager;
    private TextView tv_login;
    private ProgressBar pb_login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        sharedPreferencesDatabase = new SharedPreferencesDatabase(getApplicationContext());
        sharedPreferencesDatabase.createDatabase();

        if (sharedPreferencesDatabase != null) {

            sharedPreferencesDatabase.getData("password");
            sharedPreferencesDatabase.getData("parent_id");
            sharedPreferencesDatabase.getData("result");


            // getLoginData writes these four keys on a successful login, but writes
            // AcademicStartDate only when resultStartDate is "0". A login without that date
            // therefore still shows the form on the next launch.
            if (!TextUtils.isEmpty(sharedPreferencesDatabase.getData("AcademicStartDate")) &&
                    !TextUtils.isEmpty(sharedPreferencesDatabase.getData("password")) &&
                    !TextUtils.isEmpty(sharedPreferencesDatabase.getData("parent_id")) &&
                    !TextUtils.isEmpty(sharedPreferencesDatabase.getData("result"))) {

                Intent app_view = new Intent(LoginActivity.this, MainActivity.class);
                startActivity(app_view);
                // finish does not return from onCreate, so the rest of the method still runs,
                // including the notification routing and the view setup.
                finish();
            }


            // Extras with a non-empty type_id are handed to MyFirebaseMessagingService.getTypeId
            // together with event_id and enrollment_no, and the Intent it returns is started.
            if (getIntent().getExtras() != null) {

                String enrollment_no = getIntent().getExtras().getString("enrollment_no");
                String type_id = getIntent().getExtras().getString("type_id");
                String event_id = getIntent().getExtras().getString("event_id");

                if (!TextUtils.isEmpty(type_id)) {

                    // type_id must be a decimal integer string such as "3". Integer.parseInt
                    // throws NumberFormatException for anything else.
                    Intent intent = MyFirebaseMessagingService.getTypeId(LoginActivity.this, Integer.parseInt(type_id), event_id, enrollment_no);
                    startActivity(intent);

                }
            }


        }


        et_username_login = (EditText) findViewById(R.id.et_username_login);
        et_password_login = (EditText) findViewById(R.id.et_password_login);

        btn_login = (Button) findViewById(R.id.btn_login);
        CoordinatorLayout_login = (CoordinatorLayout) findViewById(R.id.CoordinatorLayout_login);

        tv_login = (TextView) findViewById(R.id.tv_login);
        pb_login = (ProgressBar) findViewById(R.id.pb_login);

        // On API 23 and above, the permission is requested at startup, or the telephony manager is
        // fetched at once if the permission is already granted. Below 23 the permission comes with
        // the install, so nothing happens here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, MY_PERMISSIONS_REQUEST_READ_PHONE_STATE);
                }
            } else {
                telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
            }
        }

        startService(new Intent(getBaseContext(), UnitgloService.class));

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The username is upper-cased before sending, so "ab12" is sent and later stored
                // as "AB12". The password is sent exactly as typed.
                String s_et_username_login = et_username_login.getText().toString().toUpperCase();
                String s_et_password_login = et_password_login.getText().toString();

                if (TextUtils.isEmpty(s_et_username_login)) {

                    Snackbar.make(CoordinatorLayout_login, "Please enter Username!", Snackbar.LENGTH_SHORT).show();

                } else if (TextUtils.isEmpty(s_et_password_login)) {

                    Snackbar.make(CoordinatorLayout_login, "Please enter Password!", Snackbar.LENGTH_SHORT).show();

                } else {
                    // the device id needs READ_PHONE_STATE, which is a runtime permission from API 23 on
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                            telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                            getLoginData(s_et_username_login, s_et_password_login, telephonyManager.getDeviceId().toString());
                        } else {
                            // An indefinite snackbar stays until its action is tapped or another
                            // replaces it. Its action asks for the permission again, and after
                            // granting it the user must press login again.
                            Snackbar.make(CoordinatorLayout_login, "READ PHONE PERMISSION NOT GRANTED", Snackbar.LENGTH_INDEFINITE).setAction("GRANTED", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ActivityCompat.requestPermissions(LoginActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE}, MY_PERMISSIONS_REQUEST_READ_PHONE_STATE);
                                }
                            }).show();
                        }
                    } else {
                        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                        getLoginData(s_et_username_login, s_et_password_login, telephonyManager.getDeviceId().toString());
                    }
                }
            }
        });
    }

    /**
     * A grant only stores the telephony manager and does not resume a pending login. A denial
     * leaves the field unchanged.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_PHONE_STATE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                }
                break;
        }
    }

    /**
     * Sends the credentials, device id and Firebase registration id to the authenticate endpoint.
     * The spinner replaces the button at the start. Every result path calls PbShowBtnHide with
     * false to restore the button, so any new branch must do the same or the button stays hidden.
     */
    public void getLoginData(final String parent_id, final String password, final String imei_no) {

        Functions.PbShowBtnHide(pb_login, btn_login, true);

        // The registration id is read under regId from the IpConfig.SHARED_PREF file. When it is
        // absent or empty, the string "0" is sent as gcm_id instead.
        String firebase_regId = getApplicationContext().getSharedPreferences(IpConfig.SHARED_PREF, Context.MODE_PRIVATE).getString("regId", null);

        if (!TextUtils.isEmpty(firebase_regId)) {
            Log.e("Notification", "Firebase reg id: " + firebase_regId);
        } else {
            firebase_regId = "0";
        }

        // The device id is stored before the request, so it is saved even when the login fails.
        sharedPreferencesDatabase.addData("imei_no",imei_no);

        AndroidNetworking.post(getString(R.string.school_url) + getString(R.string.authenticate_parent))
                .addBodyParameter("school_code", "" + getString(R.string.school_code))
                .addBodyParameter("imei_no", "" + imei_no)
                .addBodyParameter("parent_id", "" + parent_id)
                .addBodyParameter("password", "" + password)
                .addBodyParameter("gcm_id", "" + firebase_regId)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Code "0" is the success case. result then holds a JSON object as a
                            // string, which is parsed again to read resultStartDate and
                            // AcademicStartDate and is also stored whole under the result key.
                            if (response.has("code") && response.get("code").toString().equals("0")) {

                                JSONObject jsonObject = new JSONObject(response.getString("result"));

                                if (jsonObject.has("resultStartDate") && jsonObject.getString("resultStartDate").toString().equals("0")) {
                                    sharedPreferencesDatabase.addData("AcademicStartDate", jsonObject.getString("AcademicStartDate"));
                                }
                                sharedPreferencesDatabase.addData("password", password);
                                sharedPreferencesDatabase.addData("parent_id", parent_id);
                                sharedPreferencesDatabase.addData("result", response.getString("result"));


                                Functions.PbShowBtnHide(pb_login, btn_login, false);
                                // Finishing removes the login screen, so pressing back from
                                // MainActivity does not return here.
                                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                                finish();

                            } else {
                                Functions.PbShowBtnHide(pb_login, btn_login, false);
                                // Code "1" carries a message in result, which is shown as text.
                                // Any other code only restores the button.
                                if (response.has("code") && response.get("code").toString().equals("1")) {

                                    if (response.has("result")) {
                                        Snackbar.make(CoordinatorLayout_login, "" + response.getString("result"), Snackbar.LENGTH_SHORT).show();
                                    }
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Functions.PbShowBtnHide(pb_login, btn_login, false);
                            Snackbar.make(CoordinatorLayout_login, "" + e.getMessage().toString(), Snackbar.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {

                        // The connectionError detail gets an offline message, and other errors
                        // show the error message. Both branches offer Retry, which calls
                        // getLoginData again with the same arguments and so shows the spinner
                        // again.
                        if (TextUtils.equals(anError.getErrorDetail().toString(), "connectionError")) {
                            Functions.PbShowBtnHide(pb_login, btn_login, false);
                            Snackbar.make(CoordinatorLayout_login, "No Internet Connection", Snackbar.LENGTH_LONG)
                                    .setAction("Retry", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            getLoginData(parent_id, password, imei_no);
                                        }
                                    })
                                    .show();
                        } else {
                            Functions.PbShowBtnHide(pb_login, btn_login, false);
                            Snackbar.make(CoordinatorLayout_login, "" + anError.getMessage(), Snackbar.LENGTH_LONG)
                                    .setAction("Retry", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            getLoginData(parent_id, password, imei_no);
                                        }
                                    })
                                    .show();
                        }
                    }
                });
    }
}
