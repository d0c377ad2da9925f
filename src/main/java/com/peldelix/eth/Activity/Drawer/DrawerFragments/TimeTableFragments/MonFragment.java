/*
 * Lists the Monday entries of a weekly timetable. The first onCreateView of an instance runs
 * prepareWeekList, which copies each TimeTableFragment.weekItemList entry whose week string is
 * exactly "Monday" into this fragment's list. Later views of the same instance reuse that list
 * without scanning the source again. Each view gets a new WeekAdapter over the list inside a
 * vertical RecyclerView. The tv_week_time_table text is visible only when the list is empty.
 */
package com.peldelix.eth.Activity.Drawer.DrawerFragments.TimeTableFragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldelix.eth.Activity.Drawer.DrawerFragments.TimeTableFragment;
import com.peldelix.eth.Activity.Drawer.DrawerFragments.TimeTableFragments.RecyclerViewNeed.WeekAdapter;
import com.peldelix.eth.Activity.Drawer.DrawerFragments.TimeTableFragments.RecyclerViewNeed.WeekItem;
import com.peldelix.eth.R;

import java.util.ArrayList;
import java.util.List;

public class MonFragment extends Fragment {

    private WeekAdapter mAdapter;

    /**
     * Owned by this instance; each WeekAdapter built in onCreateView reads it by reference.
     */
    private List<WeekItem> weekList = new ArrayList<>();
    private RecyclerView recyclerView_week_time_table;
    private TextView tv_week_time_table;

    /**
     * Cleared by the first scan so that later onCreateView calls on this instance keep the list as
     * it is, without adding the same entries again.
     */
    private boolean Data_enter=true;

    public MonFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {




        View rootView = inflater.inflate(R.layout.fragment_week_time_table, container, false);

        recyclerView_week_time_table = (RecyclerView)rootView.findViewById(R.id.recyclerView_week_time_table);
        tv_week_time_table = (TextView)rootView.findViewById(R.id.tv_week_time_table);

        // Provisional; the check after the adapter is attached decides the final visibility.
        tv_week_time_table.setVisibility(View.VISIBLE);


        if(Data_enter){
            prepareWeekList();
        }

        // The RecyclerView was just inflated, so it needs an adapter on every call; setAdapter
        // also makes it load the current items.
        mAdapter = new WeekAdapter(weekList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView_week_time_table.setLayoutManager(mLayoutManager);
        recyclerView_week_time_table.setItemAnimator(new DefaultItemAnimator());
        recyclerView_week_time_table.setAdapter(mAdapter);


        // For example, no Monday entries keeps the text visible, and two entries hide it and show
        // two rows.
        if(weekList.isEmpty()) {
            tv_week_time_table.setVisibility(View.VISIBLE);
        }else {
            tv_week_time_table.setVisibility(View.GONE);

        }

        return rootView;
    }

    private void prepareWeekList() {

        // Preserves source order: [Monday A, Tuesday B, Monday C] gives [A, C]. equals is
        // case-sensitive, and a null week in any source entry throws NullPointerException at
        // toString.
        for (int i = 0; i < TimeTableFragment.weekItemList.size(); i++) {
            if(TimeTableFragment.weekItemList.get(i).getWeek().toString().equals("Monday")){
                weekList.add(TimeTableFragment.weekItemList.get(i));
            }
        }
        // On the scan made from a new instance's onCreateView, mAdapter is still null because it
        // is created after this returns, so this notify is skipped.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

        Data_enter=false;


    }
}
