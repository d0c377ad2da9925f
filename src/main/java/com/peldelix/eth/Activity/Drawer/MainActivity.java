/*
 * Hosts the drawer screen shown after login: it swaps fragments into one container, and some
 * drawer entries open browser links instead. On creation it reads the cached login result from the
 * shared preferences store held on LoginActivity. It returns to LoginActivity when no credentials
 * are stored; otherwise it re-authenticates in the background through getLoginData. The cached
 * result's privilege list decides which drawer entries appear, and its profile list fills the
 * header and a pick list of profiles. The fields of the selected profile are written back to the
 * store. A local broadcast receiver, registered in onResume and removed in onPause, keeps the
 * notification badge in step with the stored count.
 */
package com.peldelix.eth.Activity.Drawer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.peldelix.eth.Activity.Drawer.DrawerFragments.AttendanceFragment;
import com.peldelix.eth.Activity.Drawer.DrawerFragments.CommunicationFragment;
import com.peldelix.eth.Activity.Drawer.DrawerFragments.FeesFragment;
import com.peldelix.eth.Activity.Drawer.DrawerFragments.GalleryAlbumFragment;
import com.peldelix.eth.Activity.Drawer.DrawerFragments.HomeFragment;
import com.peldelix.eth.Activity.Drawer.DrawerFragments.ProfileFragment;
import com.peldelix.eth.Activity.Drawer.DrawerFragments.SchoolCalenderFragment;
import com.peldelix.eth.Activity.Drawer.DrawerFragments.TimeTableFragment;
import com.peldelix.eth.Activity.Drawer.RecyclerViewNeedNavHeader.NavHeaderAdapter;
import com.peldelix.eth.Activity.Drawer.RecyclerViewNeedNavHeader.NavHeaderItem;
import com.peldelix.eth.Activity.Drawer.RecyclerViewNeedNavHeader.RecyclerItemClickListener;
import com.peldelix.eth.Activity.LoginActivity;
import com.peldelix.eth.Activity.NotificationActivity;
import com.peldelix.eth.Class.CircleImageView;
import com.peldelix.eth.Class.Custome_EncrytionAlgorithm;
import com.peldelix.eth.DataBase.SharedPreferencesDatabase;
import com.peldelix.eth.IpConfig;
import com.peldelix.eth.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private Button btn_notification;
    private ProgressBar pb_activity_main;
    private TextView tv_toolbar_main;
    private RelativeLayout rl_notification_main;
    /**
     * These are static so that code outside this activity can reach these views without a
     * reference to it. Each is reassigned in onCreate, so they point at the views of the instance
     * created most recently.
     */
    public static Spinner spinner_toolbar_main;
    public static TextView tv_notification_main;
    public static CoordinatorLayout CoordinatorLayout_main;
    private NavigationView navigationView;
    /**
     * Holds the privilege_desc strings read from the cached login result. A drawer entry is added
     * for each of them that equals an entry of mobile.
     */
    ArrayList<String> server = new ArrayList<>();
    /**
     * Holds the localized feature titles in a fixed order. The index j of a title becomes drawer
     * item id j+1, the argument to getTitle(j) and the index into IpConfig.id, so reordering these
     * adds breaks the id dispatch in onNavigationItemSelected.
     */
    ArrayList<String> mobile = new ArrayList<>();
    /**
     * True while the header's profile list is collapsed. The header click flips it, and picking a
     * profile resets it to true.
     */
    boolean more_profile = true;
    /**
     * Index into navHeaderItems of the profile currently shown in the header. It starts at 0 and
     * is updated when a profile is picked from the list.
     */
    int pos = 0;
    private NavHeaderAdapter mAdapter;
    /**
     * Last drawer item the user selected. It stays null until onNavigationItemSelected runs, and
     * it is unchecked when back returns to Home or when a profile is opened.
     */
    private MenuItem menuItem;
    private List<NavHeaderItem> navHeaderItems = new ArrayList<>();
    private boolean Data_enter = true;
    private int count = -1;
    /**
     * Drives the two-step back behaviour. With the drawer closed, the first back press shows Home
     * and sets this false, and the next press leaves the app. Selecting a drawer item or opening a
     * profile sets it back to true.
     */
    boolean back_click = true;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * Holds the most recent key built by getEncryptedKey.
     */
    private String key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        tv_toolbar_main = (TextView) findViewById(R.id.tv_toolbar_main);
        spinner_toolbar_main = (Spinner) findViewById(R.id.spinner_toolbar_main);
        rl_notification_main = (RelativeLayout) findViewById(R.id.rl_notification_main);
        tv_notification_main = (TextView) findViewById(R.id.tv_notification_main);
        CoordinatorLayout_main = (CoordinatorLayout) findViewById(R.id.CoordinatorLayout_main);
        btn_notification = (Button) findViewById(R.id.btn_notification);
        pb_activity_main = (ProgressBar) findViewById(R.id.pb_activity_main);
        // Acts only on the PUSH_NOTIFICATION action, although onResume also registers it for
        // REGISTRATION_COMPLETE. It rereads the count from the store instead of the intent and
        // hides the badge when that count is "0".
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (TextUtils.equals(intent.getAction(), IpConfig.PUSH_NOTIFICATION)) {
                    String count = LoginActivity.sharedPreferencesDatabase.getData("notification_count");
                    tv_notification_main.setVisibility(TextUtils.equals(count, "0") ? View.GONE : View.VISIBLE);
                    tv_notification_main.setText(count);
                }
            }
        };

        // The store is static on LoginActivity, so it is null when this activity starts in a
        // process where LoginActivity never created it. It is built here before any getData call
        // below.
        if (LoginActivity.sharedPreferencesDatabase == null) {
            LoginActivity.sharedPreferencesDatabase = new SharedPreferencesDatabase(getApplicationContext());
            LoginActivity.sharedPreferencesDatabase.createDatabase();
        }
        if (LoginActivity.sharedPreferencesDatabase != null) {
            String password = LoginActivity.sharedPreferencesDatabase.getData("password");
            String parent_id = LoginActivity.sharedPreferencesDatabase.getData("parent_id");
            String result = LoginActivity.sharedPreferencesDatabase.getData("result");

            // Redirects only when all four values are empty; if any one of them is present,
            // startup continues. The return stops onCreate before any listener or drawer item is
            // set up.
            if (TextUtils.isEmpty(LoginActivity.sharedPreferencesDatabase.getData("AcademicStartDate")) && TextUtils.isEmpty(password) && TextUtils.isEmpty(parent_id) && TextUtils.isEmpty(result)) {
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                return;
            }
            // This request is asynchronous. The drawer below is built from the result cached
            // before this call, and any newer result it stores is used only on a later onCreate.
            getLoginData(LoginActivity.sharedPreferencesDatabase.getData("parent_id"), LoginActivity.sharedPreferencesDatabase.getData("password"), LoginActivity.sharedPreferencesDatabase.getData("imei_no"));
        }
        // Opening the notification screen clears the badge and resets the stored count to "0", so
        // the receiver and the next launch both show no badge.
        rl_notification_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, NotificationActivity.class));
                tv_notification_main.setVisibility(View.GONE);
                tv_notification_main.setText("");

                LoginActivity.sharedPreferencesDatabase.addData("notification_count", "0");
            }
        });
        // On first run no count is stored, so "0" is written to give later reads a value.
        // Otherwise the badge shows the stored count and is hidden only when that count is "0".
        if (TextUtils.isEmpty(LoginActivity.sharedPreferencesDatabase.getData("notification_count"))) {
            LoginActivity.sharedPreferencesDatabase.addData("notification_count", "0");
            tv_notification_main.setVisibility(View.GONE);
        } else {
            if (TextUtils.equals(LoginActivity.sharedPreferencesDatabase.getData("notification_count"), "0")) {
                tv_notification_main.setVisibility(View.GONE);
            } else {
                tv_notification_main.setVisibility(View.VISIBLE);
            }
            tv_notification_main.setText(LoginActivity.sharedPreferencesDatabase.getData("notification_count"));
        }
        displayFirebaseRegId();
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        // Home is always the first fragment, titled from drawerNameList[0].
        addFragment(0, new HomeFragment(), IpConfig.drawerNameList);
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setItemIconTintList(null);
        View header = navigationView.getHeaderView(0);
        Menu menu = navigationView.getMenu();
        // These titles must match, character for character, the privilege_desc values the server
        // sends, because the loop below compares them with equals. For example, a server privilege
        // equal to getString(R.string.FEES) sits at j = 5, so it becomes item id 6, which opens
        // FeesFragment.
        mobile.add(getString(R.string.ATTENDANCE));
        mobile.add(getString(R.string.CALENDAR));
        mobile.add(getString(R.string.LMS));
        mobile.add(getString(R.string.PROGRESS_CARD));
        mobile.add(getString(R.string.TIME_TABLE));
        mobile.add(getString(R.string.FEES));
        mobile.add(getString(R.string.GALLERY));
        mobile.add(getString(R.string.COMMUNICATION));

        final TextView tv_nav_header = (TextView) header.findViewById(R.id.tv_nav_header);
        final TextView tv_en_no_nav_header = (TextView) header.findViewById(R.id.tv_en_no_nav_header);
        final CircleImageView iv_img_nav_header = (CircleImageView) header.findViewById(R.id.iv_img_nav_header);
        final LinearLayout ll_more_profile = (LinearLayout) header.findViewById(R.id.ll_more_profile);
        final ImageView iv_arrow_icon_acc_header_main = (ImageView) header.findViewById(R.id.iv_arrow_icon_acc_header_main);
        final RecyclerView recyclerView_nav_header_profiles = (RecyclerView) header.findViewById(R.id.recyclerView_nav_header_profiles);
        final ProgressBar pb_img_nav_header = (ProgressBar) header.findViewById(R.id.pb_img_nav_header);
        // A rotation of 90 marks the collapsed profile list and 270 the expanded one, and every
        // toggle below keeps that pairing.
        iv_arrow_icon_acc_header_main.setRotation(90);

        // If the cached result is not valid JSON, or a key read with getString is missing, the
        // JSONException skips the rest of this block. The drawer then ends up with only Home,
        // School Website and Logout.
        String result = LoginActivity.sharedPreferencesDatabase.getData("result");
        if (result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // A resultPrivilege of "0" marks the privilege array as usable. getString throws
                // when the key is absent, which also skips the profile parsing that follows.
                if (jsonObject.getString("resultPrivilege").toString().equals("0")) {
                    if (jsonObject.has("privilege")) {

                        JSONArray jsonArray_privilege = jsonObject.getJSONArray("privilege");

                        for (int i = 0; i < jsonArray_privilege.length(); i++) {
                            JSONObject jsonObject_privilege = (JSONObject) jsonArray_privilege.get(i);
                            // Only privilege_desc is kept. The other reads discard their values,
                            // but each still throws if its key is missing, which aborts parsing of
                            // the whole result.
                            jsonObject_privilege.getString("activity_id");
                            String privilege_desc = jsonObject_privilege.getString("privilege_desc");
                            jsonObject_privilege.getString("activity_desc");
                            jsonObject_privilege.getString("privilege_id");
                            server.add(privilege_desc);
                        }
                    }
                }
                // A resultProfile of "0" marks the profile array as usable. Each entry becomes a
                // NavHeaderItem in array order, so entry 0 is the profile shown first.
                if (jsonObject.getString("resultProfile").toString().equals("0")) {
                    // Get ===Profile=====
                    if (jsonObject.has("profile")) {
                        JSONArray jsonArray_profile = jsonObject.getJSONArray("profile");
                        for (int i = 0; i < jsonArray_profile.length(); i++) {
                            JSONObject jsonObject_profile = (JSONObject) jsonArray_profile.get(i);

                            navHeaderItems.add(new NavHeaderItem(jsonObject_profile.getString("photo_path"), jsonObject_profile.getString("name"), jsonObject_profile.getString("enrollment_no"), jsonObject_profile.getString("class_id"), jsonObject_profile.getString("class_name")));

                        }
                    }
                    // The header expects at least one profile here, because pos is still 0 and
                    // get(0) is called without a size check. The photo path is appended to
                    // school_url, and a failed load falls back to the bundled error image.
                    Picasso.with(this.getApplicationContext()).load(getString(R.string.school_url) + navHeaderItems.get(pos).getImg()).into(iv_img_nav_header, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                            pb_img_nav_header.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {
                            Picasso.with(MainActivity.this).load(R.drawable.profile_error).into(iv_img_nav_header);
                            pb_img_nav_header.setVisibility(View.GONE);
                        }
                    });
                    // Saves the first profile as the current selection in the store.
                    // profileFragment overwrites the same keys when another profile is picked.
                    LoginActivity.sharedPreferencesDatabase.addData("class_id", navHeaderItems.get(pos).getClass_id());
                    LoginActivity.sharedPreferencesDatabase.addData("enrollment_no", navHeaderItems.get(pos).getEn_no());
                    LoginActivity.sharedPreferencesDatabase.addData("s_img", navHeaderItems.get(pos).getImg());
                    LoginActivity.sharedPreferencesDatabase.addData("s_name", navHeaderItems.get(pos).getName());
                    LoginActivity.sharedPreferencesDatabase.addData("class_name", navHeaderItems.get(pos).getClass_name());
                    tv_nav_header.setText(navHeaderItems.get(pos).getName());
                    tv_en_no_nav_header.setText(navHeaderItems.get(pos).getEn_no());


                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        // The item ids set here are the ones onNavigationItemSelected dispatches on: 0 for Home,
        // j+1 (1 to 8) for privileges, 89 for the website and 90 for logout. The outer loop runs
        // over server, so drawer order follows the server's privilege order.
        menu.add(0, 0, 0, "Home").setIcon(R.drawable.ic_home);
        for (int i = 0; i < server.size(); i++) {
            for (int j = 0; j < mobile.size(); j++) {
                if (mobile.get(j).toString().equals(server.get(i).toString())) {
                    menu.add(0, j + 1, 0, getTitle(j)).setIcon(IpConfig.drawerImgList[IpConfig.id[j]]);
                }
            }
        }
        menu.add(0, 89, 0, "School Website").setIcon(R.mipmap.website);
        menu.add(0, 90, 0, "Logout").setIcon(R.mipmap.sign_out);

        // Closing the drawer collapses an open profile list and resets the arrow, so the drawer
        // reopens in its compact state.
        drawer.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {
                if (recyclerView_nav_header_profiles.getVisibility() == View.VISIBLE) {
                    recyclerView_nav_header_profiles.setVisibility(View.GONE);
                    iv_arrow_icon_acc_header_main.setRotation(90);
                }
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        recyclerView_nav_header_profiles.setVisibility(View.GONE);
        // Toggles the profile list. more_profile records which state the next click should switch
        // to.
        ll_more_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (more_profile) {
                    recyclerView_nav_header_profiles.setVisibility(View.VISIBLE);
                    iv_arrow_icon_acc_header_main.setRotation(270);
                    more_profile = false;
                } else {
                    recyclerView_nav_header_profiles.setVisibility(View.GONE);
                    iv_arrow_icon_acc_header_main.setRotation(90);
                    more_profile = true;
                }
            }
        });
        // The adapter receives the header views along with the profile list. menuItem is still
        // null at this point, because it is assigned only in onNavigationItemSelected.
        mAdapter = new NavHeaderAdapter(this, navHeaderItems, menuItem, tv_toolbar_main, iv_img_nav_header, tv_nav_header, pb_img_nav_header);
        // reverseLayout is true, so the list draws from the bottom and the last profile appears at
        // the top.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true);
        recyclerView_nav_header_profiles.setLayoutManager(mLayoutManager);
        recyclerView_nav_header_profiles.setItemAnimator(new DefaultItemAnimator());
        recyclerView_nav_header_profiles.setAdapter(mAdapter);


        // Picking a profile loads its photo, collapses the list and opens ProfileFragment, which
        // also persists the profile's fields. It then updates the header text and records the
        // index in pos, so a later tap on the photo reopens this profile.
        recyclerView_nav_header_profiles.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {

                Picasso.with(MainActivity.this.getApplicationContext()).load(getString(R.string.school_url)+navHeaderItems.get(position).getImg()).into(iv_img_nav_header, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        pb_img_nav_header.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {
                        Picasso.with(MainActivity.this).load(R.drawable.profile_error).into(iv_img_nav_header);
                        pb_img_nav_header.setVisibility(View.GONE);
                    }
                });
                recyclerView_nav_header_profiles.setVisibility(View.GONE);
                iv_arrow_icon_acc_header_main.setRotation(90);
                more_profile = true;
                profileFragment(navHeaderItems.get(position).getImg(), navHeaderItems.get(position).getName(), navHeaderItems.get(position).getEn_no(), navHeaderItems.get(position).getClass_id(), navHeaderItems.get(position).getClass_name());
                tv_nav_header.setText(navHeaderItems.get(position).getName());
                tv_en_no_nav_header.setText(navHeaderItems.get(position).getEn_no());
                pos = position;
            }
        }));
        // Tapping the header photo opens the profile at pos, which is the last one picked or the
        // first one by default.
        iv_img_nav_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                profileFragment(navHeaderItems.get(pos).getImg(), navHeaderItems.get(pos).getName(), navHeaderItems.get(pos).getEn_no(), navHeaderItems.get(pos).getClass_id(), navHeaderItems.get(pos).getClass_name());
            }
        });
        navigationView.invalidate();

    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the back press first. Otherwise back_click decides between going to
        // Home and leaving the app.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {

            if (back_click) {
                back_click = false;
                addFragment(0, new HomeFragment(), IpConfig.drawerNameList);
                if (menuItem != null) {
                    menuItem.setCheckable(false);
                    menuItem.setChecked(false);
                }
            } else {
                back_click = true;
                // Brings the launcher to the front, then lets the default handling finish this
                // activity.
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(startMain);
                super.onBackPressed();
            }
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The only item checked is action_settings, which is consumed without any action.
        // Everything else goes to the default handling.
        int id = item.getItemId();


        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Keeps the item so that back-to-Home and profileFragment can uncheck it later. back_click
        // is reset so the next back press shows Home before leaving.
        menuItem = item;
        back_click = true;
        int id = item.getItemId();

        item.setCheckable(true);
        item.setChecked(true);

        // The checks form three separate chains, plus a standalone check for 89, so each id is
        // tested against all of them. For example, id 7 matches nothing in the first two and then
        // opens GalleryAlbumFragment; an id with no match only gets checked.
        if (id == 0) {
            addFragment(id, new HomeFragment(), IpConfig.drawerNameList);

        }
        if (id == 1) {
            addFragment(id, new AttendanceFragment(), IpConfig.drawerNameList);

        } else if (id == 2) {
            addFragment(id, new SchoolCalenderFragment(), IpConfig.drawerNameList);


        } else if (id == 3) {
            // Id 3 opens a web page in the browser instead of a fragment. The stored values are
            // passed through Uri.encode so that reserved characters survive in the query string.
            String postUrl = getString(R.string.school_url) + "/MobileWeb/jsp_webview/AuthenticateAppLMS.jsp?dbConnVar=" + getString(R.string.school_code) + "&enrollment_no=" + Uri.encode(LoginActivity.sharedPreferencesDatabase.getData("enrollment_no")) + "&parent_id=" + Uri.encode(LoginActivity.sharedPreferencesDatabase.getData("parent_id")) + "&pin=" + Uri.encode(LoginActivity.sharedPreferencesDatabase.getData("password"));
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(postUrl));
            startActivity(i);

        } else if (id == 4) {
            // Id 4 builds a key from the stored parent id, device number and password, then opens
            // auth_url from resources in the browser.
            String key = getEncryptedKey(LoginActivity.sharedPreferencesDatabase.getData("parent_id"), LoginActivity.sharedPreferencesDatabase.getData("imei_no"), LoginActivity.sharedPreferencesDatabase.getData("password"));
            String url = getResources().getString(R.string.school_url);
            url = url.concat(getResources().getString(R.string.auth_url) + "?key=" + key + "&dbConnVar=" + getResources().getString(R.string.school_code) + "&enrollment_no=" + Uri.encode(LoginActivity.sharedPreferencesDatabase.getData("enrollment_no")) + "&tile_id=" + Uri.encode(LoginActivity.sharedPreferencesDatabase.getData("password")));

            Intent i_website = new Intent(Intent.ACTION_VIEW);
            i_website.setData(Uri.parse(url));
            startActivity(i_website);

        } else if (id == 5) {
            addFragment(id, new TimeTableFragment(), IpConfig.drawerNameList);
        } else if (id == 6) {

            addFragment(id, new FeesFragment(), IpConfig.drawerNameList);
        }
        if (id == 89) {
            String postUrl_website = getString(R.string.website);
            Intent i_website = new Intent(Intent.ACTION_VIEW);
            i_website.setData(Uri.parse(postUrl_website));
            startActivity(i_website);
        }
        if (id == 7) {
            addFragment(id, new GalleryAlbumFragment(), IpConfig.drawerNameList);
        } else if (id == 8) {
            addFragment(id, new CommunicationFragment(), IpConfig.drawerNameList);

        } else if (id == 90) {
            // For logout, the drawer is closed first. The store is cleared only when the server
            // replies with code "0" in getLogout.
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            drawer.closeDrawer(GravityCompat.START);
            getLogout(LoginActivity.sharedPreferencesDatabase.getData("parent_id"), LoginActivity.sharedPreferencesDatabase.getData("imei_no"));
        }

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.clear();
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * The id indexes drawerNameList for both titles, so it must be within that array's bounds.
     * replace removes the previous fragment without adding to the back stack, which is why
     * onBackPressed handles going back itself.
     */
    public void addFragment(int id, Fragment fragment, String[] drawerNameList) {
        FragmentManager fragmentManager = getSupportFragmentManager(); //This is needed to add the fragment to the activity
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction(); //This is needed to replace the current fragment
        fragmentTransaction.replace(R.id.container_body, fragment);
        fragmentTransaction.commit();
        getSupportActionBar().setTitle("" + drawerNameList[id]);//Change the title
        tv_toolbar_main.setText("" + drawerNameList[id]);
        // Close the drawer
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        // The toolbar spinner is shown only when the title is exactly "Fees" and is hidden for
        // every other entry.
        if (TextUtils.equals("Fees", drawerNameList[id])) {
            spinner_toolbar_main.setVisibility(View.VISIBLE);
        } else {
            spinner_toolbar_main.setVisibility(View.GONE);
        }
    }


    /**
     * The bundle carries image, name, enrollment number and class name. class_id goes only into
     * the store, together with the other four values, so the store always reflects the profile
     * last opened.
     */
    public void profileFragment(String s_img, String s_name, String s_en_no, String class_id, String class_name) {
        Fragment fragment;
        Bundle bundle = new Bundle();
        bundle.putString("Img", s_img);
        bundle.putString("Name", s_name);
        bundle.putString("En_No", s_en_no);
        bundle.putString("s_class", class_name);
        LoginActivity.sharedPreferencesDatabase.addData("s_img", s_img);
        LoginActivity.sharedPreferencesDatabase.addData("s_name", s_name);
        LoginActivity.sharedPreferencesDatabase.addData("class_name", class_name);
        LoginActivity.sharedPreferencesDatabase.addData("class_id", class_id);
        LoginActivity.sharedPreferencesDatabase.addData("enrollment_no", s_en_no);
        fragment = new ProfileFragment();
        fragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager(); //This is needed to add the fragment to the activity
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction(); //This is needed to replace the current fragment
        fragmentTransaction.replace(R.id.container_body, fragment);
        fragmentTransaction.commit();
        // Opening a profile counts as leaving Home: the next back press returns to Home, the
        // toolbar shows "Profile" and any checked drawer item is cleared.
        back_click = true;
        tv_toolbar_main.setText("Profile");

        // Close the drawer
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        spinner_toolbar_main.setVisibility(View.GONE);
        if (menuItem != null) {
            menuItem.setCheckable(false);
            menuItem.setChecked(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The same receiver is registered for two filters, and the single unregister in onPause
        // removes both.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter(IpConfig.REGISTRATION_COMPLETE));

        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter(IpConfig.PUSH_NOTIFICATION));

        // getIntent returns the intent that launched the activity. When it carries
        // communication_id "6", CommunicationFragment is shown in place of the current fragment.
        Intent iin = getIntent();
        Bundle b = iin.getExtras();
        if (b != null) {
            String communication_id = (String) b.get("communication_id");
            if (TextUtils.equals(communication_id, "6")) {
                FragmentManager fragmentManager = getSupportFragmentManager(); //This is needed to add the fragment to the activity
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction(); //This is needed to replace the current fragment
                fragmentTransaction.replace(R.id.container_body, new CommunicationFragment());
                fragmentTransaction.commit();
                tv_toolbar_main.setText("Communication");
                // Removing the extra keeps later resumes from switching back to Communication
                // after the user has moved on.
                getIntent().removeExtra("communication_id");
            }
        }
    }

    @Override
    protected void onPause() {
        // Unregistering here means badge updates arrive only while the activity is in the
        // foreground. The count shown is refreshed from the store on the next onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onDestroy();
    }


    private void displayFirebaseRegId() {
        // Reads the messaging registration id that is stored under "regId" in the
        // IpConfig.SHARED_PREF file and writes it to the log.
        SharedPreferences pref = getApplicationContext().getSharedPreferences(IpConfig.SHARED_PREF, Context.MODE_PRIVATE);
        String regId = pref.getString("regId", null);

        Log.e("Notification", "Firebase reg id: " + regId);

        if (!TextUtils.isEmpty(regId))
            Log.e("Notification", "Firebase reg id: " + regId);
    }

    /**
     * Maps an index of mobile to the English title of its drawer item. For example, 5 gives
     * "Fees". Any index outside 0 to 7 gives "*".
     */
    public String getTitle(int id) {
        String title = "*";
        switch (id) {
            case 0:
                title = "Attendance";
                break;
            case 1:
                title = "School Calendar";
                break;
            case 2:
                title = "Learning Management..";
                break;
            case 3:
                title = "Progress Card";
                break;
            case 4:
                title = "Class Time Table";
                break;
            case 5:
                title = "Fees";
                break;
            case 6:
                title = "Gallery";
                break;
            case 7:
                title = "Communication";
                break;

        }
        return title;
    }


    /**
     * The progress bar stays visible until the server replies. Code "0" clears the store, returns
     * to LoginActivity and finishes. Code "1" with a result shows that text in a snackbar.
     */
    public void getLogout(String parent_id, String imei_no) {
        pb_activity_main.setVisibility(View.VISIBLE);

        AndroidNetworking.post(getString(R.string.school_url) + getString(R.string.logout))
                .addBodyParameter("school_code", "" + getString(R.string.school_code))
                .addBodyParameter("imei_no", "" + imei_no)
                .addBodyParameter("parent_id", "" + parent_id)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            if (response.has("code") && response.get("code").toString().equals("0")) {

                                startActivity(new Intent(MainActivity.this, LoginActivity.class));
                                LoginActivity.sharedPreferencesDatabase.removeData();
                                pb_activity_main.setVisibility(View.GONE);
                                finish();

                            } else if (response.has("code") && response.get("code").toString().equals("1")) {

                                if (response.has("result")) {
                                    Snackbar.make(MainActivity.CoordinatorLayout_main, "" + response.getString("result").toString(), Snackbar.LENGTH_SHORT).show();
                                    pb_activity_main.setVisibility(View.GONE);
                                }


                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            pb_activity_main.setVisibility(View.GONE);
                            Snackbar.make(MainActivity.CoordinatorLayout_main, "" + e.getMessage().toString(), Snackbar.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onError(ANError anError) {
                        pb_activity_main.setVisibility(View.GONE);
                        // An error detail of "connectionError" gets a fixed no-connection message;
                        // any other error shows the library's error message.
                        if (TextUtils.equals(anError.getErrorDetail().toString(), "connectionError")) {
                            Snackbar.make(MainActivity.CoordinatorLayout_main, "No Internet Connection", Snackbar.LENGTH_SHORT).show();
                        } else {
                            Snackbar.make(MainActivity.CoordinatorLayout_main, "" + anError.getMessage(), Snackbar.LENGTH_SHORT).show();
                        }


                    }
                });

    }

    /**
     * Builds the key as the first 16 characters of the encrypted parent id, the first 16 of the
     * encrypted device number plus password, their next 16 each, then the plain device number.
     * Each encrypted string must have at least 32 characters for the substring calls.
     */
    public String getEncryptedKey(String parent_id, String imei_no, String password) {
        String imei_password_str = imei_no + password;


        Custome_EncrytionAlgorithm en_o = new Custome_EncrytionAlgorithm();
        String en_parent_id = en_o.getEncryptedKey(parent_id);
        String en_imei_password = en_o.getEncryptedKey(imei_password_str);
        en_o.getEncryptedKey(imei_no);
        String pattern1 = en_parent_id.substring(0, 16);
        String pattern2 = en_parent_id.substring(16, 32);
        String pattern3 = en_imei_password.substring(0, 16);
        String pattern4 = en_imei_password.substring(16, 32);
        // For example, with a device number of 15 characters the key has 16 + 16 + 16 + 16 + 15 =
        // 79 characters. The result is also kept in the field key.
        key = pattern1 + pattern3 + pattern2 + pattern4 + imei_no;


        return key;
    }

    /**
     * A missing registration id is sent as "0". The device number is written to the store before
     * the request, so it persists whatever the outcome.
     */
    public void getLoginData(String parent_id, String password, String imei_no) {

        SharedPreferences pref = getApplicationContext().getSharedPreferences(IpConfig.SHARED_PREF, Context.MODE_PRIVATE);
        String regId = pref.getString("regId", null);
        if (!TextUtils.isEmpty(regId))
            Log.e("Notification", "Firebase reg id: " + regId);
        else
            regId = "0";
        LoginActivity.sharedPreferencesDatabase.addData("imei_no", imei_no);

        AndroidNetworking.post(getString(R.string.school_url) + getString(R.string.authenticate_parent))
                .addBodyParameter("school_code", "" + getString(R.string.school_code))
                .addBodyParameter("imei_no", "" + imei_no)
                .addBodyParameter("parent_id", "" + parent_id)
                .addBodyParameter("password", "" + password)
                .addBodyParameter("gcm_id", "" + regId)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            // Code "0" means the stored credentials still work. The result is
                            // rewritten only when it differs from the cached copy.
                            if (response.has("code") && response.get("code").toString().equals("0")) {
                                if (!TextUtils.equals(LoginActivity.sharedPreferencesDatabase.getData("result"), response.getString("result"))) {
                                    LoginActivity.sharedPreferencesDatabase.addData("result", response.getString("result"));
                                }

                            } else {
                                // Any other code, and any JSON parse failure below, clears the
                                // store and returns to LoginActivity, ending this session.
                                LoginActivity.sharedPreferencesDatabase.removeData();
                                startActivity(new Intent(MainActivity.this, LoginActivity.class));
                                finish();
                            }


                        } catch (JSONException e) {
                            LoginActivity.sharedPreferencesDatabase.removeData();
                            startActivity(new Intent(MainActivity.this, LoginActivity.class));
                            finish();

                        }
                    }

                    // A network failure leaves the cached session and result untouched, so the
                    // screen keeps working from cached data.
                    @Override
                    public void onError(ANError anError) {

                    }
                });
    }
}
