/*
 * Binds a list of attendance entries to rows of the item_attendance layout, showing each entry's
 * date beside a coloured badge and a label taken from its status code. The adapter keeps the
 * caller's list and reads it on every bind and count, so the list's current contents decide what
 * is shown.
 */
package com.peldelix.eth.Activity.Drawer.DrawerFragments.Attendance.RecyclerViewNeed;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldelix.eth.R;

import java.util.List;

public class AttendanceAdapter extends RecyclerView.Adapter<AttendanceAdapter.MyViewHolder> {

    /**
     * Assigned straight from the constructor without copying, so changes the caller makes show up
     * once the adapter is notified.
     */
    private List<AttendanceItem> attendanceItemList;
    private String mounth;

    /**
     * Looks up the row's three views once per inflated row, so binding a recycled row does not
     * search the view tree again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_date_attendance,tv_attendance;
        public ImageView iv_attendance;


        public MyViewHolder(View view) {
            super(view);
            iv_attendance = (ImageView) view.findViewById(R.id.iv_attendance);
            tv_date_attendance = (TextView) view.findViewById(R.id.tv_date_attendance);
            tv_attendance = view.findViewById(R.id.tv_attendance);
        }
    }

    public AttendanceAdapter(List<AttendanceItem> attendanceItemList, String mounth) {
        this.attendanceItemList = attendanceItemList;
        this.mounth = mounth;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets RecyclerView attach the row itself while the parent
        // still supplies the layout params.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_attendance, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        AttendanceItem attendanceItem = attendanceItemList.get(position);

        holder.tv_date_attendance.setText(attendanceItem.getDate());

        // TextUtils.equals compares without throwing on null, so a null status reaches the gray
        // "-" case. Every branch sets both the badge background and the label, because a recycled
        // holder still shows the previous row's state.
        if (TextUtils.equals("P",attendanceItem.getAttendance()))
        {
            holder.iv_attendance.setBackgroundResource(R.drawable.rounded_green);
            holder.tv_attendance.setText("Present");
        }
        else if (TextUtils.equals("A",attendanceItem.getAttendance()))
        {
            holder.iv_attendance.setBackgroundResource(R.drawable.rounded_red);
            holder.tv_attendance.setText("Absent");
        }
        else if (TextUtils.equals("H",attendanceItem.getAttendance()))
        {
            holder.iv_attendance.setBackgroundResource(R.drawable.rounded_orange);
            holder.tv_attendance.setText("Holiday");
        }
        else
        {
            holder.iv_attendance.setBackgroundResource(R.drawable.rounded_gray);
            holder.tv_attendance.setText("-");
        }
    }

    @Override
    public int getItemCount() {
        return attendanceItemList.size();
    }
}
