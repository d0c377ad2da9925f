/*
 * Shows a month calendar marked with school events fetched from the server and lists the events of
 * the selected day below it. onCreateView wires the views and calls getData for the current month,
 * and every month change calls getData again with that month's first and last day. getData empties
 * schoolCalenderItems, fills it from the JSON reply and copies it into calenderItemList, then
 * setEvent redraws the calendar decorators and binds calenderItemList to a new adapter. Selecting
 * a day refills calenderItemList in place with the events whose date string equals that day, and
 * the requests counter makes replies to older requests be dropped.
 */
package com.peldelix.eth.Activity.Drawer.DrawerFragments;

import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.peldelix.eth.Activity.Drawer.DrawerFragments.SchoolCalender.RecyclerViewNeed.SchoolCalenderAdapter;
import com.peldelix.eth.Activity.Drawer.DrawerFragments.SchoolCalender.RecyclerViewNeed.SchoolCalenderItem;
import com.peldelix.eth.Class.CustomCalender.decorators.EventDecorator;
import com.peldelix.eth.Class.CustomCalender.decorators.HighlightWeekendsDecorator;
import com.peldelix.eth.Class.CustomCalender.decorators.MySelectorDecorator;
import com.peldelix.eth.Class.CustomCalender.decorators.OneDayDecoratorSchoolCalender;
import com.peldelix.eth.R;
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

public class SchoolCalenderFragment extends Fragment {
    private RecyclerView recyclerView_school_calender;
    private SchoolCalenderAdapter mAdapter;
    private CoordinatorLayout CoordinatorLayout_school_calender;
    private ImageButton ib_PreviousMonth_school_calender, ib_NextMonth_school_calender;
    private TextView tv_mounth_attendance, tv_school_calender;
    private ProgressBar pb_school_calender;
    /**
     * Every event of the last month answered; created in onCreateView and emptied at the start of
     * each getData call, so it must exist before getData first runs.
     */
    ArrayList<SchoolCalenderItem> schoolCalenderItems;
    /**
     * Month names indexed by Calendar.MONTH, which counts from 0, so index 0 is January; used only
     * for the title shown at start.
     */
    final String mounth[] = {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
    private MaterialCalendarView mCalendarView;
    /**
     * A single instance, so that onDateSelected can move its date and setEvent can add the same
     * object back after removeDecorators.
     */
    private final OneDayDecoratorSchoolCalender oneDayDecorator = new OneDayDecoratorSchoolCalender();
    private Calendar currentCalender = Calendar.getInstance(Locale.getDefault());
    private SimpleDateFormat dateFormatForDisplaying =
            new SimpleDateFormat("dd-M-yyyy hh:mm:ss a", Locale.getDefault());
    /**
     * Gives the short month name and year, for example a day in March becomes "Mar-" followed by
     * the year in an English locale; used for the title after any change.
     */
    private SimpleDateFormat dateFormatForMonth = new SimpleDateFormat("MMM-yyyy", Locale.getDefault());
    /**
     * The list shown by the adapter; setEvent passes this same object to SchoolCalenderAdapter, so
     * it is emptied and filled in place (removeAll, addAll) and never reassigned, which lets
     * notifyDataSetChanged reach the adapter.
     */
    private List<SchoolCalenderItem> calenderItemList = new ArrayList<SchoolCalenderItem>();
    private boolean Data_enter = true;
    /** Counts the requests sent, so only the answer to the latest one (the month shown) is used. */
    private int requests = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_school_calender, container, false);
        schoolCalenderItems = new ArrayList<>();
        recyclerView_school_calender = (RecyclerView) rootView.findViewById(R.id.recyclerView_school_calender);
        pb_school_calender = (ProgressBar) rootView.findViewById(R.id.pb_school_calender);
        recyclerView_school_calender.setNestedScrollingEnabled(false);
        tv_mounth_attendance = (TextView) rootView.findViewById(R.id.tv_mounth_attendance);
        tv_school_calender = (TextView) rootView.findViewById(R.id.tv_school_calender);
        CoordinatorLayout_school_calender = (CoordinatorLayout) rootView.findViewById(R.id.CoordinatorLayout_school_calender);
        ib_PreviousMonth_school_calender = (ImageButton) rootView.findViewById(R.id.ib_PreviousMonth_school_calender);
        ib_NextMonth_school_calender = (ImageButton) rootView.findViewById(R.id.ib_NextMonth_school_calender);

        // Calendar.MONTH counts from 0, so it indexes mounth directly, for example 2 gives
        // "March".
        int month = currentCalender.get(Calendar.MONTH); // 0-> first month
        int year = currentCalender.get(Calendar.YEAR);
        tv_mounth_attendance.setText(mounth[month] + " - " + year);

