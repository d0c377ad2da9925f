/*
 * Lists homework items as cards and opens ViewAssignmentActivity when a card or its HTML view is
 * tapped. The caller's list is the list on screen, and a copy made in the constructor is what
 * filtering searches. getFilter matches the query against subjects in that copy. publishResults
 * then rewrites the on-screen list and redraws, so later binds and getItemCount see the filtered
 * rows.
 */
package com.peldelix.eth.Activity.Dashbord.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldelix.eth.Activity.Dashbord.Item.HomeworkItem;
import com.peldelix.eth.Activity.ViewAssignmentActivity;
import com.peldelix.eth.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class AssignmentAdapter extends RecyclerView.Adapter<AssignmentAdapter.MyViewHolder> {

    private Context context;
    /**
     * The caller's own list object, not a copy; applying a filter clears and refills it, so the
     * caller's list changes too.
     */
    private List<HomeworkItem> homeworkList;
    /**
     * Holds the items present at construction; items added to the caller's list later are not
     * searchable, and an empty query restores exactly this set.
     */
    private List<HomeworkItem> homeworkListMain = new ArrayList<HomeworkItem>();

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public CardView card_circular_item;
        public ImageView iv_circulars;
        public TextView tv_subject_circular_item, tv_date_circular_item;
        public TextView tv_title_circular_item;
        public WebView wv_home_item;

        public MyViewHolder(View view) {
            super(view);
            card_circular_item = view.findViewById(R.id.card_circular_item);
            iv_circulars = view.findViewById(R.id.iv_circulars);
            tv_subject_circular_item = view.findViewById(R.id.tv_subject_circular_item);
            tv_title_circular_item = view.findViewById(R.id.tv_title_circular_item);
            tv_date_circular_item = view.findViewById(R.id.tv_date_circular_item);
            wv_home_item = (WebView) view.findViewById(R.id.wv_home_item);
        }
    }

    public AssignmentAdapter(Context context, List<HomeworkItem> homeworkItems) {
        this.context = context;
        this.homeworkList = homeworkItems;
        this.homeworkListMain.addAll(homeworkList);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_circular, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final HomeworkItem homeworkItem = homeworkList.get(position);
        holder.tv_subject_circular_item.setText(homeworkItem.getSubject());
        // TextUtils.isEmpty also treats null as empty; GONE removes the title row from the layout
        // instead of leaving a blank line.
        if (!TextUtils.isEmpty(homeworkItem.getTitle())){
            holder.tv_title_circular_item.setVisibility(View.VISIBLE);
            holder.tv_title_circular_item.setText(homeworkItem.getTitle());
        }else{
            holder.tv_title_circular_item.setVisibility(View.GONE);
        }
        holder.tv_date_circular_item.setText(homeworkItem.getDate());

        holder.card_circular_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, ViewAssignmentActivity.class);
                // The card tap sends the id and the title; the HTML view's tap below sends the id
                // without a title.
                i.putExtra("circulars_id",homeworkItem.getId());
                i.putExtra("title",homeworkItem.getTitle());
                context.startActivity(i);
            }
        });

        // Renders the description as HTML; with a null base URL, relative links or images in it
        // have nothing to resolve against.
        holder.wv_home_item.loadDataWithBaseURL(null, homeworkItem.getDescr(), "text/html", "utf-8", null);
        holder.wv_home_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, ViewAssignmentActivity.class);
                i.putExtra("circulars_id",homeworkItem.getId());
                context.startActivity(i);
            }
        });
        Picasso.with(context).load(R.drawable.assignments).into(holder.iv_circulars);

    }

    /**
     * Each call returns a new Filter; calling filter(query) on it drives the two methods below.
     */
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // performFiltering reads only the snapshot, so the on-screen list stays unchanged
                // until publishResults.
                FilterResults filterResults = new FilterResults();

                List<HomeworkItem> filteredList = new ArrayList<HomeworkItem>();
                // The query is lowercased but not trimmed, so a leading or trailing space in it
                // must also appear inside the trimmed subject.
                charSequence = charSequence.toString().toLowerCase();

                if (charSequence.length() == 0) {

                    filteredList.addAll(homeworkListMain);
                } else {

                    for (int i = 0; i < homeworkListMain.size(); i++) {

                        // Substring test: subject "  Maths Homework " trims and lowercases to
                        // "maths homework", and query "HOME" becomes "home", found at index 6, so
                        // the item is kept; query " maths" is not found, so the item is dropped.
                        if ((homeworkListMain.get(i).getSubject().toString().trim().toLowerCase().indexOf(charSequence.toString().toLowerCase())) != -1) {
                            filteredList.add(homeworkListMain.get(i));
                        }

                    }
                }

                filterResults.count = filteredList.size();
                filterResults.values = filteredList;

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the UI thread, so the shown list changes only here.
                homeworkList.clear();
                // notifyDataSetChanged rebinds every visible row, since filtering can shift any
                // position.
                homeworkList.addAll((List<HomeworkItem>) filterResults.values);
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        return homeworkList.size();
    }
}
