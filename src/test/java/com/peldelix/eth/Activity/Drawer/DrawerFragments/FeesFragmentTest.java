/*
 * Robolectric tests that log in, open Fees from the drawer and read what the screen shows. Each
 * one reads the term spinner held in MainActivity's static spinner_toolbar_main, and the rows of
 * the recyclerView_current_due list that rows() turns into "type expected paid due" strings. The
 * tests wait on both through Host.waitFor, since the fee answer comes in after the screen opens.
 * They cover switching terms, reopening the screen, a child with no fees, the bold Total row, and
 * a reply that arrives after the screen was left.
 */
package com.peldelix.eth.Activity.Drawer.DrawerFragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.peldelix.eth.Activity.Drawer.MainActivity;
import com.peldelix.eth.Host;
import com.peldelix.eth.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeesFragmentTest {

    /** Drawer id of Fees: FEES is privilege 5, added as 5 + 1. */
    private static final int FEES = 6;

    @Test
    public void chosenTermShowsItsFeesAndTheirTotal() {
        MainActivity main = openFees("P1001", "asha2024");
        // The spinner holds one entry per term. Its count is waited for because it fills only
        // after the answer.
        assertTrue(Host.waitFor(() -> MainActivity.spinner_toolbar_main.getCount() == 2));
        assertEquals("TERM I", MainActivity.spinner_toolbar_main.getItemAtPosition(0));
        assertEquals("TERM II", MainActivity.spinner_toolbar_main.getItemAtPosition(1));

        // The Total row adds up each column, so for the first term 2580.00 + 900.00 gives 3480.0
        // expected and 0.0 due. Total prints one decimal place where fee rows print two, and the
        // strings must match exactly.
        List<String> termOne = Arrays.asList("TUITION FEE 2580.00 2580.00 0.00",
                "TRANSPORT FEE 900.00 900.00 0.00", "Total 3480.0 3480.0 0.0");
        assertTrue(Host.waitFor(() -> termOne.equals(rows(main))));

        // Choosing the second term must replace the list, not add to it. Here 450.50 paid against
        // 900.00 leaves 449.50 due, and the Total gives 450.5 paid and 3480.0 − 450.5 = 3029.5
        // due.
        MainActivity.spinner_toolbar_main.setSelection(1);
        List<String> termTwo = Arrays.asList("TUITION FEE 2580.00 0.00 2580.00",
                "TRANSPORT FEE 900.00 450.50 449.50", "Total 3480.0 450.5 3029.5");
        // The current rows serve as the failure message, so a mismatch shows what the screen held.
        assertTrue(String.valueOf(rows(main)), Host.waitFor(() -> termTwo.equals(rows(main))));

        // Opening Fees again fetches the rows anew: no term and no fee row is counted twice.
        select(main, FEES);
        assertTrue(Host.waitFor(() -> termOne.equals(rows(main))));
        // Two entries, not four: reopening rebuilds the term list instead of appending to it.
        assertEquals(2, MainActivity.spinner_toolbar_main.getCount());
    }

    @Test
    public void childWithoutFeesGetsTheServersMessage() {
        MainActivity main = openFees("P2001", "dev2024");
        // The no-data view does not exist until the fragment's view is built, hence the null check
        // before isShown.
        assertTrue(Host.waitFor(() -> main.findViewById(R.id.tv_no_data_fees) != null
                && main.findViewById(R.id.tv_no_data_fees).isShown()));
        TextView noData = main.findViewById(R.id.tv_no_data_fees);
        assertEquals("No fee details", noData.getText().toString());
        // With no fees, the spinner holds no term.
        assertEquals(0, MainActivity.spinner_toolbar_main.getCount());
    }

    @Test
    public void onlyTheTotalRowIsBoldAndWithoutItsLine() {
        MainActivity main = openFees("P1001", "asha2024");
        // Three rows are the two fees plus Total. Waiting on the count ensures all three are laid
        // out before children are read by index.
        assertTrue(Host.waitFor(() -> rows(main).size() == 3));
        RecyclerView list = main.findViewById(R.id.recyclerView_current_due);
        for (int i = 0; i < 3; i++) {
            // Only the third child, the Total row, is expected bold and without its line.
            assertTotal(list.getChildAt(i), i == 2);
        }
        // The Total row's holder bound again to a fee row, as when the list recycles it.
        RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(2));
        // Binding position 0 into the holder that showed Total checks that the adapter resets the
        // bold text and the line's visibility, not only sets them for Total. Otherwise a recycled
        // view would keep Total's look.
        list.getAdapter().bindViewHolder(holder, 0);
        assertTotal(holder.itemView, false);
    }

    @Test
    public void aReplyAfterLeavingFeesAddsNoRows() throws Exception {
        MainActivity main = Host.login("P1001", "asha2024");
        select(main, FEES);
        // Leaving for Home and choosing Fees again starts a second fetch while the first may still
        // be on its way.
        select(main, 0);
        select(main, FEES);
        assertTrue(Host.waitFor(() -> MainActivity.spinner_toolbar_main.getCount() == 2));
        Thread.sleep(500); // the first reply arrives too
        MainActivity.spinner_toolbar_main.setSelection(1);
        // Once both replies are in, the second term must show exactly its two fees and Total. A
        // late first reply that appended rows would lengthen the list.
        assertTrue(String.valueOf(rows(main)), Host.waitFor(() -> rows(main).equals(Arrays.asList(
                "TUITION FEE 2580.00 0.00 2580.00", "TRANSPORT FEE 900.00 450.50 449.50", "Total 3480.0 450.5 3029.5"))));
    }

    /**
     * When total is true, the ll_total_fees line must be GONE and all four texts must use
     * Typeface.DEFAULT_BOLD. Otherwise the line must be VISIBLE and none of the texts bold.
     */
    private static void assertTotal(View row, boolean total) {
        assertEquals(total ? View.GONE : View.VISIBLE, row.findViewById(R.id.ll_total_fees).getVisibility());
        for (int id : new int[] {R.id.tv_fee_type_fees, R.id.tv_expected_amount_fees, R.id.tv_paid_fees_fees, R.id.tv_due_amount_fees}) {
            assertEquals(total, ((TextView) row.findViewById(id)).getTypeface() == Typeface.DEFAULT_BOLD);
        }
    }

    /**
     * Logs in and chooses Fees without waiting, so callers wait on whatever they read.
     */
    private static MainActivity openFees(String parentId, String password) {
        MainActivity main = Host.login(parentId, password);
        select(main, FEES);
        return main;
    }

    private static void select(MainActivity main, int id) {
        // Calls the activity's selection handler directly with the drawer menu item of that id, as
        // a tap on the item would.
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(id));
    }

    /** The shown fee rows, each as "type expected paid due". */
    private static List<String> rows(MainActivity main) {
        List<String> rows = new ArrayList<>();
        RecyclerView list = main.findViewById(R.id.recyclerView_current_due);
        // The null check lets rows() be polled before the list is inflated, giving an empty list.
        // Only laid-out children are read, not every adapter item.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(text(row, R.id.tv_fee_type_fees) + " " + text(row, R.id.tv_expected_amount_fees) + " "
                    + text(row, R.id.tv_paid_fees_fees) + " " + text(row, R.id.tv_due_amount_fees));
        }
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
