/*
 * Shows the yearly fee rows from the static FeesFragment.feesItemList, followed by a computed
 * Total row. onCreateView clears this fragment's own list and binds an adapter to it.
 * prepareFeesData then copies the matching rows, sums their three amounts, appends the Total row
 * and notifies the adapter. After the first layout the view is revealed with a circular animation
 * on API 21 and above, and touches are passed to an OnFragmentTouched listener when one is set.
 */
package com.peldelix.eth.Activity.Drawer.DrawerFragments.Fees;

import android.animation.Animator;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.peldelix.eth.Activity.Drawer.DrawerFragments.Fees.RecyclerViewNeed.FeesAdapter;
import com.peldelix.eth.Activity.Drawer.DrawerFragments.Fees.RecyclerViewNeed.FeesItem;
import com.peldelix.eth.Activity.Drawer.DrawerFragments.FeesFragment;
import com.peldelix.eth.Class.OnFragmentTouched;
import com.peldelix.eth.R;

import java.util.ArrayList;
import java.util.List;

public class YearlyFeesFragment extends Fragment {

    private RecyclerView recyclerView_current_due;
    private FeesAdapter mAdapter;
    /**
     * The adapter holds this exact list object, so it is cleared and refilled in place. Replacing
     * it would leave the adapter showing the old list.
     */
    private List<FeesItem> feesItemList = new ArrayList<FeesItem>();

    private boolean Data_enter = true;

    /**
     * Touches are forwarded only when this is non-null.
     */
    OnFragmentTouched listener;
    /**
     * Running totals. They are reset at the start of each prepareFeesData, so rebuilding the view
     * never adds to old sums.
     */
    private double e_amount = 0, p_amount = 0, d_amount = 0;

    public YearlyFeesFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_current_due, container, false);

        // remove all data in arraylist
        feesItemList.removeAll(feesItemList);

        recyclerView_current_due = (RecyclerView) rootView.findViewById(R.id.recyclerView_current_due);

        // The list was cleared just before this. onCreateView can run again on the same fragment
        // instance, and without the clear the rows and Total would be appended a second time.
        mAdapter = new FeesAdapter(feesItemList);
        // Tells RecyclerView that its own size does not depend on the adapter contents, so content
        // changes skip a full relayout.
        recyclerView_current_due.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView_current_due.setLayoutManager(mLayoutManager);
        recyclerView_current_due.setItemAnimator(new DefaultItemAnimator());
        recyclerView_current_due.setAdapter(mAdapter);

        // set data to arraylist
        prepareFeesData();

        /** Fragment Animation **/
        rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // its necessary to remove the listener here
                v.removeOnLayoutChangeListener(this);
                // reveal starts near the top right corner
                int cx = v.getRight() - 200;
                // The reveal starts on the view's top edge.
                int cy = v.getTop();
                // The distance from the origin to the bottom-right corner, which covers the whole
                // view. For example, right 1080 and bottom 1920 give a radius of about 2202.
                int radius = (int) Math.hypot(right, bottom);

                // createCircularReveal exists only from API 21. Older devices show the view
                // without any animation.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Animator reveal = ViewAnimationUtils.createCircularReveal(v, cx, cy, 0, radius);
                    v.setVisibility(View.VISIBLE);
                    reveal.setInterpolator(new DecelerateInterpolator(2f)); //Adds a pop to circular reveal
                    reveal.setDuration(1500);
                    reveal.start();
                }
            }
        });

        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (listener != null) {
                    listener.onFragmentTouched(YearlyFeesFragment.this, event.getX(), event.getY());
                }
                // Returning true consumes every touch, so the event is not passed on to parent
                // views.
                return true;
            }
        });


        return rootView;
    }

    private void prepareFeesData() {

        e_amount = 0;
        p_amount = 0;
        d_amount = 0;

        // Reads the static list filled by FeesFragment. If that list is empty, only a Total row of
        // zeros appears.
        for (int i = 0; i < FeesFragment.feesItemList.size(); i++) {
            // The match is exact and case-sensitive, and a null term description would throw
            // NullPointerException here.
            if (FeesFragment.feesItemList.get(i).getTerm_desc().toString().equals("YEARLY FEES")) {
                // get total of amount
                e_amount = e_amount + Double.parseDouble(FeesFragment.feesItemList.get(i).getExpected_amount());
                // Each amount must parse as a double. For example, rows ("1000","600","400") and
                // ("500","500","0") give totals of 1500.0, 1100.0 and 400.0.
                p_amount = p_amount + Double.parseDouble(FeesFragment.feesItemList.get(i).getPaid_amount());
                d_amount = d_amount + Double.parseDouble(FeesFragment.feesItemList.get(i).getDue_amount());

                // The same FeesItem objects are added, not copies, so a setter call on one shows
                // in both lists.
                feesItemList.add(FeesFragment.feesItemList.get(i));
            }
        }

        // The double totals become strings through concatenation, so they show as "1500.0" even
        // when the inputs were "1000". The row goes last, which FeesAdapter relies on to bold it.
        feesItemList.add(new FeesItem("", "Total", e_amount + "", p_amount + "", d_amount + ""));

        // The adapter is already set when this is called from onCreateView. The check only matters
        // for a call made before it exists.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

        Data_enter = false;
    }

}
