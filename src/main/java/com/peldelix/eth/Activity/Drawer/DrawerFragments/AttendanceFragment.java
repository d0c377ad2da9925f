/*
 * Shows a student's attendance as a month calendar, a twelve-month bar chart and a per-month list,
 * all fed by one POST request. CalenderView sets up the calendar and calls getData, whose returned
 * list becomes attendanceItemList; the response callback fills that same list object, then runs
 * GraphView and setEvent. GraphView builds one bar per month starting at the "AcademicStartDate"
 * month, and tapping a bar calls handleCollapse, which filters attendanceItemList down to that
 * month for the RecyclerView. Dates from the server and the stored academic start date are read as
 * "dd-MM-yyyy" strings by position, so every method depends on that exact shape.
 */
package com.peldelix.eth.Activity.Drawer.DrawerFragments;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.peldelix.eth.Activity.Drawer.DrawerFragments.Attendance.RecyclerViewNeed.AttendanceAdapter;
import com.peldelix.eth.Activity.Drawer.DrawerFragments.Attendance.RecyclerViewNeed.AttendanceItem;
import com.peldelix.eth.Activity.LoginActivity;
import com.peldelix.eth.Class.CustomCalender.decorators.EventDecorator;
import com.peldelix.eth.Class.CustomCalender.decorators.HighlightWeekendsDecorator;
import com.peldelix.eth.Class.CustomCalender.decorators.MySelectorDecorator;
import com.peldelix.eth.Class.CustomCalender.decorators.OneDayDecorator;
import com.peldelix.eth.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttendanceFragment extends Fragment{
    private ProgressBar pb_attendance,pb_chart_attendance;
    private View v_chart_attendance;
    /**
     * English month names indexed 0..11, used by CalenderView for the header text so they line up
     * with zero-based Calendar.MONTH values.
     */
    final String[] mounth = {"January", "February", "March", "April", "May", "June", "July",
            "August", "September", "October", "November", "December"};

    private MaterialCalendarView mCalendarView;
    CoordinatorLayout CoordinatorLayout_attendance;
    private RecyclerView recyclerView_attendance;

    /**
     * Recreated on every GraphView call; AddValuesToBARENTRY appends exactly 12 entries whose x
     * index 0..11 matches the label at the same position in BarEntryLabels.
     */
    ArrayList<BarEntry> BARENTRY ;

    ArrayList<String> BarEntryLabels ;

    BarDataSet Bardataset ;

    BarData BARDATA ;

    private TextView tv_mounth_attendance;
    /**
     * One instance is kept for the fragment's life so date selection can update it and setEvent
     * can re-add the same object after clearing all decorators.
     */
    private final OneDayDecorator oneDayDecorator = new OneDayDecorator();
    private Calendar currentCalender;
    private SimpleDateFormat dateFormatForMonth;

    private SimpleDateFormat dateFormatForDisplaying;

    /**
     * Replaced by the list returned from getData; because the network callback fills that same
     * object, the chart, list and calendar code read the fetched items through this field.
     */
    private List<AttendanceItem> attendanceItemList = new ArrayList<>();
    /**
     * Reused buffer for the selected month's rows; handleCollapse clears and refills it, and the
     * adapter is given this same list.
     */
    private List<AttendanceItem> attendanceItemMonthList = new ArrayList<>();

    private RecyclerView recycler_view_attendence;
    private AttendanceAdapter mAdapter;
    private boolean Data_enter = true;
    private LinearLayout ll_calender_grid_layout;

    /**
     * currentCalender is captured once here, so the calendar header set in CalenderView shows the
     * month as of fragment creation.
     */
    public AttendanceFragment() {
        currentCalender = Calendar.getInstance(Locale.getDefault());
        dateFormatForMonth = new SimpleDateFormat("MMMM- yyyy", Locale.getDefault());
        dateFormatForDisplaying = new SimpleDateFormat("dd-M-yyyy hh:mm:ss a", Locale.getDefault());
    }

    /**
     * Calculation happen for Bar chart value percentage for each month
     * @param AttendanceItemList_calculate     List to calculate attendance percentage
     */
    public float calculateAttendance(List<AttendanceItem> AttendanceItemList_calculate){
        // Counts entries flagged "A"; any other flag reaching this method counts as attended,
        // since callers already drop "-" entries.
        int count = 0;
        ArrayList<BarEntry> BARENTRY_calculate = new ArrayList<>();
        for (int i = 0; i < AttendanceItemList_calculate.size(); i++) {
            AttendanceItem attendanceItem = AttendanceItemList_calculate.get(i);
            int month = Integer.parseInt(attendanceItem.getDate().toString().substring(3, 5));
            int year = Integer.parseInt(attendanceItem.getDate().toString().substring(6));
            if (attendanceItem.getAttendance().toString().equals("A")) {
               count =  count + 1;
            }
        }

        // Example: 20 entries with 3 "A" gives (20 - 3) / 20 * 100 = 85.0. An empty list gives 0.
        int total = AttendanceItemList_calculate.size();
        float percentage = total == 0 ? 0 : ((total - (float)count)/total);
        percentage = percentage*100;
        return percentage;
    }

    /**
     * The BARENTRY is for Bar chart value
     */
    public void AddValuesToBARENTRY() {
        // Refilled once per month inside the loop below; cleared at the start of each iteration so
        // months don't accumulate.
        List<AttendanceItem> AttendanceItemListCalculation = new ArrayList<>();
        String  AcademicStartDate  = LoginActivity.sharedPreferencesDatabase.getData("AcademicStartDate");
        // The start date is split on "-" as day-month-year, so index 1 is the month and index 2
        // the year.
        String[] AcademicStartDate_Ary = AcademicStartDate.split("-");
        int month = Integer.parseInt(AcademicStartDate_Ary[1]);
        int year = Integer.parseInt(AcademicStartDate_Ary[2]);

        //the for loop go for 12 time for each month to calculate present and absent close value
        for(int m = 0; m<12;m++)
        {
            // Removing all of its own elements empties the list before collecting the next month.
            AttendanceItemListCalculation.removeAll(AttendanceItemListCalculation);
            // month is set to 0 after December, so this moves to January of the next year.
            if(month==0)
            {
                // Wrap-around example: start month 11 of year Y gives 11-Y, 12-Y, then month
                // becomes 0 after December and this step turns it into 01 of Y+1.
                month=month+1;
                year=year+1;
            }

            String month_mm = "";

            // Zero padding makes the month match the "MM" part of the item dates, so month 3
            // becomes "03" and the key is "03-" plus the year.
            if(month<10)
                month_mm="0"+month;
            else
                month_mm = month + "";

            for (int i=0;i<attendanceItemList.size();i++) {
                AttendanceItem attendanceItem = attendanceItemList.get(i);


                // substring(3) of a "dd-MM-yyyy" date is "MM-yyyy", compared against the padded
                // month and current year; entries flagged "-" are left out of the percentage.
                if(attendanceItem.getDate().toString().substring(3).toString().equals(month_mm+"-"+year) && !TextUtils.equals("-",attendanceItem.getAttendance()))
                {
                    AttendanceItemListCalculation.add(attendanceItem);
                }

            }
            // December is set to 0 rather than 1 so the check at the top of the next iteration
            // also advances the year.
            if(month==12)
                month=0;
            else
                month=month+1;


            //put the value on BARENTRY
            BARENTRY.add(new BarEntry(calculateAttendance(AttendanceItemListCalculation),m));
        }
    }

    /**
     * AddValuesToBarEntryLabels for Add value to chart label
     */
    public void AddValuesToBarEntryLabels() {
        // Local copy of the month names; the label order must match the 12 bars built in
        // AddValuesToBARENTRY.
        String[] mounth = {"January", "February", "March", "April", "May", "June", "July",
                "August", "September", "October", "November", "December"};
        String  AcademicStartDate  = LoginActivity.sharedPreferencesDatabase.getData("AcademicStartDate");

        // Characters 3..4 of the "dd-MM-yyyy" start date are the month, so start month 6 gives
        // index 5 (June).
        int m = Integer.parseInt(AcademicStartDate.toString().substring(3,5))-1;  //-1 Beacuse array 0 ... 11

        // Loop has no bound of its own; it ends only through the break once the month before the
        // start month is reached, which always happens within 12 steps.
        for(int i=0;;i++)
        {
            BarEntryLabels.add(mounth[m]);
            m = m+1;
            if(m==12)
            {
                m=0;
            }
            // Trace for start month 6: indices 5 through 3 are added (11 labels), then m reaches
            // (6+10)%12 = 4, May is added and the loop ends with 12 labels; start month 1 ends on
            // index 11, December.
            if(m==(Integer.parseInt(AcademicStartDate.toString().substring(3,5))+10)%12)  //the month before the start month, array 0...11
            {
                BarEntryLabels.add(mounth[m]);
                break;
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * OnConfigurationChanged for set Data for landscape mode
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Rebuilds the UI on rotation instead of letting the activity recreate the fragment, so
        // the same fragment instance and its fields survive.
        super.onConfigurationChanged(newConfig);

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View newView = inflater.inflate(R.layout.fragment_attendance,null);
        ViewGroup rootView = (ViewGroup) getView();
        // The old children are dropped and the freshly inflated layout is placed inside the
        // existing root, so later findViewById calls on rootView find the new views.
        rootView.removeAllViews();
        rootView.addView(newView);

        final Toolbar toolbar_attendance = (Toolbar) rootView.findViewById(R.id.toolbar_attendance);
        pb_attendance = (ProgressBar) rootView.findViewById(R.id.pb_attendance);
        v_chart_attendance = (View) rootView.findViewById(R.id.v_chart_attendance);
        pb_chart_attendance = (ProgressBar)rootView.findViewById(R.id.pb_chart_attendance);
        // Views are looked up again because the references taken in onCreateView point into the
        // removed layout.
        mCalendarView = (MaterialCalendarView) rootView.findViewById(R.id.calendarView);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar_attendance);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Back/up on the toolbar calls handleCollapse with an empty title, which only expands the
        // app bar and leaves the list as it is.
        toolbar_attendance.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleCollapse(newView,"",false);            }
        });
        // Runs the calendar setup again, which also sends a new attendance request and redraws the
        // chart and calendar when it answers.
        CalenderView(rootView);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated without attaching to the container; the fragment manager adds the returned view
        // itself.
        final View rootView = inflater.inflate(R.layout.fragment_attendance, container, false);
        final Toolbar toolbar_attendance = (Toolbar) rootView.findViewById(R.id.toolbar_attendance);
        pb_attendance = (ProgressBar) rootView.findViewById(R.id.pb_attendance);
        v_chart_attendance = (View) rootView.findViewById(R.id.v_chart_attendance);
        pb_chart_attendance = (ProgressBar)rootView.findViewById(R.id.pb_chart_attendance);
        ll_calender_grid_layout = (LinearLayout) rootView.findViewById(R.id.ll_calender_grid_layout);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar_attendance);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The up arrow is routed to handleCollapse with an empty title, so it re-expands the app
        // bar rather than leaving the screen.
        toolbar_attendance.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleCollapse(rootView,"",false);            }
        });
        // Starts the data load; the chart and calendar decorations appear only after the network
        // response arrives.
        CalenderView(rootView);
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    public void GraphView(final View rootView){
        // Called from the network callback, after attendanceItemList holds the fetched items.
        final BarChart barChart = (BarChart)rootView.findViewById(R.id.bar_chart);
        BARENTRY = new ArrayList<>();

        BarEntryLabels = new ArrayList<String>();

        // Entries must be built before the labels so both lists hold 12 values in the same month
        // order before the BarData is created.
        AddValuesToBARENTRY();

        AddValuesToBarEntryLabels();

        Bardataset = new BarDataSet(BARENTRY, "Year overview");

        // BarData pairs the x labels with the data set by index, so entry m is drawn under label
        // m.
        BARDATA = new BarData(BarEntryLabels, Bardataset);

        Bardataset.setColors(ColorTemplate.LIBERTY_COLORS);

        barChart.setData(BARDATA);

        barChart.animateY(500);

        barChart.setMaxVisibleValueCount(60);

        barChart.setDescription("");

        barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                // The selected bar's x index looks up its month name from the chart labels, which
                // handleCollapse then matches against its own month names.
                String month_name = barChart.getData().getXVals().get(e.getXIndex());
                handleCollapse(rootView,month_name,true);
            }

            @Override
            public void onNothingSelected() {
                // Deselecting a bar only expands the app bar again and leaves the month list
                // unchanged.
                AppBarLayout appbar = (AppBarLayout) rootView.findViewById(R.id.appbar);
                appbar.setExpanded(true,true);
            }

        });

        Date d = new Date();
        // The month name is formatted in English so it matches the English names handleCollapse
        // compares against, whatever the device locale.
        DateFormat df = new SimpleDateFormat("MMMM", Locale.ENGLISH);
        String current_month = df.format(d);
        // Shows the current month's rows on first load without collapsing the app bar.
        handleCollapse(rootView,current_month,false);
    }

    /**
     * Handle data for each month to put on list view
     * @param rootView  View
     * @param title  month name to show
     * @param collapse  true to collapse the app bar, false to expand it
     */
    public void handleCollapse(View rootView, String title, boolean collapse)
    {
        // Academic start month and year, read from the same "dd-MM-yyyy" string and split on "-".
        Integer AcademicStartDate_m  = Integer.parseInt(LoginActivity.sharedPreferencesDatabase.getData("AcademicStartDate").split("-")[1]);
        Integer AcademicStartDate_y  = Integer.parseInt(LoginActivity.sharedPreferencesDatabase.getData("AcademicStartDate").split("-")[2]);

        String[] mounth = {"January", "February", "March", "April", "May", "June", "July",
                "August", "September", "October", "November", "December"};

        // Defaults that match no item date, so an unknown or empty title leaves the month list
        // empty.
        String month = "00";
        String year = "0000";
        for(int i1 = 0; i1<mounth.length; i1++) {
            // Only an exact match against the English names sets month and year.
            if (mounth[i1].equals("" + title))
            {
                month = "0" + (i1 + 1);
                // Months earlier in the calendar than the start month belong to the next year:
                // with start month 6 of year Y, "March" gives year Y+1 and "September" gives year
                // Y.
                if(i1+1<AcademicStartDate_m)
                    year = AcademicStartDate_y+1 + "";
                else
                    year = AcademicStartDate_y + "";
                break;
            }
        }

        // Cleared before any early exit, so an empty title also leaves the shared month list
        // empty.
        attendanceItemMonthList.removeAll(attendanceItemMonthList);
        AppBarLayout appbar = (AppBarLayout) rootView.findViewById(R.id.appbar);

        // A bar tap collapses the app bar to make room for the list; the back arrow and the
        // initial load expand it.
        if(collapse) {
            appbar.setExpanded(false, true);
        }
        else
            appbar.setExpanded(true, true); //for Back button


        // An empty title skips the list rebuild entirely, so the up button only toggles the app
        // bar.
        if(!TextUtils.equals("",title)) {
            recyclerView_attendance = (RecyclerView) rootView.findViewById(R.id.recyclerView_attendance);
            Date date = new Date();
            SimpleDateFormat month_year_format = new SimpleDateFormat("MM-yyyy");
            String month_year = month_year_format.format(date);

            for (int i = 0; i < attendanceItemList.size(); i++) {
                AttendanceItem attendanceItem = attendanceItemList.get(i);

                // The "0" prefix at the month match yields "010", "011" or "012" for October to
                // December; these checks reduce them to two digits before comparing with
                // "MM-yyyy".
                if (TextUtils.equals(month, "010"))
                    month = "10";
                else if (TextUtils.equals(month, "011"))
                    month = "11";
                else if (TextUtils.equals(month, "012"))
                    month = "12";

                // Same month filter as AddValuesToBARENTRY, so the list shows exactly the entries
                // counted in that month's bar.
                if(attendanceItem.getDate().toString().substring(3).toString().equals(month+"-"+year)
                        && !TextUtils.equals("-",attendanceItem.getAttendance())){
                    attendanceItemMonthList.add(attendanceItem);
                }
            }
            // A new adapter is made on every call and receives the month name as its title.
            mAdapter = new AttendanceAdapter(attendanceItemMonthList,title);
            recyclerView_attendance.setHasFixedSize(true);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView_attendance.setLayoutManager(mLayoutManager);
            recyclerView_attendance.setItemAnimator(new DefaultItemAnimator());
            recyclerView_attendance.setAdapter(mAdapter);
            recyclerView_attendance.setNestedScrollingEnabled(false);
            // The action bar title is set to the month name only while the fragment is still
            // attached to an activity.
            if (((AppCompatActivity) getActivity()) != null)
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
        }
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                if(Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()){
                    //  Collapsed

                }else {
                    if(verticalOffset == 0){
                        //  Expanded

                    }else{
                        //   Somewhere in between
                    }
                }
            }
        });
    }

    public void CalenderView(final View rootView) {
        // Both view references are stored in fields, so later calls such as setEvent work on the
        // views bound here.
        tv_mounth_attendance = (TextView) rootView.findViewById(R.id.tv_mounth_attendance);
        mCalendarView = (MaterialCalendarView) rootView.findViewById(R.id.calendarView);
        mCalendarView.setShowOtherDates(MaterialCalendarView.SHOW_ALL);
        // Calendar.MONTH is zero-based and indexes the month name array directly.
        int month = currentCalender.get(Calendar.MONTH);
        int year = currentCalender.get(Calendar.YEAR);
        tv_mounth_attendance.setText(mounth[month] + "- " + year);
        // Selecting a day moves the shared one-day decorator to that day and forces the calendar
        // to redraw its decorations.
        mCalendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView materialCalendarView, @NonNull CalendarDay calendarDay, boolean b) {
                oneDayDecorator.setDate(calendarDay.getDate());
                mCalendarView.invalidateDecorators();
            }
        });

        // The month value from the library indexes the same array directly, so it is treated as
        // zero-based here too, like Calendar.MONTH above.
        mCalendarView.setOnMonthChangedListener(new OnMonthChangedListener() {
            @Override
            public void onMonthChanged(MaterialCalendarView materialCalendarView, CalendarDay calendarDay) {
                int month = calendarDay.getMonth();
                tv_mounth_attendance.setText(mounth[month]  + "- " +calendarDay.getYear());

            }
        });
        // Today's date in "dd-MM-yyyy" is the end of the requested range; the start is the stored
        // academic start date.
        Date date = new Date();
        SimpleDateFormat date_format = new SimpleDateFormat("dd-MM-yyyy");
        String to_date = date_format.format(date);
        // The assignment happens before the response is handled, so the callback's GraphView and
        // setEvent see the filled list through this field.
        attendanceItemList = getData(rootView,to_date);
    }

    public void setEvent(){
        // One list per flag "P", "A" and "H"; other flags such as "-" get no calendar marker.
        ArrayList<CalendarDay> calendarDays_absent = new ArrayList<>();
        ArrayList<CalendarDay> calendarDays_present = new ArrayList<>();
        ArrayList<CalendarDay> calendarDays_holiday = new ArrayList<>();


        calendarDays_absent.clear();
        calendarDays_present.clear();
        // All decorators are removed first, so repeated calls don't stack old markers on the
        // calendar.
        mCalendarView.removeDecorators();
        for(int i=0;i<attendanceItemList.size();i++) {
            AttendanceItem attendanceItem =  attendanceItemList.get(i);
            try {
                // Each branch parses "dd-MM-yyyy", reformats to "yyyy, MM, dd" and parses that
                // back to a Date, which then becomes a CalendarDay.
                if (attendanceItem.getAttendance().toString().equals("P")) {
                    String date_ = attendanceItem.getDate().toString();
                    // A date that fails to parse throws ParseException, which is caught per item,
                    // so only that entry is skipped.
                    SimpleDateFormat simpleDateFormat_old = new SimpleDateFormat("dd-MM-yyyy");
                    Date date_format = simpleDateFormat_old.parse(date_);
                    SimpleDateFormat simpleDateFormat_ = new SimpleDateFormat("yyyy, MM, dd");
                    String date_new = simpleDateFormat_.format(date_format);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy, MM, dd");
                    Date date_present = sdf.parse(date_new);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date_present);
                    calendarDays_present.add(new CalendarDay(calendar));
                } else if (attendanceItem.getAttendance().toString().equals("A")) {
                    String date_ = attendanceItem.getDate().toString();
                    SimpleDateFormat simpleDateFormat_old = new SimpleDateFormat("dd-MM-yyyy");
                    Date date_format = simpleDateFormat_old.parse(date_);
                    SimpleDateFormat simpleDateFormat_ = new SimpleDateFormat("yyyy, MM, dd");
                    String date_new = simpleDateFormat_.format(date_format);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy, MM, dd");
                    Date date_absent = sdf.parse(date_new);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date_absent);
                    calendarDays_absent.add(new CalendarDay(calendar));
                }
                else if (attendanceItem.getAttendance().toString().equals("H")) {
                    String date_ = attendanceItem.getDate().toString();
                    SimpleDateFormat simpleDateFormat_old = new SimpleDateFormat("dd-MM-yyyy");
                    Date date_format = simpleDateFormat_old.parse(date_);
                    SimpleDateFormat simpleDateFormat_ = new SimpleDateFormat("yyyy, MM, dd");
                    String date_new = simpleDateFormat_.format(date_format);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy, MM, dd");
                    Date date_holiday = sdf.parse(date_new);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date_holiday);
                    calendarDays_holiday.add(new CalendarDay(calendar));
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // getResources needs an attached fragment, and the network callback can arrive after the
        // fragment has left its activity.
        if(getActivity() != null) {

            if (!calendarDays_present.isEmpty())
                mCalendarView.addDecorator(new EventDecorator(getResources().getColor(R.color.dark_green), calendarDays_present));

            if (!calendarDays_absent.isEmpty())
                mCalendarView.addDecorator(new EventDecorator(getResources().getColor(R.color.dark_red), calendarDays_absent));

            if (!calendarDays_holiday.isEmpty())
                mCalendarView.addDecorator(new EventDecorator(getResources().getColor(R.color.dark_orange), calendarDays_holiday));

            // Selector, weekend highlighting and the shared one-day decorator are re-added after
            // the event dots because removeDecorators cleared them too.
            mCalendarView.addDecorators(
                    new MySelectorDecorator(getActivity()),
                    new HighlightWeekendsDecorator(),
                    oneDayDecorator
            );
            // The loading indicators are hidden only once decorations are in place, i.e. after a
            // successful response with an attendance array.
            pb_attendance.setVisibility(View.GONE);
            v_chart_attendance.setVisibility(View.GONE);
            pb_chart_attendance.setVisibility(View.GONE);
        }
    }

    public List<AttendanceItem> getData(final View rootView, String to_date){
        // Returned empty at once; the asynchronous response adds items to this same object later.
        final List<AttendanceItem> attendanceItemList_ =  new ArrayList<>();
        // POST form fields are the school code, the stored enrollment number, the academic start
        // date as from_date and today as to_date.
        AndroidNetworking.post(getString(R.string.school_url) + getString(R.string.student_attendance))
                .addBodyParameter("school_code", "" + getString(R.string.school_code))
                .addBodyParameter("enrollment_no", (LoginActivity.sharedPreferencesDatabase.getData("enrollment_no")))
                .addBodyParameter("from_date", LoginActivity.sharedPreferencesDatabase.getData("AcademicStartDate"))
                .addBodyParameter("to_date", to_date).setTag("test").setPriority(Priority.MEDIUM).build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A "code" of "0" marks success; the entries are read only if the
                    // "student_attendance" array is also present.
                    if (response.has("code") && response.getString("code").toString().equals("0")) {
                        if (response.has("student_attendance")) {
                            JSONArray jsonArray_student_attendance = response.getJSONArray("student_attendance");
                            for (int i1 = 0; i1 < jsonArray_student_attendance.length(); i1++) {
                                JSONObject jsonObject_student_attendance = (JSONObject) jsonArray_student_attendance.get(i1);
                                // Each item keeps the raw date string and flag, and the rest of
                                // the fragment parses them by position as "dd-MM-yyyy" with flags
                                // "P", "A", "H" or "-".
                                attendanceItemList_.add(new AttendanceItem(jsonObject_student_attendance.getString("attendance_date"),
                                        jsonObject_student_attendance.getString("attendance_flag")));
                            }
                            // The chart is built before the calendar decorations, and setEvent
                            // ends by hiding the progress bars.
                            GraphView(rootView);
                            setEvent();
                        }
                    } else if (response.has("code") && response.get("code").toString().equals("1")) {
                        if(response.has("result")) {
                            String result = response.getString("result");
                        }
                    }
                } catch (JSONException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ANError anError) {
            }
        });
        // The caller stores this reference, so data arriving later becomes visible through
        // attendanceItemList without another assignment.
        return  attendanceItemList_;
    }
}
