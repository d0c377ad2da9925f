/*
 * Drives the six dashboard lists reached from the Home tiles after a login: their titles and
 * newest-first order, the search field, the date-range filter and the empty-list text. Each test
 * logs in through Host, then openTile taps a tile and returns the started DashbordActivity once
 * its progress bar is gone. subjects and column read the rows laid out at that moment. One test
 * checks that search results, filtered off the main thread, reach the adapter only when the main
 * looper runs.
 */
package com.peldelix.eth.Activity.Dashbord;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.TextView;

import com.peldelix.eth.Activity.Drawer.MainActivity;
import com.peldelix.eth.Host;
import com.peldelix.eth.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DashbordActivityTest {

    /** The Home tiles in their order: the dashboard's sections 0..5. */
    private static final String[] SECTIONS = {"Assignment", "Homework", "Circulars", "Email", "SMS", "News"};

    /**
     * DashbordActivity.searchState is static, so it is set to true before every test instead of
     * keeping whatever an earlier test left.
     */
    @Before
    public void freshProcess() {
        DashbordActivity.searchState = true;
    }

    @Test
    public void everyHomeTileOpensItsListNewestFirst() {
        MainActivity main = Host.login("P1001", "asha2024");
        // Each list's subjects, newest first.
        List<List<String>> lists = asList(asList("English", "Science"), asList("Maths", "English", "Science"),
                asList("Fee schedule", "School timings"), asList("Bus route", "Report cards", "Welcome back"),
                asList("PTA meeting today at 10 am", "Term II fee reminder", "School closed on Friday"),
                asList("Sports Day", "Class V picnic", "New library books"));
        // Tile i must open section SECTIONS[i], titled with that name and listing lists.get(i) in
        // that order.
        for (int tile = 0; tile < 6; tile++) {
            DashbordActivity list = openTile(main, tile);
            assertEquals(SECTIONS[tile], ((TextView) list.findViewById(R.id.tv_toolbar_drawer)).getText().toString());
            assertEquals(SECTIONS[tile], lists.get(tile), subjects(list));
        }
        // After all six lists have been opened, the Home grid still holds its six tiles.
        assertEquals(6, ((RecyclerView) main.findViewById(R.id.recyclerView_home)).getAdapter().getItemCount());
    }

    @Test
    public void searchKeepsTheItemsWhoseSubjectContainsTheText() {
        MainActivity main = Host.login("P1001", "asha2024");
        String[][] searches = {{"sci", "Science"}, {"ENG", "English"}, {"Tim", "School timings"},
                {"back", "Welcome back"}, {"fee", "Term II fee reminder"}, {"day", "Sports Day"}};
        for (int tile = 0; tile < 6; tile++) {
            DashbordActivity list = openTile(main, tile);
            // The first tap on the search icon shows the text field; the tap at the end of the
            // loop closes it.
            list.findViewById(R.id.iv_search_drawer).performClick();
            EditText search = list.findViewById(R.id.et_search_drawer);
            assertTrue(search.isShown());
            // Case is ignored: "ENG" keeps "English" and "sci" keeps "Science". Each query matches
            // one subject per list.
            search.setText(searches[tile][0]);
            List<String> found = asList(searches[tile][1]);
            // Filtering finishes after setText returns, so the check is retried through
            // Host.waitFor.
            assertTrue(SECTIONS[tile], Host.waitFor(() -> found.equals(subjects(list))));
            list.findViewById(R.id.iv_search_drawer).performClick(); // closed again, as the next screen expects
        }
    }

    @Test
    public void searchResultsReachTheShownListOnlyOnTheUiThread() throws InterruptedException {
        MainActivity main = Host.login("P1001", "asha2024");
        String[] queries = {"sci", "ENG", "Tim", "back", "fee", "day"};
        for (int tile = 0; tile < 6; tile++) {
            RecyclerView.Adapter<?> shown = ((RecyclerView) openTile(main, tile).findViewById(R.id.recyclerView_dashbord)).getAdapter();
            int before = shown.getItemCount();
            // The framework's Filter (not Robolectric's same-thread stand-in): filtering on its worker thread.
            reflector(FilterReflector.class, ReflectionHelpers.callInstanceMethod(shown, "getFilter")).filter(queries[tile], null);
            // Polls for up to five seconds. It stops as soon as the count changes or the main
            // looper gets a queued message, such as the filter posting its result.
            long end = System.nanoTime() + 5_000_000_000L;
            while (shown.getItemCount() == before && shadowOf(Looper.getMainLooper()).isIdle() && System.nanoTime() < end) {
                Thread.sleep(5);
            }
            // The count must still be the old one: a result applied off the main thread would
            // already have changed it.
            assertEquals(SECTIONS[tile], before, shown.getItemCount());
            // Once the main looper runs, the posted result narrows the list to its one match.
            assertTrue(SECTIONS[tile], Host.waitFor(() -> shown.getItemCount() == 1));
        }
    }

    @ForType(Filter.class)
    interface FilterReflector {
        @Direct
        void filter(CharSequence constraint, Filter.FilterListener listener);
    }

    @Test
    public void datesKeepTheItemsFromTheFirstToTheLastDayChosen() {
        MainActivity main = Host.login("P1001", "asha2024");
        // E-mails dated c > b > a: [a, b], then [a, c], then [b, c].
        DashbordActivity email = openTile(main, 3);
        // The list is newest first, so dates.get(2) is the oldest (a) and dates.get(0) the newest
        // (c).
        List<String> dates = column(email, R.id.tv_date_circular_item);
        pick(email, dates.get(2), dates.get(1));
        assertEquals(asList("Report cards", "Welcome back"), subjects(email));
        // A null end leaves that field as last picked, so only the end date moves here. The
        // results show that both ends are inclusive.
        pick(email, null, dates.get(0));
        assertEquals(asList("Bus route", "Report cards", "Welcome back"), subjects(email));
        pick(email, dates.get(1), null);
        assertEquals(asList("Bus route", "Report cards"), subjects(email));

        // Homework and circulars take their own branches: a one-day range keeps that day's items.
        DashbordActivity homework = openTile(main, 1);
        // Index 2 is the oldest of the three homework rows; two of the rows share that day.
        String older = column(homework, R.id.tv_date_circular_item).get(2);
        pick(homework, older, older);
        assertEquals(asList("English", "Science"), subjects(homework));
        DashbordActivity circulars = openTile(main, 2);
        String newer = column(circulars, R.id.tv_date_circular_item).get(0);
        pick(circulars, newer, newer);
        assertEquals(asList("Fee schedule"), subjects(circulars));
    }

    @Test
    public void aChildWithNoItemsSeesTheServersMessage() {
        // This login's child has no items in any section, so each of the six lists must show its
        // own text.
        MainActivity main = Host.login("P2001", "dev2024");
        String[] messages = {"No assignments", "No homework", "No circulars", "No emails", "No SMS", "No news"};
        for (int tile = 0; tile < 6; tile++) {
            TextView noData = openTile(main, tile).findViewById(R.id.tv_no_data);
            assertEquals(SECTIONS[tile], View.VISIBLE, noData.getVisibility());
            assertEquals(messages[tile], noData.getText().toString());
        }
    }

    /** Taps the Home tile at that position and opens the dashboard it starts, once the server has answered. */
    public static DashbordActivity openTile(MainActivity main, int position) {
        // Waits for the Home list to exist before reading it.
        assertTrue(Host.waitFor(() -> main.findViewById(R.id.recyclerView_home) != null));
        RecyclerView home = main.findViewById(R.id.recyclerView_home);
        // A RecyclerView has view holders only for laid-out positions, so the tile is scrolled
        // into view and awaited before it is clicked.
        home.scrollToPosition(position);
        assertTrue(Host.waitFor(() -> home.findViewHolderForAdapterPosition(position) != null));
        home.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Robolectric only records the started Intent; Host.start builds the activity from it.
        DashbordActivity list = Host.start(shadowOf(main).getNextStartedActivity(), DashbordActivity.class);
        // The progress bar going away marks the server's answer as shown.
        assertTrue(Host.waitFor(() -> list.findViewById(R.id.pb_dashbord).getVisibility() == View.GONE));
        // The result is ignored; unlike the asserted wait above, this one cannot fail the test.
        Host.waitFor(() -> true);
        return list;
    }

    /** That text of every row shown, top to bottom. */
    public static List<String> column(DashbordActivity list, int id) {
        RecyclerView rows = list.findViewById(R.id.recyclerView_dashbord);
        List<String> texts = new ArrayList<>();
        // getChildCount counts only attached rows, so a list longer than the screen would be cut
        // short.
        for (int i = 0; i < rows.getChildCount(); i++) {
            texts.add(((TextView) rows.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    public static List<String> subjects(DashbordActivity list) {
        return column(list, R.id.tv_subject_circular_item);
    }

    /** Shows the date row if hidden and sets each given end of the range. */
    private static void pick(DashbordActivity list, String from, String to) {
        // Taps the calendar icon only when the date row is hidden, so a second pick on the same
        // screen does not tap it again.
        if (!list.findViewById(R.id.ll_filter_date_dashbord).isShown()) {
            list.findViewById(R.id.iv_calender_drawer).performClick();
        }
        if (from != null) {
            pick(list, R.id.et_from_date_dashbord, from);
        }
        if (to != null) {
            pick(list, R.id.et_to_date_dashbord, to);
        }
    }

    /** Taps a date field and sets dd-MM-yyyy in the picker it opens. */
    private static void pick(DashbordActivity list, int field, String date) {
        list.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Splits dd-MM-yyyy into day, month and year. DatePicker months start at 0, so "03"
        // (March) becomes 2.
        String[] day = date.split("-");
        picker.updateDate(Integer.parseInt(day[2]), Integer.parseInt(day[1]) - 1, Integer.parseInt(day[0]));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the dialog to close before another pick opens a new one.
        Host.waitFor(() -> !picker.isShowing());
        Host.waitFor(() -> true);
    }
}
