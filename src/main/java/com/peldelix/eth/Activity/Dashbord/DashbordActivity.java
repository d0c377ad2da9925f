/*
 * Shows one of six lists, titled Assignment, Homework, Circulars, Email, SMS or News, chosen by
 * the "id" extra of the launching intent, fetched with a form POST and drawn in one RecyclerView.
 * onCreate wires the toolbar, the search field and the date-range controls, then starts one fetch.
 * Along each fetch path the shared lists are cleared, the JSON reply is parsed into
 * CircularNewsItem or HomeworkItem objects, sorted newest first, copied into a *Main list and
 * bound to a new adapter. Text typed in the search field goes to the current adapter's filter.
 * setSearchingData rebuilds the working list from the *Main copy for a picked date range.
 */
package com.peldelix.eth.Activity.Dashbord;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.peldelix.eth.Activity.Dashbord.Adapter.AssignmentAdapter;
import com.peldelix.eth.Activity.Dashbord.Adapter.CircularAdapter;
import com.peldelix.eth.Activity.Dashbord.Adapter.EmailAdapter;
import com.peldelix.eth.Activity.Dashbord.Adapter.HomeworkAdapter;
import com.peldelix.eth.Activity.Dashbord.Adapter.NewsAdapter;
import com.peldelix.eth.Activity.Dashbord.Adapter.SmsAdapter;
import com.peldelix.eth.Activity.Dashbord.Item.CircularNewsItem;
import com.peldelix.eth.Activity.Dashbord.Item.HomeworkItem;
import com.peldelix.eth.Activity.LoginActivity;
import com.peldelix.eth.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DashbordActivity extends AppCompatActivity {

    private Toolbar toolbar_dashbord;

    private RecyclerView recyclerView_dashbord;
    private ProgressBar pb_dashbord;

    private TextView tv_no_data;
    /**
     * Static so that the static searchGone can reach it; it holds whichever view the most recent
     * onCreate assigned, and searchGone relies on onCreate having run at least once.
     */
    private static TextView tv_toolbar_drawer;

    /**
     * Static like the title view; the search toggle hides it while the search field is open and
     * shows it again when the field closes.
     */
    private static ImageView iv_calender_drawer;
    private static ImageView iv_search_drawer;
    /**
     * Public and static, so it can be reached without an instance of this activity; each
     * successful fetch attaches a TextWatcher to it that forwards the typed text to that fetch's
     * adapter filter.
     */
    public static EditText et_search_drawer;
    /**
     * True while the search field is hidden. It is static, so its value outlives one activity
     * instance; onCreate, whose layout starts with the field hidden, and searchGone set it back to
     * true.
     */
    public static boolean searchState = true;

    /**
     * Row holding the from/to date fields; the calendar icon shows and hides it, tracked by
     * dateFilterHidden.
     */
    private LinearLayout ll_filter_date_dashbord;
    private EditText et_from_date_dashbord;
    private EditText et_to_date_dashbord;

    private LinearLayout ll_from_date_dashbord;
    private LinearLayout ll_to_date_dashbord;

    /**
     * Working list of single-line items (news, circulars, email, SMS) handed to the list adapters;
     * setSearchingData clears and refills it with the subset that falls inside the picked range.
     */
    private List<CircularNewsItem> circularNewsItems = new ArrayList<>();
    /**
     * Working list of homework and assignment items, filled and filtered the same way as
     * circularNewsItems.
     */
    private List<HomeworkItem> homeworkItems = new ArrayList<>();
    /**
     * Full sorted copy of the last fetched single-line items; it is the source the date filter
     * rebuilds the working list from, so it must not be filtered itself.
     */
    private List<CircularNewsItem> circularNewsItemsMain = new ArrayList<>();
    /**
     * Full sorted copy of the last fetched homework or assignment items, the restore source for
     * the date filter.
     */
    private List<HomeworkItem> homeworkItemsMain = new ArrayList<>();

    /**
     * Parses item dates in the "dd-MM-yyyy" form for the newest-first comparators; set in
     * onCreate, so sorting before onCreate would fail.
     */
    private SimpleDateFormat simpleDateFormat;

    /**
     * At most one adapter is created per fetch; the others stay null, and the null checks in the
     * sort and filter methods use that to find the live one.
     */
    private NewsAdapter newsAdapter;
    private HomeworkAdapter homeworkAdapter;
    private CircularAdapter circularAdapter;
    private AssignmentAdapter assignmentAdapter;
    private EmailAdapter emailAdapter;
    private SmsAdapter smsAdapter;

    /**
     * True while the date-range row is hidden; the row is assumed hidden when the layout loads.
     */
    private boolean dateFilterHidden = true;


    /**
     * Closes the search field: hides it, puts the search icon back, marks the field hidden, clears
     * its text and dismisses the keyboard before showing the title again. Clearing the text calls
     * every TextWatcher added by the fetch methods, so the current adapter's filter receives an
     * empty string. It does not reset the icon rotation or the calendar icon; the search toggle's
     * close branch does those itself.
     */
    public static void searchGone(Context context) {
        et_search_drawer.setVisibility(View.GONE);
        iv_search_drawer.setBackgroundResource(R.mipmap.search);
        searchState = true;
        // setText fires onTextChanged on each registered watcher, so this line also passes the
        // empty text to the adapter filter.
        et_search_drawer.setText("");
        // The keyboard is dismissed through the field's window token; the call needs the field to
        // still be attached to a window.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_search_drawer.getWindowToken(), 0);
        tv_toolbar_drawer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashbord);

        toolbar_dashbord = (Toolbar) findViewById(R.id.toolbar_dashbord);
        setSupportActionBar(toolbar_dashbord);
        // Shows the up arrow; the navigation listener below decides what it does.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar_dashbord.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes back first, then closes the search field so that the static searchState is
                // true again for the next instance of this screen.
                onBackPressed();
                searchGone(getApplicationContext());
            }
        });
        // Uses the device default locale; the pattern is day-month-year with two-digit day and
        // month, so "07-03-2021"-style strings parse, while any other form raises ParseException
        // in the comparators.
        simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
        recyclerView_dashbord = (RecyclerView) findViewById(R.id.recyclerView_dashbord);
        iv_calender_drawer = (ImageView) findViewById(R.id.iv_calender_drawer);
        ll_filter_date_dashbord = (LinearLayout) findViewById(R.id.ll_filter_date_dashbord);
        iv_search_drawer = (ImageView) findViewById(R.id.iv_search_drawer);
        et_search_drawer = (EditText) findViewById(R.id.et_search_drawer);
        // Reset on each creation because the static value may have been left false by an earlier
        // instance, while the fresh layout shows the field hidden.
        searchState = true;
        tv_toolbar_drawer = (TextView) findViewById(R.id.tv_toolbar_drawer);
        et_from_date_dashbord = (EditText) findViewById(R.id.et_from_date_dashbord);
        et_to_date_dashbord = (EditText) findViewById(R.id.et_to_date_dashbord);
        ll_from_date_dashbord = (LinearLayout) findViewById(R.id.ll_from_date_dashbord);
        ll_to_date_dashbord = (LinearLayout) findViewById(R.id.ll_to_date_dashbord);
        // Toggles the date-range row between visible and gone, flipping dateFilterHidden to match
        // so that the next tap does the opposite.
        iv_calender_drawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dateFilterHidden) {
                    ll_filter_date_dashbord.setVisibility(View.VISIBLE);
                    dateFilterHidden = false;
                } else {
                    ll_filter_date_dashbord.setVisibility(View.GONE);
                    dateFilterHidden = true;
                }
            }
        });
        // The "from" row and its edit text both open the picker with false; the "to" row and its
        // edit text pass true. The boolean only chooses which field receives the picked date.
        ll_from_date_dashbord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSearchingData(false);
            }
        });
        ll_to_date_dashbord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSearchingData(true);
            }
        });
        et_from_date_dashbord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSearchingData(false);
            }
        });
        et_to_date_dashbord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSearchingData(true);
            }
        });
        // Opens the search field when searchState is true, otherwise closes it.
        iv_search_drawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchState) {
                    // Opening shows and focuses the field, swaps the icon to R.mipmap.add rotated
                    // 45 degrees, and hides the title and the calendar icon so that the field has
                    // the toolbar space.
                    et_search_drawer.setVisibility(View.VISIBLE);
                    et_search_drawer.requestFocus();
                    iv_search_drawer.setBackgroundResource(R.mipmap.add);
                    searchState = false;
                    InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // SHOW_FORCED opens the keyboard straight away, not waiting for the user to
                    // tap the field.
                    imm.showSoftInput(et_search_drawer, InputMethodManager.SHOW_FORCED);
                    tv_toolbar_drawer.setVisibility(View.GONE);
                    iv_search_drawer.setRotation(45);
                    iv_calender_drawer.setVisibility(View.GONE);
                } else {
                    // Closing shows the calendar icon again, runs searchGone for the shared reset,
                    // and turns the rotation back to 0, which searchGone does not touch.
                    iv_calender_drawer.setVisibility(View.VISIBLE);
                    searchGone(getApplicationContext());
                    iv_search_drawer.setRotation(0);
                }
            }
        });
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        pb_dashbord = (ProgressBar) findViewById(R.id.pb_dashbord);
        // Without extras nothing is fetched, and the list, the progress bar and the title stay as
        // the layout defines them.
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // Both extras are cast to String; a missing key gives null, while a non-String value
            // would throw ClassCastException at the cast.
            String id = (String) bundle.get("id");
            String i_dashbord_enrollment_no = (String) bundle.get("i_dashbord_enrollment_no");
            // TextUtils.equals is null-safe, so a missing "id" matches no branch and nothing is
            // fetched. Each branch sets the title, tints the action bar and starts exactly one
            // fetch.
            if (TextUtils.equals("0", id)) {
                tv_toolbar_drawer.setText("Assignment");
                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ff6602")));
                // The enrollment number goes straight into the POST body; the fetch methods do not
                // check it for null.
                getAssignment(i_dashbord_enrollment_no);
            } else if (TextUtils.equals("1", id)) {
                tv_toolbar_drawer.setText("Homework");
                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#9d56a6")));
                getHomework(i_dashbord_enrollment_no);
            } else if (TextUtils.equals("2", id)) {
                tv_toolbar_drawer.setText("Circulars");
                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#e2bd02")));
                // Circulars and News go through wrappers that clear the working lists before
                // fetching.
                CircularItemsData(i_dashbord_enrollment_no);
            } else if (TextUtils.equals("3", id)) {
                tv_toolbar_drawer.setText("Email");
                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FF028F8F")));
                // Email and SMS do not use the enrollment number; their fetches send the stored
                // parent_id.
                getEmail();
            } else if (TextUtils.equals("4", id)) {
                tv_toolbar_drawer.setText("SMS");
                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#647b16")));
                getSMS();
            } else if (TextUtils.equals("5", id)) {
                tv_toolbar_drawer.setText("News");
                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#c40202")));
                NewsItemsData(i_dashbord_enrollment_no);
            }
        }

    }

    /**
     * Empties both working lists, then fetches circulars. getCircular clears only the *Main lists,
     * so the working-list reset happens here.
     */
    private void CircularItemsData(String enrollment_no) {
         // removeAll with the list itself as the argument removes every element, leaving the list
         // empty.
         circularNewsItems.removeAll(circularNewsItems);
         homeworkItems.removeAll(homeworkItems);
        getCircular(enrollment_no);
    }

    /**
     * Same clearing as CircularItemsData, then fetches news. getNews clears the working lists
     * again, so this clearing repeats that work.
     */
    private void NewsItemsData(String enrollment_no) {
         circularNewsItems.removeAll(circularNewsItems);
         homeworkItems.removeAll(homeworkItems);
        getNews(enrollment_no);
    }

    /**
     * Posts school_code and enrollment_no to the homework endpoint and, on result "0", flattens
     * the nested reply into homeworkItems, sorts it, binds a HomeworkAdapter and wires search to
     * its filter. Result "1" with a "msg" shows that message. A JSON parse failure shows "Error"
     * and a network failure shows the library's error detail.
     */
    private void getHomework(String enrollment_no) {
        // All four lists are emptied first so that nothing left from an earlier fetch is sorted,
        // copied or filtered with the new data.
        circularNewsItemsMain.removeAll(circularNewsItemsMain);
        homeworkItemsMain.removeAll(homeworkItemsMain);
        circularNewsItems.removeAll(circularNewsItems);
        homeworkItems.removeAll(homeworkItems);
        // The URL is the school_url resource followed by the endpoint resource; the request runs
        // asynchronously and the listener callbacks update the views.
        AndroidNetworking.post(getString(R.string.school_url) + getString(R.string.homework_list))
                .addBodyParameter("school_code", getString(R.string.school_code))
                .addBodyParameter("enrollment_no", enrollment_no)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Only the string "0" counts as success; any other value, or no
                            // "result" key, goes to the else branch.
                            if (response.has("result") && response.getString("result").toString().equals("0")) {
                                if (response.has("homework")) {
                                    // "homework" is an array of groups: each element is read as a
                                    // string and parsed again as an array, and each inner element
                                    // is parsed again as an object, so all groups flatten into one
                                    // list.
                                    JSONArray jsonArray_homework = response.getJSONArray("homework");
                                    for (int i = 0; i < jsonArray_homework.length(); i++) {
                                        JSONArray jsonArray_homework_group= new JSONArray(jsonArray_homework.getString(i));
                                        for (int j = 0; jsonArray_homework_group.length() > j; j++) {
                                            JSONObject jsonObject_homework = new JSONObject(jsonArray_homework_group.getString(j));
                                            // Homework replies carry no title, so an empty string
                                            // fills the title slot of HomeworkItem.
                                            homeworkItems.add(new HomeworkItem(
                                                    jsonObject_homework.getString("id"),
                                                    "",
                                                    jsonObject_homework.getString("subject"),
                                                    jsonObject_homework.getString("descr"),
                                                    jsonObject_homework.getString("date")


                                            ));
                                        }
                                    }
                                    // Sorting before the adapter exists means sortHomeworkList
                                    // notifies nothing here, but it also fills homeworkItemsMain,
                                    // which the date filter needs.
                                    sortHomeworkList();
                                    homeworkAdapter = new HomeworkAdapter(DashbordActivity.this, homeworkItems);
                                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(DashbordActivity.this);
                                    recyclerView_dashbord.setLayoutManager(mLayoutManager);
                                    recyclerView_dashbord.setItemAnimator(new DefaultItemAnimator());
                                    recyclerView_dashbord.setAdapter(homeworkAdapter);
                                    homeworkAdapter.notifyDataSetChanged();
                                    pb_dashbord.setVisibility(View.GONE);
                                    // A new watcher is added on every successful load and earlier
                                    // ones are not removed; each one filters through the adapter
                                    // it was created for.
                                    et_search_drawer.addTextChangedListener(new TextWatcher() {
                                        @Override
                                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                        }

                                        @Override
                                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                                            homeworkAdapter.getFilter().filter(s);
                                        }

                                        @Override
                                        public void afterTextChanged(Editable s) {

                                        }
                                    });
                                }
                            } else {
                                // Reached when result is not "0". The spinner stops in every case,
                                // but the message row appears only for result "1" with a "msg";
                                // other result values leave an empty list.
                                pb_dashbord.setVisibility(View.GONE);
                                if (response.has("result")) {
                                    if (response.get("result").toString().equals("1")) {
                                        if (response.has("msg")) {
                                            tv_no_data.setVisibility(View.VISIBLE);
                                            tv_no_data.setText(response.getString("msg"));
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // Any missing key or malformed value in the reply stops parsing here;
                            // items added before the failure stay in homeworkItems, but no adapter
                            // is bound.
                            e.printStackTrace();
                            pb_dashbord.setVisibility(View.GONE);
                            tv_no_data.setVisibility(View.VISIBLE);
                            tv_no_data.setText("Error");
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Network or HTTP failures stop the spinner and show the library's error
                        // detail text in the message row.
                        pb_dashbord.setVisibility(View.GONE);
                        tv_no_data.setVisibility(View.VISIBLE);
                        tv_no_data.setText(anError.getErrorDetail().toString());
                    }
                });
    }

    /**
     * Same request and response flow as getHomework, against the news endpoint; each news entry
     * becomes a CircularNewsItem of id, title and date, sorted newest first and shown through a
     * NewsAdapter.
     */
    private void getNews(String enrollment_no) {
        circularNewsItemsMain.removeAll(circularNewsItemsMain);
        homeworkItemsMain.removeAll(homeworkItemsMain);
        circularNewsItems.removeAll(circularNewsItems);
        homeworkItems.removeAll(homeworkItems);
        AndroidNetworking.post(getString(R.string.school_url) + getString(R.string.news_list))
                .addBodyParameter("school_code", getString(R.string.school_code))
                .addBodyParameter("enrollment_no", enrollment_no)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.has("result") && response.getString("result").toString().equals("0")) {
                                if (response.has("news")) {
                                    // getString returns the JSON text of the value, which is then
                                    // parsed as an array, so both an array value and a string
                                    // holding an array are accepted.
                                    JSONArray jsonArray_news = new JSONArray(response.getString("news"));
                                    for (int i = 0; i < jsonArray_news.length(); i++) {
                                        // Each element must be a JSON object; the cast would throw
                                        // ClassCastException, which the JSONException handler does
                                        // not catch.
                                        JSONObject jsonObject_news = (JSONObject) jsonArray_news.get(i);
                                        circularNewsItems.add(new CircularNewsItem(
                                                jsonObject_news.getString("id"),
                                                jsonObject_news.getString("title"),
                                                jsonObject_news.getString("date")
                                        ));
                                    }
                                    // Sorts circularNewsItems and fills circularNewsItemsMain
                                    // before the adapter is built.
                                    sortCircularList();
                                    newsAdapter = new NewsAdapter(DashbordActivity.this,
                                            circularNewsItems);
                                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(DashbordActivity.this);
                                    recyclerView_dashbord.setLayoutManager(mLayoutManager);
                                    recyclerView_dashbord.setItemAnimator(new DefaultItemAnimator());
                                    recyclerView_dashbord.setAdapter(newsAdapter);
                                    newsAdapter.notifyDataSetChanged();
                                    pb_dashbord.setVisibility(View.GONE);
                                    et_search_drawer.addTextChangedListener(new TextWatcher() {
                                        @Override
                                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                        }

                                        @Override
                                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                                            newsAdapter.getFilter().filter(s);
                                        }

                                        @Override
                                        public void afterTextChanged(Editable s) {

                                        }
                                    });
                                }
                            } else {
                                pb_dashbord.setVisibility(View.GONE);
                                if (response.has("result")) {
                                    if (response.get("result").toString().equals("1")) {
                                        if (response.has("msg")) {
                                            tv_no_data.setVisibility(View.VISIBLE);
                                            tv_no_data.setText(response.getString("msg"));
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            pb_dashbord.setVisibility(View.GONE);
                            tv_no_data.setVisibility(View.VISIBLE);
                            tv_no_data.setText("Error");
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        pb_dashbord.setVisibility(View.GONE);
                        tv_no_data.setVisibility(View.VISIBLE);
                        tv_no_data.setText(anError.getErrorDetail().toString());
                    }
                });
    }

    /**
     * Fetches circulars only when LoginActivity.sharedPreferencesDatabase is non-null; otherwise
     * no request is made and the spinner keeps running. Unlike the other fetches, it parses into a
     * local list, sorts that list with its own comparator and binds the CircularAdapter to it,
     * while circularNewsItemsMain receives a copy.
     */
    private void getCircular(String enrollment_no) {
        // Only the *Main lists are cleared here; the working lists are cleared by
        // CircularItemsData before this call.
        circularNewsItemsMain.removeAll(circularNewsItemsMain);
        homeworkItemsMain.removeAll(homeworkItemsMain);
         // Local to this call, so the adapter built below reads this list and not
         // circularNewsItems.
         List<CircularNewsItem> circularItems = new ArrayList<>();
        if (LoginActivity.sharedPreferencesDatabase != null) {
            AndroidNetworking.post(getString(R.string.school_url) + getString(R.string.circular_list))
                    .addBodyParameter("school_code", getString(R.string.school_code))
                    .addBodyParameter("enrollment_no", enrollment_no)
                    .setTag("test")
                    .setPriority(Priority.MEDIUM)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                if (response.has("result") && response.getString("result").toString().equals("0")) {
                                    if (response.has("circulars")) {
                                        // Circular entries supply id, subject and date; the
                                        // subject fills the CircularNewsItem title slot.
                                        JSONArray jsonArray_circulars = new JSONArray(response.getString("circulars"));
                                        for (int i = 0; i < jsonArray_circulars.length(); i++) {
                                            JSONObject jsonObject_circulars = (JSONObject) jsonArray_circulars.get(i);
                                            circularItems.add(new CircularNewsItem(
                                                    jsonObject_circulars.getString("id"),
                                                    jsonObject_circulars.getString("subject"),
                                                    jsonObject_circulars.getString("date")
                                            ));
                                        }
                                        // Same newest-first order as sortCircularList, applied to
                                        // the local list; sortCircularList is not used here
                                        // because it sorts circularNewsItems.
                                        Collections.sort(circularItems, new Comparator<CircularNewsItem>() {
                                            @Override
                                            public int compare(CircularNewsItem o1, CircularNewsItem o2) {
                                                Date date_one = null, date_two = null;
                                                try {
                                                    date_one = simpleDateFormat.parse(o1.getDate().toString());
                                                    date_two = simpleDateFormat.parse(o2.getDate().toString());
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }
                                                return date_two.compareTo(date_one);
                                            }
                                        });
                                        // Fills the *Main copy the date filter reads from;
                                        // circularNewsItems stays empty until a date range is
                                        // applied.
                                        circularNewsItemsMain.addAll(circularItems);
                                        // Bound to the local list; setSearchingData therefore
                                        // builds a new CircularAdapter on circularNewsItems when
                                        // it filters circulars.
                                        circularAdapter = new CircularAdapter(DashbordActivity.this,
                                                circularItems);
                                        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(DashbordActivity.this);
                                        recyclerView_dashbord.setLayoutManager(mLayoutManager);
                                        recyclerView_dashbord.setItemAnimator(new DefaultItemAnimator());
                                        recyclerView_dashbord.setAdapter(circularAdapter);
                                        circularAdapter.notifyDataSetChanged();
                                        pb_dashbord.setVisibility(View.GONE);
                                        // Search text goes to this adapter's filter, which works
                                        // on the list the adapter was built with.
                                        et_search_drawer.addTextChangedListener(new TextWatcher() {
                                            @Override
                                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                            }

                                            @Override
                                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                                circularAdapter.getFilter().filter(s);
                                            }

                                            @Override
                                            public void afterTextChanged(Editable s) {

                                            }
                                        });
                                    }
                                } else {
                                    // Same failure display as the other fetches: the spinner
                                    // stops, and the server message is shown only for result "1"
                                    // with "msg".
                                    pb_dashbord.setVisibility(View.GONE);
                                    if (response.has("result")) {
                                        if (response.get("result").toString().equals("1")) {
                                            if (response.has("msg")) {
                                                tv_no_data.setVisibility(View.VISIBLE);
                                                tv_no_data.setText(response.getString("msg"));
                                            }
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                pb_dashbord.setVisibility(View.GONE);
                                tv_no_data.setVisibility(View.VISIBLE);
                                tv_no_data.setText("Error");
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            pb_dashbord.setVisibility(View.GONE);
                            tv_no_data.setVisibility(View.VISIBLE);
                            tv_no_data.setText(anError.getErrorDetail().toString());
                        }
                    });
        }
    }

    /**
     * Posts to the assignment endpoint and fills homeworkItems like getHomework, but "assignments"
     * is a flat array and entries may include a title. Results are sorted newest first and shown
     * through an AssignmentAdapter, with search wired to its filter.
     */
    private void getAssignment(String enrollment_no) {
        circularNewsItemsMain.removeAll(circularNewsItemsMain);
        homeworkItemsMain.removeAll(homeworkItemsMain);
        circularNewsItems.removeAll(circularNewsItems);
        homeworkItems.removeAll(homeworkItems);
        AndroidNetworking.post(getString(R.string.school_url) + getString(R.string.assignment_list))
                .addBodyParameter("school_code", getString(R.string.school_code))
                .addBodyParameter("enrollment_no", enrollment_no)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.has("result") && response.getString("result").toString().equals("0")) {
                                if (response.has("assignments")) {
                                    JSONArray jsonArray_assignments = new JSONArray(response.getString("assignments"));
                                    for (int i = 0; i < jsonArray_assignments.length(); i++) {
                                        JSONObject jsonObject_assignments = (JSONObject) jsonArray_assignments.get(i);
                                        // "title" is optional per entry; without it an empty
                                        // string is stored, and a missing id, subject, descr or
                                        // date throws JSONException and ends parsing.
                                        if (jsonObject_assignments.has("title")) {
                                            homeworkItems.add(new HomeworkItem(
                                                    jsonObject_assignments.getString("id"),
                                                    jsonObject_assignments.getString("title"),
                                                    jsonObject_assignments.getString("subject"),
                                                    jsonObject_assignments.getString("descr"),
                                                    jsonObject_assignments.getString("date")
                                            ));
                                        } else {
                                            homeworkItems.add(new HomeworkItem(
                                                    jsonObject_assignments.getString("id"),
                                                    "",
                                                    jsonObject_assignments.getString("subject"),
                                                    jsonObject_assignments.getString("descr"),
                                                    jsonObject_assignments.getString("date")
                                            ));
                                        }
                                    }
                                    // Fills homeworkItemsMain for the date filter;
                                    // assignmentAdapter is still null from this load, so no
                                    // adapter is notified yet.
                                    sortHomeworkList();
                                    assignmentAdapter = new AssignmentAdapter(DashbordActivity.this,
                                            homeworkItems);
                                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(DashbordActivity.this);
                                    recyclerView_dashbord.setLayoutManager(mLayoutManager);
                                    recyclerView_dashbord.setItemAnimator(new DefaultItemAnimator());
                                    recyclerView_dashbord.setAdapter(assignmentAdapter);
                                    assignmentAdapter.notifyDataSetChanged();
                                    pb_dashbord.setVisibility(View.GONE);
                                    et_search_drawer.addTextChangedListener(new TextWatcher() {
                                        @Override
                                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                        }

                                        @Override
                                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                                            assignmentAdapter.getFilter().filter(s);
                                        }

                                        @Override
                                        public void afterTextChanged(Editable s) {

                                        }
                                    });
                                }
                            } else {
                                // Non-"0" results stop the spinner; only result "1" with "msg"
                                // shows text.
                                pb_dashbord.setVisibility(View.GONE);
                                if (response.has("result")) {
                                    if (response.get("result").toString().equals("1")) {
                                        if (response.has("msg")) {
                                            tv_no_data.setVisibility(View.VISIBLE);
                                            tv_no_data.setText(response.getString("msg"));
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            pb_dashbord.setVisibility(View.GONE);
                            tv_no_data.setVisibility(View.VISIBLE);
                            tv_no_data.setText("Error");
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        pb_dashbord.setVisibility(View.GONE);
                        tv_no_data.setVisibility(View.VISIBLE);
                        tv_no_data.setText(anError.getErrorDetail().toString());
                    }
                });
    }

    /**
     * Posts school_code and the stored parent_id to the email endpoint; each email becomes a
     * CircularNewsItem of id, subject and date, sorted newest first and shown through an
     * EmailAdapter.
     */
    public void getEmail() {
        circularNewsItemsMain.removeAll(circularNewsItemsMain);
        homeworkItemsMain.removeAll(homeworkItemsMain);
        circularNewsItems.removeAll(circularNewsItems);
        homeworkItems.removeAll(homeworkItems);
        AndroidNetworking.post(getString(R.string.school_url) + getString(R.string.email_list))
                .addBodyParameter("school_code", getString(R.string.school_code))
                .addBodyParameter("parent_id", LoginActivity.sharedPreferencesDatabase.getData("parent_id"))
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.has("result") && response.getString("result").toString().equals("0")) {
                                if (response.has("emails")) {
                                    JSONArray jsonArray_emails = new JSONArray(response.getString("emails"));
                                    for (int i = 0; i < jsonArray_emails.length(); i++) {
                                        JSONObject jsonObject_emails = (JSONObject) jsonArray_emails.get(i);
                                        circularNewsItems.add(new CircularNewsItem(
                                                jsonObject_emails.getString("id"),
                                                jsonObject_emails.getString("subject"),
                                                jsonObject_emails.getString("date")
                                        ));
                                    }
                                    // After this the *Main copy holds the sorted emails for the
                                    // date filter.
                                    sortCircularList();
                                    emailAdapter = new EmailAdapter(DashbordActivity.this,
                                            circularNewsItems);
                                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(DashbordActivity.this);
                                    recyclerView_dashbord.setLayoutManager(mLayoutManager);
                                    recyclerView_dashbord.setItemAnimator(new DefaultItemAnimator());
                                    recyclerView_dashbord.setAdapter(emailAdapter);
                                    emailAdapter.notifyDataSetChanged();
                                    pb_dashbord.setVisibility(View.GONE);
                                    et_search_drawer.addTextChangedListener(new TextWatcher() {
                                        @Override
                                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                        }

                                        @Override
                                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                                            emailAdapter.getFilter().filter(s);
                                        }

                                        @Override
                                        public void afterTextChanged(Editable s) {

                                        }
                                    });
                                }
                            } else {
                                // Result values other than "0" and "1" only stop the spinner.
                                pb_dashbord.setVisibility(View.GONE);
                                if (response.has("result")) {
                                    if (response.get("result").toString().equals("1")) {
                                        if (response.has("msg")) {
                                            tv_no_data.setVisibility(View.VISIBLE);
                                            tv_no_data.setText(response.getString("msg"));
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            pb_dashbord.setVisibility(View.GONE);
                            tv_no_data.setVisibility(View.VISIBLE);
                            tv_no_data.setText("Error");
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        pb_dashbord.setVisibility(View.GONE);
                        tv_no_data.setVisibility(View.VISIBLE);
                        tv_no_data.setText(anError.getErrorDetail().toString());
                    }
                });
    }

    /**
     * Same flow as getEmail against the SMS endpoint; the message body from "smstext" fills the
     * title slot of each CircularNewsItem.
     */
    public void getSMS() {
        circularNewsItemsMain.removeAll(circularNewsItemsMain);
        homeworkItemsMain.removeAll(homeworkItemsMain);
        circularNewsItems.removeAll(circularNewsItems);
        homeworkItems.removeAll(homeworkItems);
        AndroidNetworking.post(getString(R.string.school_url) + getString(R.string.smslist))
                .addBodyParameter("school_code", getString(R.string.school_code))
                .addBodyParameter("parent_id", LoginActivity.sharedPreferencesDatabase.getData("parent_id"))
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.has("result") && response.getString("result").toString().equals("0")) {
                                if (response.has("sms")) {
                                    JSONArray jsonArray_sms = new JSONArray(response.getString("sms"));
                                    for (int i = 0; i < jsonArray_sms.length(); i++) {
                                        JSONObject jsonObject_sms = (JSONObject) jsonArray_sms.get(i);
                                        circularNewsItems.add(new CircularNewsItem(
                                                jsonObject_sms.getString("id"),
                                                jsonObject_sms.getString("smstext"),
                                                jsonObject_sms.getString("date")
                                        ));
                                    }
                                    sortCircularList();
                                    smsAdapter = new SmsAdapter(DashbordActivity.this,
                                            circularNewsItems);
                                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(DashbordActivity.this);
                                    recyclerView_dashbord.setLayoutManager(mLayoutManager);
                                    recyclerView_dashbord.setItemAnimator(new DefaultItemAnimator());
                                    recyclerView_dashbord.setAdapter(smsAdapter);
                                    smsAdapter.notifyDataSetChanged();
                                    pb_dashbord.setVisibility(View.GONE);
                                    et_search_drawer.addTextChangedListener(new TextWatcher() {
                                        @Override
                                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                        }

                                        @Override
                                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                                            smsAdapter.getFilter().filter(s);
                                        }

                                        @Override
                                        public void afterTextChanged(Editable s) {

                                        }
                                    });
                                }
                            } else {
                                // Same failure handling as the other fetches.
                                pb_dashbord.setVisibility(View.GONE);
                                if (response.has("result")) {
                                    if (response.get("result").toString().equals("1")) {
                                        if (response.has("msg")) {
                                            tv_no_data.setVisibility(View.VISIBLE);
                                            tv_no_data.setText(response.getString("msg"));
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            pb_dashbord.setVisibility(View.GONE);
                            tv_no_data.setVisibility(View.VISIBLE);
                            tv_no_data.setText("Error");
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        pb_dashbord.setVisibility(View.GONE);
                        tv_no_data.setVisibility(View.VISIBLE);
                        tv_no_data.setText(anError.getErrorDetail().toString());
                    }
                });
    }

    /**
     * Sorts circularNewsItems newest first, appends the sorted items to circularNewsItemsMain and
     * notifies every adapter that exists. The fetches clear the *Main list before calling it, so
     * after one call the copy equals the sorted list; a second call without clearing would
     * duplicate every item in the copy.
     */
    public void sortCircularList() {
        Collections.sort(circularNewsItems, new Comparator<CircularNewsItem>() {
            @Override
            public int compare(CircularNewsItem o1, CircularNewsItem o2) {
                Date date_one = null, date_two = null;
                try {
                    // Both dates are parsed on every comparison with the activity's shared
                    // formatter; if either string does not parse, the exception is printed and a
                    // date stays null.
                    date_one = simpleDateFormat.parse(o1.getDate().toString());
                    date_two = simpleDateFormat.parse(o2.getDate().toString());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                return date_two.compareTo(date_one);
            }
        });
        // addAll appends without clearing, so this relies on the caller having emptied the *Main
        // list first.
        circularNewsItemsMain.addAll(circularNewsItems);
        // Each adapter that is not null is notified; during a first load its adapter is not built
        // yet, so usually none is.
        if (smsAdapter != null) {
            smsAdapter.notifyDataSetChanged();
        }
        if (emailAdapter != null) {
            emailAdapter.notifyDataSetChanged();
        }
        if (circularAdapter != null) {
            circularAdapter.notifyDataSetChanged();
        }
        if (newsAdapter != null) {
            newsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Homework and assignment counterpart of sortCircularList: newest-first sort of homeworkItems,
     * a copy appended to homeworkItemsMain and a notify to whichever of the two adapters exists.
     */
    public void sortHomeworkList() {
        Collections.sort(homeworkItems, new Comparator<HomeworkItem>() {
            @Override
            public int compare(HomeworkItem o1, HomeworkItem o2) {
                Date date_one = null, date_two = null;
                try {
                    date_one = simpleDateFormat.parse(o1.getDate().toString());
                    date_two = simpleDateFormat.parse(o2.getDate().toString());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                return date_two.compareTo(date_one);
            }
        });
        // Appended, not replaced; getHomework and getAssignment clear homeworkItemsMain first so
        // that the copy holds one set of items.
        homeworkItemsMain.addAll(homeworkItems);
        if (assignmentAdapter != null) {
            assignmentAdapter.notifyDataSetChanged();
        }
        if (homeworkAdapter != null) {
            homeworkAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens a date picker for one end of the date range, then filters the shown list to that range
     * or restores it. isToDate selects the end: true for "to", false for "from".
     */
    public void setSearchingData(final boolean isToDate) {
        // Used only to write the picked date into the field; parsing below uses a default-locale
        // formatter with the same pattern, so round-tripping depends on the two producing the same
        // digits.
        final SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        // The picker opens on today's date each time, not on the date already in the field.
        Calendar newCalendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // monthOfYear is zero-based as Calendar.set expects; the time of day from
                // getInstance is kept but dropped by the day-month-year format.
                newDate.set(year, monthOfYear, dayOfMonth);
                // isToDate is true for the "to" field and false for the "from" field, as passed by
                // the click listeners in onCreate.
                if (isToDate) {
                    et_to_date_dashbord.setText(dateFormatter.format(newDate.getTime()));
                } else {
                    et_from_date_dashbord.setText(dateFormatter.format(newDate.getTime()));
                }

                // Filtering runs only once both fields hold text; with one end still empty the
                // else branch restores the full list.
                if (!et_from_date_dashbord.getText().toString().isEmpty() && !et_to_date_dashbord.getText().toString().isEmpty()) {
                    // After any fetch only one *Main list holds data, since every fetch path
                    // clears both, so this chooses the kind of list on screen; circulars, news,
                    // email and SMS take this branch.
                    if (!circularNewsItemsMain.isEmpty()) {
                        // The working list is cleared and refilled from the *Main copy, so each
                        // new range starts from the full set, not from the previous result.
                        circularNewsItems.clear();
                        for (int i = 0; i < circularNewsItemsMain.size(); i++) {
                            try {
                                CircularNewsItem circularNewsItem = circularNewsItemsMain.get(i);
                                // The from and to fields are parsed again for every item; if the
                                // item date or either field does not parse, that item is skipped
                                // and the loop goes on.
                                SimpleDateFormat timeFormatter = new SimpleDateFormat("dd-MM-yyyy");
                                Date from_date = timeFormatter.parse(et_from_date_dashbord.getText().toString());
                                Date to_date = timeFormatter.parse(et_to_date_dashbord.getText().toString());
                                Date item_date = timeFormatter.parse(circularNewsItem.getDate());
                                // after and before are strict, so this test alone leaves out items
                                // dated exactly on either end.
                                if (item_date.after(from_date) && item_date.before(to_date)) {
                                    circularNewsItems.add(circularNewsItem);
                                }
                                // Adds items dated on the from or to day, making the range
                                // inclusive; the else-if adds an item only once when from and to
                                // are the same day. With from on the 3rd and to on the 7th of one
                                // month, the 3rd and 7th match here, the 5th matches above and the
                                // 8th matches neither.
                                if (from_date.toString().equals(item_date.toString())) {
                                    circularNewsItems.add(circularNewsItem);
                                } else if (to_date.toString().equals(item_date.toString())) {
                                    circularNewsItems.add(circularNewsItem);
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                        // Only the first non-null adapter in this order is notified; in the flow
                        // started by onCreate exactly one adapter is set.
                        if (emailAdapter != null) {
                            emailAdapter.notifyDataSetChanged();
                        } else if (smsAdapter != null) {
                            smsAdapter.notifyDataSetChanged();
                        } else if (newsAdapter != null) {
                            newsAdapter.notifyDataSetChanged();
                        } else if (assignmentAdapter != null) {
                            assignmentAdapter.notifyDataSetChanged();
                        } else if (homeworkAdapter != null) {
                            homeworkAdapter.notifyDataSetChanged();
                        } else if (circularAdapter != null) {
                            circularAdapter = new CircularAdapter(DashbordActivity.this,
                                    circularNewsItems);
                            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(DashbordActivity.this);
                            recyclerView_dashbord.setLayoutManager(mLayoutManager);
                            recyclerView_dashbord.setItemAnimator(new DefaultItemAnimator());
                            recyclerView_dashbord.setAdapter(circularAdapter);
                            circularAdapter.notifyDataSetChanged();
                        }
                    } else if (!homeworkItemsMain.isEmpty()) {
                        homeworkItems.clear();
                        // Each item is checked against both ends of the range; an item whose date
                        // does not parse is left out.
                        for (int i = 0; i < homeworkItemsMain.size(); i++) {
                            try {
                                HomeworkItem homeworkItem = homeworkItemsMain.get(i);
                                SimpleDateFormat timeFormatter = new SimpleDateFormat("dd-MM-yyyy");
                                Date from_date = timeFormatter.parse(et_from_date_dashbord.getText().toString());
                                Date to_date = timeFormatter.parse(et_to_date_dashbord.getText().toString());
                                Date item_date = timeFormatter.parse(homeworkItem.getDate());
                                if (item_date.after(from_date) && item_date.before(to_date)) {
                                    homeworkItems.add(homeworkItem);
                                }
                                if (from_date.toString().equals(item_date.toString())) {
                                    homeworkItems.add(homeworkItem);
                                } else if (to_date.toString().equals(item_date.toString())) {
                                    homeworkItems.add(homeworkItem);
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                        // Notifies the first non-null adapter, checking the homework-type adapters
                        // first because this branch rewrote homeworkItems.
                        if (assignmentAdapter != null) {
                            assignmentAdapter.notifyDataSetChanged();
                        } else if (homeworkAdapter != null) {
                            homeworkAdapter.notifyDataSetChanged();
                        } else if (circularAdapter != null) {
                            circularAdapter.notifyDataSetChanged();
                        } else if (emailAdapter != null) {
                            emailAdapter.notifyDataSetChanged();
                        } else if (smsAdapter != null) {
                            smsAdapter.notifyDataSetChanged();
                        } else if (newsAdapter != null) {
                            newsAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // With one date still empty, the full sorted copy is put back into the working
                    // list, undoing any earlier range.
                    if (!circularNewsItemsMain.isEmpty()) {
                        circularNewsItems.clear();
                        circularNewsItems.addAll(circularNewsItemsMain);
                    } else if (!homeworkItemsMain.isEmpty()) {
                        homeworkItems.clear();
                        homeworkItems.addAll(homeworkItemsMain);
                    }
                    // Every adapter that exists is notified, since the restore may follow a filter
                    // applied to any list type.
                    if (assignmentAdapter != null) {
                        assignmentAdapter.notifyDataSetChanged();
                    }
                    if (homeworkAdapter != null) {
                        homeworkAdapter.notifyDataSetChanged();
                    }
                    if (circularAdapter != null) {
                        circularAdapter.notifyDataSetChanged();
                    }
                    if (emailAdapter != null) {
                        emailAdapter.notifyDataSetChanged();
                    }
                    if (smsAdapter != null) {
                        smsAdapter.notifyDataSetChanged();
                    }
                    if (newsAdapter != null) {
                        newsAdapter.notifyDataSetChanged();
                    }
                }
            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        // The listener runs only when the user confirms a date; cancelling leaves the fields and
        // lists as they were.
        datePickerDialog.show();
    }
}
