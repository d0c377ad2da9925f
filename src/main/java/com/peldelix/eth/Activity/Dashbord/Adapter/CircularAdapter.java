/*
 * Shows circular items in a RecyclerView as cards with subject, date and a fixed icon, and opens
 * ViewCircularsActivity for a tapped card. The list handed to the constructor is the one
 * displayed. A copy of its items at that moment is the pool the filter searches. Filtering builds
 * a subset on a worker thread, and publishResults replaces the displayed items with it and
 * redraws.
 */
package com.peldelix.eth.Activity.Dashbord.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldelix.eth.Activity.Dashbord.Item.CircularNewsItem;
import com.peldelix.eth.Activity.ViewCircularsActivity;
import com.peldelix.eth.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class CircularAdapter extends RecyclerView.Adapter<CircularAdapter.MyViewHolder> {

    private Context context;
    /**
     * Shared with the caller; publishResults empties and refills this very list.
     */
    private List<CircularNewsItem> circularNewsList;
    /**
     * Filled once in the constructor and not changed afterwards, so it is the full set that every
     * query searches.
     */
    private List<CircularNewsItem> circularNewsListMain = new ArrayList<CircularNewsItem>();

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public CardView card_circular_item;
        public ImageView iv_circulars;
        public TextView tv_subject_circular_item, tv_date_circular_item;

        public MyViewHolder(View view) {
            super(view);
            card_circular_item = view.findViewById(R.id.card_circular_item);
            iv_circulars = view.findViewById(R.id.iv_circulars);
            tv_subject_circular_item = view.findViewById(R.id.tv_subject_circular_item);
            tv_date_circular_item = view.findViewById(R.id.tv_date_circular_item);

        }
    }

    public CircularAdapter(Context context, List<CircularNewsItem> circularNewsItems) {
        this.context = context;
        this.circularNewsList = circularNewsItems;
        this.circularNewsListMain.addAll(circularNewsList);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_circular, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // position indexes the displayed list, which after filtering holds only the matching
        // items.
        final CircularNewsItem circularNewsItem = circularNewsList.get(position);
        holder.tv_subject_circular_item.setText(circularNewsItem.getSubject());
        holder.tv_date_circular_item.setText(circularNewsItem.getDate());

        // The listener captures this item, and rebinding the holder replaces the listener, so a
        // tap opens the item currently shown in the card.
        holder.card_circular_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, ViewCircularsActivity.class);
                i.putExtra("circulars_id",circularNewsItem.getId());
                context.startActivity(i);
            }
        });

        // The icon is a bundled drawable, the same for every row.
        Picasso.with(context).load(R.drawable.circulars).into(holder.iv_circulars);

    }

    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults filterResults = new FilterResults();

                List<CircularNewsItem> filteredList = new ArrayList<CircularNewsItem>();
                // Lowercasing both the query and the subject makes matching case-insensitive.
                charSequence = charSequence.toString().toLowerCase();

                // An empty query copies the whole snapshot back, which clears a previous filter.
                if (charSequence.length() == 0) {

                    filteredList.addAll(circularNewsListMain);
                } else {

                    for (int i = 0; i < circularNewsListMain.size(); i++) {

                        // Keeps items whose trimmed, lowercased subject contains the query: for
                        // "Annual Day" and query "DAY", "annual day".indexOf("day") is 7, so the
                        // item stays.
                        if ((circularNewsListMain.get(i).getSubject().toString().trim().toLowerCase().indexOf(charSequence.toString().toLowerCase())) != -1) {
                            filteredList.add(circularNewsListMain.get(i));
                        }

                    }
                }

                // Filter passes these fields to publishResults, which reads values but not count.
                filterResults.count = filteredList.size();
                filterResults.values = filteredList;

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the UI thread, so the shown list changes only here.
                circularNewsList.clear();
                circularNewsList.addAll((List<CircularNewsItem>) filterResults.values);
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        // Counts the displayed list, so it shrinks after a narrowing filter and returns to the
        // full size on an empty query.
        return circularNewsList.size();
    }
}
