/*
 * Draws each message of a thread as a card in the item_msg_communication layout. The card's side,
 * margins and fill are chosen from the direction code returned by the item's getId. The list is
 * the same object CommunicationMsgActivity appends to, so new messages appear once that activity
 * calls notifyDataSetChanged.
 */
package com.peldelix.eth.Activity.Drawer.DrawerFragments.Communication.CommunicationMsg;

import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldelix.eth.R;

import java.util.List;

public class CommunicationMsgAdapter extends RecyclerView.Adapter<CommunicationMsgAdapter.MyViewHolder> {

    /**
     * Read at bind time and never copied, so items added by the activity are picked up on the next
     * bind.
     */
    private List<CommunicationMsgItem> communicationMsgItems;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_receiver_msg_communication, tv_receiver_time_msg_communication;
        public LinearLayout ll_msg_communication_item;
        public CardView card_msg_communication;


        public MyViewHolder(View view) {
            super(view);
            ll_msg_communication_item = (LinearLayout) view.findViewById(R.id.ll_msg_communication_item);
            card_msg_communication = (CardView) view.findViewById(R.id.card_msg_communication);
            tv_receiver_msg_communication = (TextView) view.findViewById(R.id.tv_receiver_msg_communication);
            tv_receiver_time_msg_communication = (TextView) view.findViewById(R.id.tv_receiver_time_msg_communication);
        }
    }

    public CommunicationMsgAdapter(List<CommunicationMsgItem> communicationMsgItems) {
        this.communicationMsgItems = communicationMsgItems;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_msg_communication, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        CommunicationMsgItem communicationMsgItem = communicationMsgItems.get(position);
        // The message is rendered from HTML, while the date is shown exactly as stored.
        holder.tv_receiver_msg_communication.setText(Html.fromHtml(communicationMsgItem.getMessage()));
        holder.tv_receiver_time_msg_communication.setText(communicationMsgItem.getDate());

        // "STP": message received, "PTS": message sent by the parent
        if (TextUtils.equals("STP", communicationMsgItem.getId())) {

            // Each branch builds new layout params and sets both gravity and card colour, so a
            // recycled row never keeps the margins or side of an earlier message. These
            // RelativeLayout params only apply if the row sits inside a RelativeLayout in the item
            // layout.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, not dp. A left margin of 10 and a right margin of 80 leave
            // the wider gap on the right, so the bubble leans left.
            params.setMargins(10, 10, 80, 10);
            holder.ll_msg_communication_item.setLayoutParams(params);
            holder.ll_msg_communication_item.setGravity(Gravity.LEFT);
            holder.card_msg_communication.setCardBackgroundColor(Color.WHITE);

        } else if (TextUtils.equals("PTS", communicationMsgItem.getId())) {

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The margins mirror the received case, with 80 on the left and 10 on the right, so
            // the bubble leans right.
            params.setMargins(80, 10, 10, 10);
            holder.ll_msg_communication_item.setLayoutParams(params);
            holder.ll_msg_communication_item.setGravity(Gravity.RIGHT);
            // Sent bubbles get a six-digit RRGGBB fill that parseColor makes fully opaque, which
            // sets them apart from the white received bubbles.
            holder.card_msg_communication.setCardBackgroundColor(Color.parseColor("#b7d5ec"));
        } else {

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Any other code, including null, gets equal 80-pixel side margins and is centred.
            params.setMargins(80, 10, 80, 10);
            holder.ll_msg_communication_item.setLayoutParams(params);
            holder.ll_msg_communication_item.setGravity(Gravity.CENTER);
            holder.card_msg_communication.setCardBackgroundColor(Color.WHITE);

        }
    }

    @Override
    public int getItemCount() {
        return communicationMsgItems.size();
    }
}
