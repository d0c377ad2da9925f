/*
 * Tests of the School Calendar screen, which lists a month's events under a MaterialCalendarView
 * and marks with a dot each day that has one. open() chooses drawer item 2 and waits for the
 * pb_school_calender progress bar to go; tap() does the same after a month button, so each month's
 * answer is in before the list is read. rows() binds every adapter item into a fresh holder to
 * read "title|date", and monthRows() checks those rows against the month and against the dots
 * found by dayView(). Two tests start fetches that are overtaken, by leaving the screen or by
 * paging back, and check that the late replies change nothing.
 */
package com.peldelix.eth.Activity.Drawer.DrawerFragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldelix.eth.Activity.Drawer.MainActivity;
import com.peldelix.eth.Host;
import com.peldelix.eth.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SchoolCalenderFragmentTest {

    @Test
    public void calendarListsAndMarksEachMonthsEventsAndADaysEvents() throws Exception {
        View root = open(Host.login("P1001", "asha2024"));
        Calendar month = Calendar.getInstance();
        // The current month must have events. Dates are dd-MM-yyyy, so split("\\|")[1] takes the
        // date part of a row.
        List<String> rows = monthRows(root, month);

        String date = rows.get(0).split("\\|")[1];
        // Clicking a day narrows the list to that day's events. The expected rows are the month's
        // rows with that date, in the same order.
        dayView(root, date).performClick();
        List<String> dayRows = new ArrayList<>();
        for (String row : rows) {
            if (row.endsWith("|" + date)) {
                dayRows.add(row);
            }
        }
        assertEquals(dayRows, rows(root));

        month.add(Calendar.MONTH, -1);
        // Going back one month must show that month's own events. Going forward again must bring
        // back exactly the full first list, with no day filter left on.
        tap(root, R.id.ib_PreviousMonth_school_calender);
        monthRows(root, month);
        tap(root, R.id.ib_NextMonth_school_calender);
        assertEquals(rows, rows(root));

        // The year ahead has no events. No month may ask for an impossible last day (31-02-yyyy) when
        // the month changes on the 29th to 31st: the server would refuse it.
        for (int i = 1; i <= 12; i++) {
            tap(root, R.id.ib_NextMonth_school_calender);
            assertEquals(View.VISIBLE, root.findViewById(R.id.tv_school_calender).getVisibility());
            assertEquals("month +" + i, "No events", ((TextView) root.findViewById(R.id.tv_school_calender)).getText().toString());
            assertEquals(Collections.emptyList(), rows(root));
        }
    }

    @Test
    public void aReplyAfterLeavingTheCalendarIsIgnored() throws Exception {
        MainActivity main = Host.login("P1001", "asha2024");
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        // Opening the calendar and at once going Home leaves its request unanswered. Waiting for
        // calendarView to vanish makes sure the view is gone before the reply.
        main.onNavigationItemSelected(menu.findItem(2));
        main.onNavigationItemSelected(menu.findItem(0));
        assertTrue(Host.waitFor(() -> main.findViewById(R.id.calendarView) == null));
        settle();
        // After the old reply has had time to arrive, a fresh opening must still show a valid
        // current month.
        monthRows(open(main), Calendar.getInstance());
    }

    @Test
    public void pagingAwayAndBackBeforeTheRepliesShowsOnlyTheShownMonth() throws Exception {
        View root = open(Host.login("P1001", "asha2024"));
        List<String> rows = rows(root);
        // Two taps without waiting leave two fetches running, one for the previous month and one
        // for the current month.
        root.findViewById(R.id.ib_PreviousMonth_school_calender).performClick();
        root.findViewById(R.id.ib_NextMonth_school_calender).performClick();
        // The list must settle on the current month's rows. settle() then gives the previous
        // month's reply time to arrive, and the check after it proves that reply did not replace
        // them.
        assertTrue(Host.waitFor(() -> rows.equals(rows(root))));
        settle();
        assertEquals(rows, rows(root));
    }

    /** Lets the replies still on their way arrive. */
    private static void settle() throws InterruptedException {
        // Half a second for the replies in flight, then waitFor with an always-true condition,
        // called only for its wait, with its result ignored.
        Thread.sleep(500);
        Host.waitFor(() -> true);
    }

    /** Opens School Calendar from the drawer and waits until its answer is shown. */
    private static View open(MainActivity main) {
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(2));
        assertTrue(Host.waitFor(() -> main.findViewById(R.id.pb_school_calender) != null
                && main.findViewById(R.id.pb_school_calender).getVisibility() == View.GONE));
        // The screen's view comes from the fragment in container_body, the drawer's content frame.
        return main.getSupportFragmentManager().findFragmentById(R.id.container_body).getView();
    }

    /** Taps a month button and waits for that month's answer. */
    private static void tap(View root, int button) {
        root.findViewById(button).performClick();
        // The progress bar being gone marks the new month's answer as shown.
        assertTrue(Host.waitFor(() -> root.findViewById(R.id.pb_school_calender).getVisibility() == View.GONE));
    }

    /** The month's rows: there are some, each dated in that month and dotted on the calendar. */
    private static List<String> monthRows(View root, Calendar month) throws Exception {
        List<String> rows = rows(root);
        assertFalse(rows.isEmpty());
        for (String row : rows) {
            String date = row.split("\\|")[1];
            // A row belongs to the month when its date ends with the month formatted as
            // "-MM-yyyy".
            assertTrue(row, date.endsWith(new SimpleDateFormat("-MM-yyyy").format(month.getTime())));
            CharSequence text = ((TextView) dayView(root, date)).getText();
            // Each listed date's day must carry exactly one DotSpan, even when several events fall
            // on that day.
            assertEquals(row, 1, ((Spanned) text).getSpans(0, text.length(), DotSpan.class).length);
        }
        return rows;
    }

    /** A day (dd-MM-yyyy) of the calendar's month pages. */
    private static View dayView(View v, String date) throws Exception {
        // DayView is matched by its simple class name, and its date is read through reflection on
        // getDate, made accessible first.
        if (v.getClass().getSimpleName().equals("DayView")) {
            Method getDate = v.getClass().getDeclaredMethod("getDate");
            getDate.setAccessible(true);
            CalendarDay day = (CalendarDay) getDate.invoke(v);
            return new SimpleDateFormat("dd-MM-yyyy").format(day.getDate()).equals(date) ? v : null;
        }
        // Walks the view tree depth first and returns the first day with that date, or null when
        // no day view has it.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View day = dayView(((ViewGroup) v).getChildAt(i), date);
            if (day != null) {
                return day;
            }
        }
        return null;
    }

    /** The event list's rows as "title|date". */
    private static List<String> rows(View root) {
        RecyclerView list = root.findViewById(R.id.recyclerView_school_calender);
        List<String> rows = new ArrayList<>();
        // Binding each adapter item, instead of reading laid-out children, reads every row,
        // including those scrolled out of view. A list with no adapter gives no rows.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(row, i);
            rows.add(((TextView) row.itemView.findViewById(R.id.tv_title_school_calender_item)).getText() + "|"
                    + ((TextView) row.itemView.findViewById(R.id.tv_date_school_calender_item)).getText());
        }
        return rows;
    }
}
