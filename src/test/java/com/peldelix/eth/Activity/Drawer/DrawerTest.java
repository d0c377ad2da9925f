/*
 * Tests of the navigation drawer in MainActivity: which menu items a parent's privileges give,
 * what each item opens, logout, and choosing another child from the header list. Items are chosen
 * by calling onNavigationItemSelected with the menu item of a given id. Screens are checked
 * through the fragment in container_body and the toolbar title. Choosing a child is checked
 * through the header texts and the values stored in LoginActivity.sharedPreferencesDatabase. tap()
 * is public so other tests can tap a RecyclerView row.
 */
package com.peldelix.eth.Activity.Drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.peldelix.eth.Activity.Dashbord.DashbordActivityTest;
import com.peldelix.eth.Activity.LoginActivity;
import com.peldelix.eth.Host;
import com.peldelix.eth.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    @Test
    public void menuHoldsThePrivilegedItemsAndEachOpensItsScreen() throws Exception {
        MainActivity main = Host.login("P1001", "asha2024");
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        // The first parent holds every privilege, so all items appear, in menu order.
        assertEquals(Arrays.asList("Home", "Attendance", "School Calendar", "Learning Management..", "Progress Card",
                "Class Time Table", "Fees", "Gallery", "Communication", "School Website", "Logout"), titles(main));

        // Each entry is a menu id, a toolbar title and a fragment class name. The toolbar title
        // can differ from the item's title, as with Time-Table. Home comes last, so the loop ends
        // back on it.
        String[][] screens = {{"1", "Attendance", "AttendanceFragment"}, {"2", "School Calendar", "SchoolCalenderFragment"},
                {"5", "Time-Table", "TimeTableFragment"}, {"6", "Fees", "FeesFragment"}, {"7", "Gallery", "GalleryAlbumFragment"},
                {"8", "Communication", "CommunicationFragment"}, {"0", "Home", "HomeFragment"}};
        for (String[] screen : screens) {
            main.onNavigationItemSelected(menu.findItem(Integer.parseInt(screen[0])));
            // The fragment is matched by simple class name, and the toolbar text is read only once
            // that fragment is shown.
            assertTrue(screen[2], Host.waitFor(() -> shown(main).getClass().getSimpleName().equals(screen[2])));
            assertEquals(screen[1], ((TextView) main.findViewById(R.id.tv_toolbar_main)).getText().toString());
            // Waiting until no progress bar turns lets one screen's request finish before the next
            // item is chosen; the result is not asserted.
            Host.waitFor(() -> !spinning(shown(main).getView()));
        }

        // These ids open no fragment but start an ACTION_VIEW intent. Each URL is fetched over the
        // network and must answer 200.
        for (int id : new int[]{3, 4, 89}) {
            main.onNavigationItemSelected(menu.findItem(id));
            Intent view = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            HttpURLConnection page = (HttpURLConnection) new URL(view.getDataString()).openConnection();
            assertEquals(view.getDataString(), 200, page.getResponseCode());
            page.disconnect();
        }

        // Id 90 logs out: the activity finishes and LoginActivity is the next activity started.
        main.onNavigationItemSelected(menu.findItem(90));
        assertTrue(Host.waitFor(main::isFinishing));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // A parent with a list of its own sees only those items.
        assertEquals(Arrays.asList("Home", "Attendance", "School Calendar", "Class Time Table", "Fees", "Communication",
                "School Website", "Logout"), titles(Host.login("P2001", "dev2024")));
    }

    private static List<String> titles(MainActivity main) {
        // Reads the title of each item in the drawer menu, in menu order.
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            titles.add(menu.getItem(i).getTitle().toString());
        }
        return titles;
    }

    @Test
    public void choosingTheSecondChildShowsItAndStoresItsClassAndEnrollment() {
        MainActivity main = Host.login("P1001", "asha2024");
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        // The hamburger toggle still follows the drawer beside the header's own listener.
        assertEquals(1f, ((DrawerArrowDrawable) ((Toolbar) main.findViewById(R.id.toolbar)).getNavigationIcon()).getProgress(), 0f);

        View header = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        RecyclerView children = header.findViewById(R.id.recyclerView_nav_header_profiles);
        header.findViewById(R.id.ll_more_profile).performClick();
        // Two rows, one per child, once the header list's answer is in.
        assertTrue(Host.waitFor(() -> children.getChildCount() == 2));
        // Listing the children does not change the chosen one.
        assertEquals("E1001", stored("enrollment_no"));
        assertEquals("C5A", stored("class_id"));

        // tap() sends touch events, since the row listener reacts to touches only.
        tap(children, 1);
        assertEquals("Kiran Rao", ((TextView) header.findViewById(R.id.tv_nav_header)).getText().toString());
        assertEquals("E1002", ((TextView) header.findViewById(R.id.tv_en_no_nav_header)).getText().toString());
        assertEquals("E1002", stored("enrollment_no"));
        assertEquals("C3B", stored("class_id"));
        // Choosing the child opened its profile; its answer comes before moving on.
        assertTrue(Host.waitFor(() -> main.findViewById(R.id.pb_profile_info).getVisibility() == View.GONE));

        // The screens now serve the chosen child: Kiran's homework.
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(0));
        // Tile 1 must list the chosen child's subjects, since its enrollment and class replaced
        // the first child's.
        assertEquals(Arrays.asList("Maths", "Hindi"),
                DashbordActivityTest.subjects(DashbordActivityTest.openTile(main, 1)));
    }

    private static String stored(String key) {
        return LoginActivity.sharedPreferencesDatabase.getData(key);
    }

    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    /** True while a progress bar of the screen (not of its rows' pictures) turns: its answer has not come. */
    private static boolean spinning(View view) {
        // A progress bar counts only while shown, so the hidden bars of loaded screens do not. The
        // search stops at the first turning bar.
        boolean turns = view instanceof ProgressBar && view.isShown();
        // RecyclerView subtrees are skipped, so the bars of row pictures are not taken for the
        // screen's own.
        for (int i = 0; !turns && view instanceof ViewGroup && !(view instanceof RecyclerView) && i < ((ViewGroup) view).getChildCount(); i++) {
            turns = spinning(((ViewGroup) view).getChildAt(i));
        }
        return turns;
    }

    /** A finger's tap on a row: RecyclerItemClickListener reacts to touches only. */
    public static void tap(RecyclerView list, int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // getX and getY include any translation, giving the row's centre as the list sees it. A
        // DOWN and then an UP 50 ms later make a short tap, not a long press.
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // waitFor with an always-true condition, called after the touch for its wait only, with
        // its result ignored.
        Host.waitFor(() -> true);
    }
}
