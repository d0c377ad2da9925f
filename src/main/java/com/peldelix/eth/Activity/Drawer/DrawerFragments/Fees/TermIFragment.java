/*
 * Shows one hard-coded tuition-fee row in a RecyclerView, using the shared fee layout and adapter.
 * onCreateView empties the fragment-owned list, attaches an adapter over it and lets
 * prepareFeesData add the row. A one-time circular reveal then plays on the first layout. Every
 * touch on the root view is consumed and reported to the listener when one is set.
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
import com.peldelix.eth.Class.OnFragmentTouched;
import com.peldelix.eth.R;

import java.util.ArrayList;
import java.util.List;

public class TermIFragment extends Fragment{

    /**
     * Package-private and not set in this class; it stays null unless assigned from the same
     * package.
     */
    OnFragmentTouched listener;

    private RecyclerView recyclerView_current_due;
    private FeesAdapter mAdapter;
    /**
     * The same list object the adapter reads, so adding to it and notifying is how rows reach the
     * screen.
     */
    private List<FeesItem> feesItemList = new ArrayList<>();
    private boolean Data_enter = true;

    /**
     * Public no-argument constructor the framework uses when it recreates the fragment.
     */
    public TermIFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the same layout as the other fee screens; it must contain
        // recyclerView_current_due, or the next calls fail on null.
        View rootView = inflater.inflate(R.layout.fragment_current_due, container, false);

        // The list field outlives the view, so it is emptied before the rows are added again.
        feesItemList.removeAll(feesItemList);

        recyclerView_current_due =  rootView.findViewById(R.id.recyclerView_current_due);

        // The adapter is given the list field that prepareFeesData fills next.
        mAdapter = new FeesAdapter(feesItemList);
        // The RecyclerView's size is declared independent of its items, so the notify in
        // prepareFeesData skips a relayout.
        recyclerView_current_due.setHasFixedSize(true);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView_current_due.setLayoutManager(mLayoutManager);
        recyclerView_current_due.setItemAnimator(new DefaultItemAnimator());
        recyclerView_current_due.setAdapter(mAdapter);

        // Must follow adapter creation, since prepareFeesData notifies mAdapter.
        prepareFeesData();

        rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Removing the listener before anything else keeps the reveal from replaying on
                // later layouts.
                v.removeOnLayoutChangeListener(this);

                // Centre sits 200 pixels left of the right edge, at the top edge.
                int cx = v.getRight() - 200;//coodinates of source view
                int cy = v.getTop();
                // For a 1080 by 1920 layout, hypot gives 2202.9 and the cast keeps 2202 as the
                // final radius.
                int radius = (int) Math.hypot(right, bottom);//this will give dst circle

                // create the animator for this view (the start radius is zero)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Runs only from Lollipop on; older devices show the laid-out view straight
                    // away.
                    Animator revealAnim = ViewAnimationUtils.createCircularReveal(v, cx, cy, 0, radius);
                    v.setVisibility(View.VISIBLE);
                    // Factor 2 slows the end of the 1500 ms reveal more than the default
                    // deceleration would.
                    revealAnim.setInterpolator(new DecelerateInterpolator(2f));
                    revealAnim.setDuration(1500);
                    // start the animation
                    revealAnim.start();
                }
            }
        });

        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (listener != null) {
                    listener.onFragmentTouched(TermIFragment.this, event.getX(), event.getY());
                }
                // Returning true consumes the touch, so nothing beneath the root view receives it.
                return true;
            }
        });

        return rootView;
    }

    private void prepareFeesData() {
        // The single row has 2580.000 in both the third and fourth positions and 0.000 in the
        // fifth. CurrentDue fills these positions with its expected, paid and due totals. Here
        // 2580.000 minus 2580.000 leaves the 0.000 shown.
        FeesItem feesItem = new FeesItem("1","TUITION FEE","2580.000","2580.000","0.000");
        feesItemList.add(feesItem);

        // Notifies the adapter created just before this method runs; calling it before
        // onCreateView sets mAdapter would throw.
        mAdapter.notifyDataSetChanged();

        Data_enter = false;

    }

}
