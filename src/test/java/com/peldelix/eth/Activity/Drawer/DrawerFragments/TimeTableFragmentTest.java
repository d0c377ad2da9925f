/*
 * Tests of the Class Time Table screen: a TabLayout of seven day tabs over a ViewPager, each page
 * listing that day's lectures. open() chooses drawer item 5, and shown() waits for pb_time_table
 * to go before returning the fragment in container_body. page() selects a tab and finds that
 * page's fragment by the ViewPager's tag, and lectures() reads its list through rows(), which
 * binds each adapter item into a fresh holder. The colour test builds a WeekAdapter directly from
 * made-up lectures timed against the clock, with no server.
 */
package com.peldelix.eth.Activity.Drawer.DrawerFragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.peldelix.eth.Activity.Drawer.DrawerFragments.TimeTableFragments.RecyclerViewNeed.WeekAdapter;
import com.peldelix.eth.Activity.Drawer.DrawerFragments.TimeTableFragments.RecyclerViewNeed.WeekItem;
import com.peldelix.eth.Activity.Drawer.MainActivity;
import com.peldelix.eth.Host;
import com.peldelix.eth.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;

@RunWith(RobolectricTestRunner.class)
public class TimeTableFragmentTest {

    @Test
    public void timeTableOpensOnTodaysTabAndListsEachDaysLecturesInOrder() {
        Fragment timeTable = open(Host.login("P1001", "asha2024"));
        TabLayout tabs = timeTable.getView().findViewById(R.id.tabs_time_table);
        ViewPager pager = timeTable.getView().findViewById(R.id.viewpager_time_table);
        // Tabs start at Monday while Calendar counts Sunday as 1, so (DAY_OF_WEEK + 5) % 7 maps
        // Monday (2) to 0 and Sunday (1) to 6.
        assertEquals((Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7, pager.getCurrentItem());

        // Rows read "number|course|time", listed Monday to Sunday. Days with no lecture are empty
        // lists.
        List<List<String>> lectures = Arrays.asList(
                Arrays.asList("1|Mathematics|09:00 to 09:45", "2|Science|09:50 to 10:35"),
                Arrays.asList("1|Mathematics|09:00 to 09:45", "2|English|09:50 to 10:35"),
                Arrays.asList("1|Science|09:00 to 09:45"),
                Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), Collections.emptyList());
        List<String> days = Arrays.asList("Mo", "Tu", "We", "Th", "Fr", "Sa", "Su");
        assertEquals(7, tabs.getTabCount());
        for (int day = 0; day < 7; day++) {
            assertEquals(days.get(day), tabs.getTabAt(day).getText().toString());
            View page = page(timeTable, day);
            assertEquals(lectures.get(day), lectures(page));
            // tv_week_time_table is shown only for a day without lectures.
            assertEquals(lectures.get(day).isEmpty() ? View.VISIBLE : View.GONE,
                    page.findViewById(R.id.tv_week_time_table).getVisibility());
        }
    }

    @Test
    public void aClassWithoutATimetableShowsTheServersMessage() {
        // The second account's class has no timetable, so the server's message is shown in
        // tv_null_time_table.
        TextView message = open(Host.login("P2001", "dev2024")).getView().findViewById(R.id.tv_null_time_table);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals("No timetable for this class", message.getText().toString());
    }

    @Test
    public void todaysLectureIsMarkedUpcomingRunningOrOverAndOtherDaysGrey() throws Exception {
        while (new SimpleDateFormat("HH:mm").format(new Date()).matches("00:00|23:59")) {
            Thread.sleep(1000); // no lecture of today can be over at 00:00 or still to come at 23:59
        }
        // Today is given as its full day name in the default locale. otherDay is any weekday other
        // than today.
        String today = new SimpleDateFormat("EEEE", Locale.getDefault()).format(new Date());
        String otherDay = today.equals("Monday") ? "Tuesday" : "Monday";
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        // At any time strictly between 00:00 and 23:59, the lecture from 00:00 to 00:00 is over,
        // the one from 00:00 to 23:59 is running, and the one from 23:59 to 23:59 is still to
        // come. The fourth row falls on another day.
        list.setAdapter(new WeekAdapter(Arrays.asList(
                new WeekItem("1", today, "Over", "00:00", "00:00"),
                new WeekItem("2", today, "Running", "00:00", "23:59"),
                new WeekItem("3", today, "Upcoming", "23:59", "23:59"),
                new WeekItem("4", otherDay, "Other day", "00:00", "23:59"))));
        // The expected backgrounds of view_color, in the order of the four rows above.
        assertEquals(Arrays.asList(Color.parseColor("#FFD40303"), Color.parseColor("#FF00C106"),
                Color.parseColor("#FFF18400"), Color.parseColor("#747474")),
                rows(list, row -> ((ColorDrawable) row.findViewById(R.id.view_color).getBackground()).getColor()));
    }

    @Test
    public void openingTimeTableAgainBeforeItsAnswerListsEachLectureOnce() throws Exception {
        MainActivity main = Host.login("P1001", "asha2024");
        // Choosing Time-Table twice, running each transaction at once, sends two requests before
        // either answer is shown.
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(5));
        main.getSupportFragmentManager().executePendingTransactions();
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(5));
        main.getSupportFragmentManager().executePendingTransactions();
        Thread.sleep(1000); // both answers are in before the screen takes either
        // Monday must list its two lectures once each, although two answers came in.
        assertEquals(Arrays.asList("1|Mathematics|09:00 to 09:45", "2|Science|09:50 to 10:35"),
                lectures(page(shown(main), 0)));
    }

    /** Opens Time-Table from the drawer and waits until its answer is shown. */
    private static Fragment open(MainActivity main) {
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(5));
        return shown(main);
    }

    private static Fragment shown(MainActivity main) {
        assertTrue(Host.waitFor(() -> main.findViewById(R.id.pb_time_table) != null
                && main.findViewById(R.id.pb_time_table).getVisibility() == View.GONE));
        return main.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    /** Selects the day's tab and returns its page. */
    private static View page(Fragment timeTable, int day) {
        ((TabLayout) timeTable.getView().findViewById(R.id.tabs_time_table)).getTabAt(day).select();
        // waitFor with an always-true condition is called only for its wait, and its result is
        // ignored.
        Host.waitFor(() -> true);
        // Each page's fragment is found under the tag the ViewPager's fragment pager adapter gives
        // it: "android:switcher:", the pager id, ":" and the position.
        return timeTable.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager_time_table + ":" + day).getView();
    }

    /** The lectures a day's page lists: number, course and time. */
    private static List<String> lectures(View page) {
        return rows(page.findViewById(R.id.recyclerView_week_time_table), row ->
                ((TextView) row.findViewById(R.id.tv_id_time_table_item)).getText() + "|"
                + ((TextView) row.findViewById(R.id.tv_title_time_table_item)).getText() + "|"
                + ((TextView) row.findViewById(R.id.tv_time_time_table_item)).getText());
    }

    /** What each row of the list, bound by its adapter, shows in the given way. */
    private static <T> List<T> rows(RecyclerView list, Function<View, T> read) {
        List<T> rows = new ArrayList<>();
        // Binds every adapter item into a new holder of view type 0, so all rows are read, even
        // those not laid out.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(row, i);
            rows.add(read.apply(row.itemView));
        }
        return rows;
    }
}
