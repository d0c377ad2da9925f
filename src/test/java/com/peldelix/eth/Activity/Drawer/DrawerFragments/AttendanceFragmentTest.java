/*
 * Checks the Attendance screen opened from the drawer: the monthly bar chart, the list of a
 * month's days, the coloured dots on the calendar, and how the chart's month labels follow the
 * stored AcademicStartDate. open selects drawer item 1 and waits for pb_attendance to go. tapBar
 * sends a tap on a month's bar. monthRows binds every adapter position into a fresh view holder,
 * and dots walks the calendar's views by reflection to collect a day's dot colours.
 */
package com.peldelix.eth.Activity.Drawer.DrawerFragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static java.util.Collections.singleton;

import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.peldelix.eth.Activity.Drawer.MainActivity;
import com.peldelix.eth.Activity.LoginActivity;
import com.peldelix.eth.Host;
import com.peldelix.eth.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class AttendanceFragmentTest {

    /**
     * getMonths returns thirteen names, the last one empty, so only the first twelve are kept.
     */
    private static final List<String> MONTHS = Arrays.asList(new DateFormatSymbols(Locale.ENGLISH).getMonths()).subList(0, 12);

    @Test
    public void attendanceOpensOnThisMonthChartsEachMonthAndMarksTheDays() throws Exception {
        MainActivity main = Host.login("P1001", "asha2024");
        View root = open(main);
        BarChart chart = root.findViewById(R.id.bar_chart);
        MaterialCalendarView calendar = root.findViewById(R.id.calendarView);
        List<String> states = Arrays.asList("Present", "Absent", "Holiday");
        Set<String> seen = new HashSet<>();
        Calendar month = Calendar.getInstance();
        // This month as the screen opens, then the two before it by a tap on their bars.
        for (int back = 0; back < 3; back++) {
            String name = MONTHS.get(month.get(Calendar.MONTH));
            if (back > 0) {
                // Tapping a bar switches the list and title to that month. goToPrevious keeps the
                // calendar page in step with the month being checked.
                tapBar(chart, name);
                calendar.goToPrevious();
            }
            assertEquals(name, main.getSupportActionBar().getTitle());
            List<String> rows = monthRows(root, month);
            int absent = 0;
            for (String row : rows) {
                String state = row.split("\\|")[1];
                seen.add(state);
                absent += state.equals("Absent") ? 1 : 0;
                // Present, Absent and Holiday map to green, red and orange. An unknown state gives
                // index -1 and throws.
                int colour = new int[] {R.color.dark_green, R.color.dark_red, R.color.dark_orange}[states.indexOf(state)];
                // Each day has exactly one dot, in its state's colour.
                assertEquals(row, singleton(main.getResources().getColor(colour)), dots(calendar, row.split("\\|")[0]));
            }
            BarEntry bar = chart.getData().getDataSet().getEntries().get(chart.getData().getXVals().indexOf(name));
            // The bar is the share of listed days not marked Absent, holidays included: 20 days
            // with 2 absent chart 90, and a month with no rows charts 0.
            assertEquals(rows.isEmpty() ? 0f : 100f * (rows.size() - absent) / rows.size(), bar.getVal(), 0.01f);
            month.add(Calendar.MONTH, -1);
        }
        // Across the three months every state must appear at least once, so each colour is
        // exercised.
        assertEquals(new HashSet<>(states), seen);
    }

    @Test
    public void monthLabelsRunTwelveMonthsFromADecemberOrJanuaryStart() {
        MainActivity main = Host.login("P1001", "asha2024");
        Calendar month = Calendar.getInstance();
        // A start date in December of last year. It is set after login but before open, and the
        // chart shows it was read on opening.
        LoginActivity.sharedPreferencesDatabase.addData("AcademicStartDate", "01-12-" + (month.get(Calendar.YEAR) - 1));
        View root = open(main);
        BarChart chart = root.findViewById(R.id.bar_chart);
        List<String> fromDecember = new ArrayList<>(MONTHS);
        // Rotating by 1 moves December to the front: December, January, ..., November.
        Collections.rotate(fromDecember, 1);
        assertEquals(fromDecember, chart.getData().getXVals());

        // Last month's bar lists last month's days, also when that month comes before the start month.
        month.add(Calendar.MONTH, -1);
        tapBar(chart, MONTHS.get(month.get(Calendar.MONTH)));
        assertFalse(monthRows(root, month).isEmpty());

        // month now holds last month, so this start is January of last month's year. Opening again
        // re-reads it, and the labels run January to December.
        LoginActivity.sharedPreferencesDatabase.addData("AcademicStartDate", "01-01-" + month.get(Calendar.YEAR));
        assertEquals(MONTHS, open(main).<BarChart>findViewById(R.id.bar_chart).getData().getXVals());
    }

    @Test
    public void aMonthWithoutEntriesChartsZero() {
        BarChart chart = open(Host.login("P1001", "asha2024")).findViewById(R.id.bar_chart);
        Calendar next = Calendar.getInstance();
        next.add(Calendar.MONTH, 1);
        // The chart labels all twelve months, so next month always has a bar to read.
        int bar = chart.getData().getXVals().indexOf(MONTHS.get(next.get(Calendar.MONTH)));
        assertEquals(0f, chart.getData().getDataSet().getEntries().get(bar).getVal(), 0f);
    }

    /** Opens Attendance from the drawer and waits until its answer is shown. */
    private static View open(MainActivity main) {
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(1));
        // pb_attendance exists only once the fragment is shown, so its presence is checked before
        // its visibility.
        assertTrue(Host.waitFor(() -> main.findViewById(R.id.pb_attendance) != null
                && main.findViewById(R.id.pb_attendance).getVisibility() == View.GONE));
        return main.getSupportFragmentManager().findFragmentById(R.id.container_body).getView();
    }

    /** A finger lifted over the middle of the month's slot of the chart. */
    private static void tapBar(BarChart chart, String month) {
        // Treats the content width as twelve equal slots: with width 1200 and no padding, a slot
        // is 100 and index 2 is tapped at x 250.
        float slot = (chart.getWidth() - chart.getPaddingLeft() - chart.getPaddingRight()) / 12f;
        float x = chart.getPaddingLeft() + slot * (chart.getData().getXVals().indexOf(month) + 0.5f);
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same time and spot form a tap on that bar.
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, chart.getHeight() / 2f, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, chart.getHeight() / 2f, 0));
        Host.waitFor(() -> true);
    }

    /** The month list's rows as "date|state", all dated in that month. */
    private static List<String> monthRows(View root, Calendar month) {
        RecyclerView list = root.findViewById(R.id.recyclerView_attendance);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Binding each position into a new holder reads every item, not only the rows laid out
            // on screen.
            RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(row, i);
            String date = ((TextView) row.itemView.findViewById(R.id.tv_date_attendance)).getText().toString();
            // Every row must be dated in the month being checked.
            assertTrue(date, date.endsWith(new SimpleDateFormat("-MM-yyyy").format(month.getTime())));
            rows.add(date + "|" + ((TextView) row.itemView.findViewById(R.id.tv_attendance)).getText());
        }
        return rows;
    }

    /** The colours of the dots under a day (dd-MM-yyyy) on the calendar's month pages. */
    private static Set<Integer> dots(View v, String date) throws Exception {
        Set<Integer> colours = new HashSet<>();
        // DayView is matched by simple name. Its getDate method and DotSpan's color field are made
        // accessible and read by reflection.
        if (v.getClass().getSimpleName().equals("DayView")) {
            Method getDate = v.getClass().getDeclaredMethod("getDate");
            Field colour = DotSpan.class.getDeclaredField("color");
            getDate.setAccessible(true);
            colour.setAccessible(true);
            Spanned text = new SpannableString(((TextView) v).getText());
            if (new SimpleDateFormat("dd-MM-yyyy").format(((CalendarDay) getDate.invoke(v)).getDate()).equals(date)) {
                for (DotSpan dot : text.getSpans(0, text.length(), DotSpan.class)) {
                    colours.add(colour.getInt(dot));
                }
            }
        }
        // Recurses into every child, so dots anywhere under v are gathered.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            colours.addAll(dots(((ViewGroup) v).getChildAt(i), date));
        }
        return colours;
    }
}
