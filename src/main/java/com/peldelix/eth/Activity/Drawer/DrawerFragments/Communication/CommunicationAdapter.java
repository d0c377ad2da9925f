/*
 * Shows one row per communication thread, with its subject, teacher name and message rendered from
 * HTML, plus the teacher's first letter as a text avatar. Tapping a row starts
 * CommunicationMsgActivity. The thread ids and teacher details travel as intent extras, which that
 * activity reads in onCreate. randomColor is a standalone helper that builds a random colour from
 * HSL values.
 */
package com.peldelix.eth.Activity.Drawer.DrawerFragments.Communication;

import android.content.Context;
import android.content.Intent;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldelix.eth.Activity.Drawer.DrawerFragments.Communication.CommunicationMsg.CommunicationMsgActivity;
import com.peldelix.eth.Class.CircleImageView;
import com.peldelix.eth.R;

import java.util.List;

public class CommunicationAdapter extends RecyclerView.Adapter<CommunicationAdapter.MyViewHolder> {

    private List<CommunicationItem> communicationItems;
    /**
     * Used only to start the message screen. The intent carries no new-task flag, so this is
     * expected to be an Activity context.
     */
    private Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_latter_communication, tv_subject_communication, tv_teacher_name_communication, tv_desc_communication;
        public CircleImageView iv_communication_item;
        public LinearLayout ll_communication;

        public MyViewHolder(View view) {
            super(view);
            ll_communication = (LinearLayout) view.findViewById(R.id.ll_communication);
            iv_communication_item = (CircleImageView) view.findViewById(R.id.iv_communication_item);
            tv_latter_communication = (TextView) view.findViewById(R.id.tv_latter_communication);
            tv_subject_communication = (TextView) view.findViewById(R.id.tv_subject_communication);
            tv_teacher_name_communication = view.findViewById(R.id.tv_teacher_name_communication);
            tv_desc_communication = view.findViewById(R.id.tv_desc_communication);
        }
    }

    public CommunicationAdapter(Context context, List<CommunicationItem> communicationItems) {
        this.context = context;
        this.communicationItems = communicationItems;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_communication, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final CommunicationItem communicationItem = communicationItems.get(position);

        holder.tv_subject_communication.setText(Html.fromHtml(communicationItem.getSubject()));
        holder.tv_teacher_name_communication.setText(Html.fromHtml(communicationItem.getTeacher_name()));
        holder.tv_desc_communication.setText(Html.fromHtml(communicationItem.getMessage()));
        // A new listener is set on every bind and captures the final item, so a recycled row
        // always opens the thread it currently shows.
        holder.ll_communication.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keys here must match the ones CommunicationMsgActivity reads. That activity
                // casts each extra to String, so every value has to be put as a String or the cast
                // fails there.
                Intent i = new Intent(context, CommunicationMsgActivity.class);
                i.putExtra("communication_id", communicationItem.getCommunication_id());
                i.putExtra("old_communication_id", communicationItem.getOld_communication_id());
                i.putExtra("teacher_name", communicationItem.getTeacher_name());
                i.putExtra("teacher_id", communicationItem.getTeacher_id());
                context.startActivity(i);
            }
        });

        // substring(0, 1) throws StringIndexOutOfBoundsException on an empty name. A name such as
        // "Abc" gives "A".
        String firstLetter = communicationItem.getTeacher_name().substring(0, 1);

        holder.tv_latter_communication.setText(firstLetter);
    }

    @Override
    public int getItemCount() {
        return communicationItems.size();
    }

    /**
     * Hue is drawn from 0 to 360, while saturation and lightness each fall between 0.40 and 1.0.
     * For example, a random value of 0.5 gives (0.5*60+40)/100 = 0.70. Lightness near 1.0 can
     * produce a near-white colour.
     */
    public static int randomColor() {
        float[] hsl = {0, 0, 0};
        hsl[0] = (float) (Math.random() * 360);
        hsl[1] = (float) ((Math.random() * 60 + 40) / 100);
        hsl[2] = (float) ((Math.random() * 60 + 40) / 100);
        return ColorUtils.HSLToColor(hsl);
    }
}