        mCalendarView = (MaterialCalendarView) rootView.findViewById(R.id.calendarView);
        // Multiplying every colour channel by 0 and adding 0 turns the button icons fully black.
        ColorFilter filter = new LightingColorFilter(Color.BLACK, Color.BLACK);
        // Adding ColorFilter for previous_month and next_month ImageButton
        ib_PreviousMonth_school_calender.setColorFilter(filter);
        ib_NextMonth_school_calender.setColorFilter(filter);
        // The buttons only move the calendar; its month change listener below is what loads the
        // data of the new month.
        ib_PreviousMonth_school_calender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // calendar's prev month
                mCalendarView.goToPrevious();
            }
        });
        ib_NextMonth_school_calender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // calendar's next month
                mCalendarView.goToNext();
            }
        });
        // Also draws the days of the neighbouring months in the grid.
        mCalendarView.setShowOtherDates(MaterialCalendarView.SHOW_ALL);
        mCalendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView materialCalendarView, @NonNull CalendarDay calendarDay, boolean selected) {
                // Moves the selected-day highlight; invalidateDecorators is needed so the calendar
                // redraws with the new date.
                oneDayDecorator.setDate(calendarDay.getDate());
                mCalendarView.invalidateDecorators();

                String date;
                tv_mounth_attendance.setText(dateFormatForMonth.format(calendarDay.getDate()));
                // An event matches only if its date string is exactly this text, for example the
                // fifth of March gives "05-03-" followed by the year.
                DateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                date = df.format(calendarDay.getDate());
                // removeAll on the list itself empties it in place, keeping the adapter's
                // reference to the same list.
                calenderItemList.removeAll(calenderItemList);
                for (int i = 0; i < schoolCalenderItems.size(); i++) {
                    if (schoolCalenderItems.get(i).getDate().toString().equals(date)) {
                        calenderItemList.add(schoolCalenderItems.get(i));
                    }
                }
                // The "no events" text is shown when the chosen day has no matching event.
                if (calenderItemList.isEmpty()) {
                    tv_school_calender.setVisibility(View.VISIBLE);
                } else {
                    tv_school_calender.setVisibility(View.GONE);
                }
                pb_school_calender.setVisibility(View.GONE);
                // mAdapter stays null until the first setEvent call, so before any reply there is
                // nothing to refresh.
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        mCalendarView.setOnMonthChangedListener(new OnMonthChangedListener() {
            @Override
            public void onMonthChanged(MaterialCalendarView materialCalendarView, CalendarDay calendarDay) {
                tv_mounth_attendance.setText(dateFormatForMonth.format(calendarDay.getDate()));
                String date;
                // For a March day this gives "03-" plus the year, which the split below turns into
                // month 3 and the year.
                DateFormat df = new SimpleDateFormat("MM-yyyy");
                date = df.format(calendarDay.getDate());
                String[] input = date.split("-");
                int month = Integer.valueOf(input[0]);
                int year = Integer.valueOf(input[1]);

                // Day 1 is set before the month so that a today such as the 31st cannot roll a
                // shorter target month into the next one.
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.DAY_OF_MONTH, 1);
                cal.set(Calendar.YEAR, year);
                // for 0 based calendar, should subtract 1
                cal.set(Calendar.MONTH, month - 1);

                // Length of the target month, 28 to 31 (29 for February in a leap year), used as
                // the last day of the range.
                int days = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
                tv_school_calender.setVisibility(View.GONE);
                pb_school_calender.setVisibility(View.VISIBLE);
                // Old events are cleared and the spinner shown while the new month loads.
                if (calenderItemList != null) {
                    calenderItemList.removeAll(calenderItemList);
                }
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                // For March this asks for "01-03-" plus the year up to "31-03-" plus the year.
                getData("01-" + date, days + "-" + date);
            }
        });
        // Loads the month shown at start, using today's month and year.
        final String date;
        Date d = new Date();
        DateFormat df = new SimpleDateFormat("MM-yyyy");
        date = df.format(d);
        int month1 = currentCalender.get(Calendar.MONTH); // 0-> first month
        int year1 = currentCalender.get(Calendar.YEAR);


        // Year and month are set to today's values, so the day of the month kept from today cannot
        // roll into another month.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year1);
        // Calendar.MONTH is already 0 based
        cal.set(Calendar.MONTH, month1);

        int days = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        calenderItemList.removeAll(calenderItemList);
        // Same range form as the month change listener, for example "01-MM-yyyy" to "30-MM-yyyy"
        // for a 30-day month.
        getData("01-" + date, days + "-" + date);


        return rootView;
    }

    /**
     * Posts the school code and the date range; the reply fills schoolCalenderItems and
     * calenderItemList and calls setEvent. Emptying schoolCalenderItems first means the day filter
     * finds nothing while a request is pending.
     */
    public void getData(String from_date, String to_date) {
        schoolCalenderItems.removeAll(schoolCalenderItems);
        // Each call takes the next number; if the month is changed twice quickly, requests 2 and 3
        // are pending and the reply to 2 is dropped because requests is already 3.
        final int request = ++requests;
        AndroidNetworking.post(getString(R.string.school_url) + getString(R.string.school_calender))
                .addBodyParameter("school_code", "" + getContext().getString(R.string.school_code))
                .addBodyParameter("from_date", from_date)
                .addBodyParameter("to_date", to_date)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // A reply that arrives after the fragment has left, or after another month
                        // was asked for, is ignored.
                        if (!isAdded() || request != requests) {
                            return;
                        }
                        try {

                            // Code "0" means success; school_calendar then holds either the text
                            // "No events" or an array of objects with event_desc and event_date.
                            if (response.has("code") && response.getString("code").toString().equals("0")) {
                                if (response.has("school_calendar")) {
                                    // getString turns an array into its JSON text, which does not
                                    // equal "No events", so an array goes to the else branch.
                                    if (response.getString("school_calendar").toString().equals("No events")) {
                                        // calenderItemList was emptied before the request, so only
                                        // the selector, weekend and one-day decorators are drawn;
                                        // the empty text is shown after setEvent because setEvent
                                        // hides it.
                                        setEvent();
                                        tv_school_calender.setVisibility(View.VISIBLE);
                                        pb_school_calender.setVisibility(View.GONE);
                                    } else {
                                        JSONArray jsonArray_school_calendar = response.getJSONArray("school_calendar");
                                        for (int i = 0; i < jsonArray_school_calendar.length(); i++) {
                                            JSONObject jsonObject_school_calendar = (JSONObject) jsonArray_school_calendar.get(i);
                                            schoolCalenderItems.add(new SchoolCalenderItem(
                                                    jsonObject_school_calendar.getString("event_desc"),
                                                    jsonObject_school_calendar.getString("event_date")
                                            ));
                                        }
                                        // The whole month is copied into the shown list, so all of
                                        // its events are listed until a day is selected.
                                        calenderItemList.addAll(schoolCalenderItems);
                                        setEvent();
                                    }
                                }
                            } else {
                                // Any other code shows the empty text; with code "1" and a result
                                // field the server's message replaces that text.
                                tv_school_calender.setVisibility(View.VISIBLE);
                                pb_school_calender.setVisibility(View.GONE);
                                if (response.has("code") && response.get("code").toString().equals("1") && response.has("result")) {
                                    tv_school_calender.setText("" + response.getString("result"));
                                }
                            }
                        } catch (JSONException e) {
                            // On malformed JSON, events added before the failure stay in
                            // schoolCalenderItems but are not shown, and the empty text is
                            // displayed.
                            e.printStackTrace();
                            tv_school_calender.setVisibility(View.VISIBLE);
                            pb_school_calender.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        pb_school_calender.setVisibility(View.GONE);
                        // A connection error gets a fixed message; any other error shows the
                        // library's message.
                        if (TextUtils.equals(anError.getErrorDetail().toString(), "connectionError")) {
                            Snackbar.make(CoordinatorLayout_school_calender, "No Internet Connection", Snackbar.LENGTH_SHORT).show();
                        } else {
                            Snackbar.make(CoordinatorLayout_school_calender, "" + anError.getMessage(), Snackbar.LENGTH_SHORT).show();

                        }

                    }
                });
    }


    /**
     * Rebuilds all calendar decorators from calenderItemList and binds that list to a new adapter.
     * removeDecorators comes first so earlier event marks do not stay on the calendar.
     */
    public void setEvent() {
        mCalendarView.removeDecorators();
        String date_p;
        ArrayList<CalendarDay> calendarDays_event = new ArrayList<CalendarDay>();
        calendarDays_event.clear();
        for (int i = 0; i < calenderItemList.size(); i++) {
            SchoolCalenderItem item = calenderItemList.get(i);
            try {
                // The "dd-MM-yyyy" date is parsed, written as "yyyy, MM, dd" and parsed again,
                // giving that day at midnight; an unreadable date is logged and skipped.
                date_p = item.getDate().toString();
                SimpleDateFormat input = new SimpleDateFormat("dd-MM-yyyy");
                Date date_format = input.parse(date_p);
                String formattedDate = new SimpleDateFormat("yyyy, MM, dd").format(date_format);
                SimpleDateFormat output = new SimpleDateFormat("yyyy, MM, dd");
                Date date_event = output.parse(formattedDate);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date_event);
                calendarDays_event.add(new CalendarDay(calendar));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // The event decorator is added only when at least one date parsed, in dark green.
        if (!calendarDays_event.isEmpty()) {
            mCalendarView.addDecorator(new EventDecorator(getResources().getColor(R.color.dark_green), calendarDays_event));
        }

        // selector, weekend and selected-day decorators
        mCalendarView.addDecorators(
                new MySelectorDecorator(getActivity()),
                new HighlightWeekendsDecorator(),
                oneDayDecorator
        );

        tv_school_calender.setVisibility(View.GONE);
        pb_school_calender.setVisibility(View.GONE);
        // A new adapter over the same calenderItemList each time; later changes to that list
        // appear through notifyDataSetChanged.
        mAdapter = new SchoolCalenderAdapter(calenderItemList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView_school_calender.setLayoutManager(mLayoutManager);
        recyclerView_school_calender.setItemAnimator(new DefaultItemAnimator());
        recyclerView_school_calender.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }
}
