/*
 * Tests of the profile screen reached from the drawer header, and of its nursing tab. The
 * integration tests log in, click the header photo or a child row in the header list, then read
 * the fragment in container_body through shownProfile(), which waits for its tabs. The nursing
 * tests skip the server: they set ProfileFragment's static s_bloodgroup, s_weight and s_height,
 * then build a fresh NursingFragment inside an EditProfileActivity for each case. Those fields
 * must therefore be set before nursing() is called. The refusal test rewrites the stored parent_id
 * so the server answers with an error.
 */
package com.peldelix.eth.Activity.Drawer.DrawerFragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.peldelix.eth.Activity.Drawer.DrawerFragments.ProfileTabFragments.NursingFragment;
import com.peldelix.eth.Activity.Drawer.MainActivity;
import com.peldelix.eth.Activity.EditProfileActivity;
import com.peldelix.eth.Activity.LoginActivity;
import com.peldelix.eth.Host;
import com.peldelix.eth.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {

    @Test
    public void headerPhotoAndChildListOpenTheProfile() {
        MainActivity main = Host.login("P1001", "asha2024");
        View header = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        // Clicking the header photo opens the profile of the child stored at login.
        header.findViewById(R.id.iv_img_nav_header).performClick();
        View profile = shownProfile(main, "Asha Rao");
        assertEquals("Ravi Rao", text(profile, R.id.tv_father_name_personal_info));
        assertEquals("12 Lake Road, Pune 411001", text(profile, R.id.tv_address));
        ((TabLayout) profile.findViewById(R.id.tabs)).getTabAt(2).select();
        assertTrue(Host.waitFor(() -> profile.findViewById(R.id.tv_bmi_nursing) != null));
        assertEquals("B+", text(profile, R.id.tv_blood_group_nursing));
        assertEquals("B+, AB+", text(profile, R.id.tv_you_can_give_to_blood_group_nursing));
        assertEquals("16.58", text(profile, R.id.tv_bmi_nursing));
        profile.findViewById(R.id.fab_edit_profile).performClick();
        // The edit button only fires an intent. Host.start turns that intent into the started
        // activity so its toolbar title can be read.
        EditProfileActivity edit = Host.start(shadowOf(main).getNextStartedActivity(), EditProfileActivity.class);
        assertEquals("Edit Profile", edit.getSupportActionBar().getTitle().toString());

        // This opens the header's list of children. Its rows come with an answer, so the second
        // row is waited for.
        header.findViewById(R.id.ll_more_profile).performClick();
        RecyclerView children = header.findViewById(R.id.recyclerView_nav_header_profiles);
        assertTrue(Host.waitFor(() -> children.findViewHolderForAdapterPosition(1) != null));
        View row = children.findViewHolderForAdapterPosition(1).itemView;
        // The touch lands at the row's centre, its left and top in the list plus half its size. A
        // DOWN and then an UP 50 ms later make a tap delivered as touch events.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        children.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        children.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals("III - B", text(shownProfile(main, "Kiran Rao"), R.id.tv_class_profile));
        // Choosing the child stores its enrollment number in the shared preferences, replacing the
        // first child's.
        assertEquals("E1002", LoginActivity.sharedPreferencesDatabase.getData("enrollment_no"));
    }

    @Test
    public void nursingTabGivesBloodGroupsAndBmi() {
        // Each entry reads "group/can give to/can receive from" and is split on "/". For "B+/B+,
        // AB+/B+, B-, O+, O-", a B+ child gives to "B+, AB+" and receives from "B+, B-, O+, O-".
        String[] groups = {"A+/A+, AB+/A+, A-, O+, O-", "A-/A-, A+, AB-, AB+/A-, O-",
                "B+/B+, AB+/B+, B-, O+, O-", "B-/B-, B+, AB-, AB+/B-, O-", "O+/O+, A+, B+, AB+/O+, O-",
                "O-/All blood types/O- only", "AB+/AB+ Only/All blood types", "AB-/AB-, AB+/AB-, A-, B-, O-"};
        EditProfileActivity host = Robolectric.setupActivity(EditProfileActivity.class);
        ProfileFragment.s_weight = "60";
        ProfileFragment.s_height = "165";
        // The empty suffix and "ve" cover both spellings of each group, such as "O-" and "O-ve",
        // and both must yield the same lists.
        for (String suffix : new String[]{"", "ve"}) {
            for (String group : groups) {
                String[] g = group.split("/");
                ProfileFragment.s_bloodgroup = g[0] + suffix;
                View nursing = nursing(host);
                assertEquals(g[0] + suffix, g[1], text(nursing, R.id.tv_you_can_give_to_blood_group_nursing));
                assertEquals(g[0] + suffix, g[2], text(nursing, R.id.tv_you_can_receive_from_blood_group_nursing));
                // The BMI is the same in every case: weight 60 over height 165 taken as 1.65
                // squared is 60 / 2.7225 = 22.038…, shown to two places as 22.04.
                assertEquals("22.04", text(nursing, R.id.tv_bmi_nursing));
            }
        }
    }

    @Test
    public void nursingTabWithoutWeightOrHeightLeavesTheBmiEmpty() {
        EditProfileActivity host = Robolectric.setupActivity(EditProfileActivity.class);
        ProfileFragment.s_bloodgroup = "B+";
        // an empty weight, or the fields as a restarted app finds them
        for (String weight : new String[]{"", null}) {
            ProfileFragment.s_weight = weight;
            ProfileFragment.s_height = weight == null ? null : "140";
            assertEquals("", text(nursing(host), R.id.tv_bmi_nursing));
        }
    }

    @Test
    public void profileTheServerRefusesShowsItsMessage() {
        MainActivity main = Host.login("P1001", "asha2024");
        // Overwriting parent_id after login pairs the stored child with a parent it does not
        // belong to, and the profile request that follows is refused.
        LoginActivity.sharedPreferencesDatabase.addData("parent_id", "P2001"); // the child is not this parent's
        ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.iv_img_nav_header).performClick();
        assertTrue(Host.waitFor(() -> main.findViewById(android.support.design.R.id.snackbar_text) != null));
        // The refusal text appears in a Snackbar inside the profile's coordinator layout.
        assertEquals("Student not found", text(main.findViewById(R.id.CoordinatorLayout_profile), android.support.design.R.id.snackbar_text));
        // The progress bar must be hidden once the refusal is in, not left turning.
        assertEquals(View.GONE, main.findViewById(R.id.pb_profile_info).getVisibility());
    }

    /**
     * Puts a new NursingFragment in place of the host's content and commits it with commitNow, so
     * its view exists when returned. EditProfileActivity serves only as a host with a fragment
     * manager.
     */
    private static View nursing(EditProfileActivity host) {
        NursingFragment fragment = new NursingFragment();
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    /** The profile shown for that child, once its tabs are there. */
    private static View shownProfile(MainActivity main, String name) {
        // Runs the fragment transaction started by the click, so container_body already holds the
        // profile fragment.
        main.getSupportFragmentManager().executePendingTransactions();
        View profile = main.getSupportFragmentManager().findFragmentById(R.id.container_body).getView();
        // The name is checked at once, before any wait. tv_address exists only once the tab pages
        // are built.
        assertEquals(name, text(profile, R.id.tv_name_profile));
        assertTrue(Host.waitFor(() -> profile.findViewById(R.id.tv_address) != null));
        return profile;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
