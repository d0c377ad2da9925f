/*
 * Shows notifications as rows of title, message and time. getTypeId turns a numeric notification
 * type into the Intent for the screen to open. refreshList swaps the whole backing list and
 * redraws every row. getTypeId is static and needs no adapter instance.
 */
package com.peldelix.eth.Activity.Notification;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldelix.eth.Activity.Dashbord.DashbordActivity;
import com.peldelix.eth.Activity.Drawer.MainActivity;
import com.peldelix.eth.R;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.MyViewHolder> {

    private Context context;
    /**
     * Replaced by refreshList; onBindViewHolder and getItemCount always read whichever list is
     * current.
     */
    private List<NotificationItem> notificationItems;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout ll_notification;
        public TextView tv_title_notification,tv_message_notification,tv_time_notification;

        public MyViewHolder(View view) {
            super(view);
            ll_notification = (LinearLayout) view.findViewById(R.id.ll_notification);
            tv_title_notification = (TextView) view.findViewById(R.id.tv_title_notification);
            tv_message_notification = (TextView) view.findViewById(R.id.tv_message_notification);
            tv_time_notification = (TextView) view.findViewById(R.id.tv_time_notification);
        }
    }

    public NotificationAdapter(Context context,List<NotificationItem> notificationItems) {
        this.context = context;
        this.notificationItems = notificationItems;
    }

    public void refreshList(List<NotificationItem> notificationItems){
        // clear() empties the list currently held, which is the caller's own list object, before
        // the reference is swapped. If the same list is passed in again, it is emptied first and
        // the adapter ends with no rows, so callers must pass a different list object.
        this.notificationItems.clear();
        this.notificationItems = notificationItems;
        // The whole list may have changed, so every visible row is rebound.
        notifyDataSetChanged();
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_notification, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        NotificationItem notificationItem = notificationItems.get(position);
        holder.tv_title_notification.setText(notificationItem.getTitle());
        holder.tv_message_notification.setText(notificationItem.getMessage());
        holder.tv_time_notification.setText(notificationItem.getTime());
        holder.ll_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Maps a type code to a target screen and copies the enrollment number into every Intent under
     * the same key.
     */
    public static Intent getTypeId(Context context,int type_id,String enrollment_no){
        Intent i;
        switch (type_id) {
            // Codes 0 to 5 all open DashbordActivity and differ only in the "id" extra, which
            // carries the code as a string. For example, type_id 3 yields id "3".
            case 0:
                i = new Intent(context, DashbordActivity.class);
                i.putExtra("id", "0");
                i.putExtra("i_dashbord_enrollment_no",enrollment_no);
                return i;
            case 1:
                i = new Intent(context, DashbordActivity.class);
                i.putExtra("id", "1");
                i.putExtra("i_dashbord_enrollment_no",enrollment_no);
                return i;
            case 2:
                i = new Intent(context, DashbordActivity.class);
                i.putExtra("id", "2");
                i.putExtra("i_dashbord_enrollment_no",enrollment_no);
                return i;
            case 3:
                i = new Intent(context, DashbordActivity.class);
                i.putExtra("id", "3");
                i.putExtra("i_dashbord_enrollment_no",enrollment_no);
                return i;
            case 4:
                i = new Intent(context, DashbordActivity.class);
                i.putExtra("id", "4");
                i.putExtra("i_dashbord_enrollment_no",enrollment_no);
                return i;
            case 5:
                i = new Intent(context, DashbordActivity.class);
                i.putExtra("id", "5");
                i.putExtra("i_dashbord_enrollment_no",enrollment_no);
                return i;

            // Any other code, such as -1 or 6, opens MainActivity and sets no "id" extra.
            default:
                i = new Intent(context, MainActivity.class);
                i.putExtra("i_dashbord_enrollment_no",enrollment_no);
                return i;
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows whichever list refreshList last installed.
        return notificationItems.size();
    }
}
