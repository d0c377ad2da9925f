/*
 * Binds a list of WeekItem timetable entries to rows that show an id, a title and a "from to" time
 * range. It also colours a side strip by comparing each entry with the phone's current weekday and
 * clock. RecyclerView calls onCreateViewHolder to inflate item_time_table, then onBindViewHolder
 * for each position. The adapter keeps the caller's list and reads it by position, so changes to
 * that list show only after the caller notifies the adapter.
 */
package com.peldelix.eth.Activity.Drawer.DrawerFragments.TimeTableFragments.RecyclerViewNeed;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldelix.eth.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WeekAdapter extends RecyclerView.Adapter<WeekAdapter.MyViewHolder> {

    /**
     * Held by reference and not copied; getItemCount and onBindViewHolder both read this same
     * list.
     */
    private List<WeekItem> weekItemList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_id_time_table_item,tv_title_time_table_item,tv_time_time_table_item;
        public View view_color;

        public MyViewHolder(View view) {
            super(view);
            tv_id_time_table_item = (TextView) view.findViewById(R.id.tv_id_time_table_item);
            tv_title_time_table_item = (TextView) view.findViewById(R.id.tv_title_time_table_item);
            tv_time_time_table_item = (TextView) view.findViewById(R.id.tv_time_time_table_item);
            view_color = (View) view.findViewById(R.id.view_color);
        }
    }

    public WeekAdapter(List<WeekItem> weekItemList) {
        this.weekItemList = weekItemList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_time_table, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        WeekItem weekItem = weekItemList.get(position);
        holder.tv_id_time_table_item.setText(weekItem.getId());
        holder.tv_title_time_table_item.setText(weekItem.getTitle());
        holder.tv_time_time_table_item.setText(weekItem.getFrom_time()+" to "+weekItem.getTo_time());

        // "EEEE" gives the full weekday name in the default locale, so getWeek() must use the same
        // spelling and language for an entry to count as today. TextUtils.equals also treats two
        // nulls as equal.
        SimpleDateFormat week_sdf = new SimpleDateFormat("EEEE");
        Calendar currentCalender = Calendar.getInstance(Locale.getDefault());
        String dayofweek = week_sdf.format(currentCalender.getTime());
        if (TextUtils.equals(dayofweek,weekItem.getWeek())){
            try {

                // "kk" is the 24-hour field, running from 1 to 24. Parsing only hours and minutes
                // puts all three dates on the same default day, so the comparisons below measure
                // time of day alone.
                SimpleDateFormat timeFormatter = new SimpleDateFormat("kk:mm");

                SimpleDateFormat sourceFormat = new SimpleDateFormat("kk:mm");
                // Formatting the current time and parsing it back removes its date part, so it
                // compares with the entry times on equal terms.
                String phone_time = sourceFormat.format(new Date()).toString();

                Date from_time = timeFormatter.parse(weekItem.getFrom_time());
                Date to_time = timeFormatter.parse(weekItem.getTo_time());
                // Example: an entry from 09:00 to 10:00 checked at 09:30 is neither after nor
                // before, so it takes the last branch. At exactly 09:00 or 10:00 it does too,
                // because after and before are strict.
                Date current_time = timeFormatter.parse(phone_time);

                // upcoming, finished, or currently running
                if (from_time.after(current_time)){
                    holder.view_color.setBackgroundColor(Color.parseColor("#FFF18400"));
                }else if (to_time.before(current_time)){
                    holder.view_color.setBackgroundColor(Color.parseColor("#FFD40303"));
                }else{
                    holder.view_color.setBackgroundColor(Color.parseColor("#FF00C106"));
                }


            } catch (ParseException e) {
                // An unparseable from or to time lands here, and no colour is set for this row.
                e.printStackTrace();
            }
        }else{
            // Entries for any other weekday get this one colour whatever their times.
            holder.view_color.setBackgroundColor(Color.parseColor("#747474"));
        }
    }

    @Override
    public int getItemCount() {
        return weekItemList.size();
    }
}
