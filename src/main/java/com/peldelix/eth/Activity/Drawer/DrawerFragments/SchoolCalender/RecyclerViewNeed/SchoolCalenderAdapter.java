/*
 * Shows school calendar entries in a RecyclerView. The adapter holds a list of SchoolCalenderItem
 * and inflates one item_school_calender row per position it is asked for. It binds each entry's
 * description and date into that row's text views. MyViewHolder looks up the row's child views
 * once, so binding does not search the layout again. delete shrinks the same list the adapter
 * reads from, then reports which position went away.
 */
package com.peldelix.eth.Activity.Drawer.DrawerFragments.SchoolCalender.RecyclerViewNeed;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldelix.eth.R;

import java.util.List;

public class SchoolCalenderAdapter extends RecyclerView.Adapter<SchoolCalenderAdapter.MyViewHolder> {

    /**
     * Held by reference, not copied: removals made through delete are seen by whoever passed the
     * list in. Changes the caller makes reach the screen only after a notify call on this adapter.
     */
    private List<SchoolCalenderItem> calenderItemList;

    public SchoolCalenderAdapter(List<SchoolCalenderItem> calenderItemList) {
        this.calenderItemList = calenderItemList;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so the row takes the parent's layout params while RecyclerView
        // itself decides when to add the row.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_school_calender, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // RecyclerView passes a position from 0 to getItemCount() - 1, so it indexes the list
        // directly.
        final SchoolCalenderItem schoolCalenderItem = calenderItemList.get(position);

        holder.tv_title_school_calender_item.setText(schoolCalenderItem.getDiscription());
        holder.tv_date_school_calender_item.setText(schoolCalenderItem.getDate());

        // Applied on every bind with one fixed colour, so every row's button has the same tint
        // whether its holder is new or recycled.
        holder.fab_school_calender_item.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#3f4aa4")));

    }

    /**
     * Removes the entry and then signals the removal, so the RecyclerView animates the row out and
     * moves later rows up one position. The list must shrink first because the RecyclerView reads
     * getItemCount while it handles the update. A position outside 0 to size - 1 makes List.remove
     * throw IndexOutOfBoundsException.
     */
    public void delete(int position) {
        calenderItemList.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public int getItemCount() {
        return calenderItemList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_title_school_calender_item, tv_date_school_calender_item, tv_dis_school_calender_item;
        public RelativeLayout rl_school_calender_item;
        public CardView card_school_calender_item;
        public FloatingActionButton fab_school_calender_item;

        /**
         * Each lookup is cast to its widget type; a layout lacking one of these ids leaves that
         * field null.
         */
        public MyViewHolder(View view) {
            super(view);
            rl_school_calender_item = (RelativeLayout) view.findViewById(R.id.rl_school_calender_item);
            fab_school_calender_item = (FloatingActionButton) view.findViewById(R.id.fab_school_calender_item);
            tv_title_school_calender_item = (TextView) view.findViewById(R.id.tv_title_school_calender_item);
            tv_date_school_calender_item = (TextView) view.findViewById(R.id.tv_date_school_calender_item);
            card_school_calender_item= (CardView) view.findViewById(R.id.card_school_calender_item);

        }
    }


}
