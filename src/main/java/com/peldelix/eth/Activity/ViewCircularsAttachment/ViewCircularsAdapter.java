/*
 * Feeds a RecyclerView one row per ViewCircularsItem. Each row inflates
 * item_view_circulars_attachment, shows the item's name as text and picks an icon from that same
 * name through SetFileDirectory.setLogo. The list passed in is held by reference and read by
 * position, so after the caller changes it, the caller must tell the adapter through the usual
 * notify methods.
 */
package com.peldelix.eth.Activity.ViewCircularsAttachment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldelix.eth.Class.SetFileDirectory;
import com.peldelix.eth.R;

import java.util.List;

public class ViewCircularsAdapter extends RecyclerView.Adapter<ViewCircularsAdapter.MyViewHolder>{
    private List<ViewCircularsItem> viewCircularsItems;
    private Context context;
    private Context context_this;

    /**
     * Finds the row's three views once per inflated row, so binding does not search the view
     * hierarchy again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_view_circulars_attachment;
        public ImageView iv_view_circulars_attachment;
        public LinearLayout linearLayout_circular_attachament;

        public MyViewHolder(View view) {
            super(view);
            iv_view_circulars_attachment = (ImageView)view.findViewById(R.id.iv_view_circulars_attachment);
            tv_view_circulars_attachment = (TextView) view.findViewById(R.id.tv_view_circulars_attachment);
            linearLayout_circular_attachament = (LinearLayout) view.findViewById(R.id.linearLayout_circular_attachament);
        }
    }

    public ViewCircularsAdapter(Context context, List<ViewCircularsItem> viewCircularsItems) {
        this.context = context;
        this.context_this = context;
        this.viewCircularsItems = viewCircularsItems;
    }

    @Override
    public ViewCircularsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself. The parent is still
        // passed so that the layout's own layout params apply.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_view_circulars_attachment, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewCircularsAdapter.MyViewHolder holder, int position) {
        // The name drives both the label and the icon, so a name such as report.pdf shows the PDF
        // icon.
        final ViewCircularsItem viewCircularsItem = viewCircularsItems.get(position);
        holder.tv_view_circulars_attachment.setText(viewCircularsItem.getName());

        //--------------------------- For set Logo
        SetFileDirectory.setLogo(viewCircularsItem.getName(),holder.iv_view_circulars_attachment);
    }

    @Override
    public int getItemCount() {
        return viewCircularsItems.size();
    }

}
