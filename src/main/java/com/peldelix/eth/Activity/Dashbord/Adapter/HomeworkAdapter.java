/*
 * Lists homework items as cards with subject, date, icon and the item's HTML description, and
 * opens ViewHomeworkActivity with the item's id when a card is tapped. The caller's list is
 * displayed directly, and a copy made in the constructor serves as the search pool. The filter
 * narrows that copy by subject on a worker thread. publishResults swaps the result into the
 * displayed list before redrawing.
 */
package com.peldelix.eth.Activity.Dashbord.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldelix.eth.Activity.Dashbord.Item.HomeworkItem;
import com.peldelix.eth.Activity.ViewHomeworkActivity;
import com.peldelix.eth.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class HomeworkAdapter extends RecyclerView.Adapter<HomeworkAdapter.MyViewHolder> {

    private Context context;
    /**
     * Not copied: the caller's list is what the RecyclerView displays and what publishResults
     * clears and refills.
     */
    private List<HomeworkItem> homeworkList;
    /**
     * Full set captured at construction; an empty query brings the display back to exactly these
     * items.
     */
    private List<HomeworkItem> homeworkListMain = new ArrayList<HomeworkItem>();

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public CardView card_circular_item;
        public ImageView iv_circulars;
        public TextView tv_subject_circular_item, tv_date_circular_item;
        public WebView wv_home_item;

        public MyViewHolder(View view) {
            super(view);
            card_circular_item = view.findViewById(R.id.card_circular_item);
            iv_circulars = view.findViewById(R.id.iv_circulars);
            tv_subject_circular_item = view.findViewById(R.id.tv_subject_circular_item);
            tv_date_circular_item = view.findViewById(R.id.tv_date_circular_item);
            wv_home_item = (WebView) view.findViewById(R.id.wv_home_item);
            // Visibility is set once when the view is created; onBindViewHolder does not change
            // it, so recycled rows keep the HTML view shown.
            wv_home_item.setVisibility(View.VISIBLE);
        }
    }

    public HomeworkAdapter(Context context, List<HomeworkItem> homeworkItems) {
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
        // position comes from the displayed list, so after a filter it indexes only the matching
        // items.
        final HomeworkItem homeworkItem = homeworkList.get(position);
        holder.tv_subject_circular_item.setText(homeworkItem.getSubject());
        holder.tv_date_circular_item.setText(homeworkItem.getDate());

        holder.card_circular_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, ViewHomeworkActivity.class);
                // Only the id is passed; the HTML view gets no click listener of its own here.
                i.putExtra("circulars_id",homeworkItem.getId());
                context.startActivity(i);
            }
        });

        // The description is passed as UTF-8 HTML, so '#' and '%' in it stay as they are.
        holder.wv_home_item.loadDataWithBaseURL(null, homeworkItem.getDescr(), "text/html", "utf-8", null);

        // The same bundled homework icon is loaded through Picasso on every bind.
        Picasso.with(context).load(R.drawable.homework).into(holder.iv_circulars);

    }

    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults filterResults = new FilterResults();

                List<HomeworkItem> filteredList = new ArrayList<HomeworkItem>();
                // Reassigning the parameter to its lowercased form makes the comparison below
                // case-insensitive.
                charSequence = charSequence.toString().toLowerCase();

                if (charSequence.length() == 0) {

                    filteredList.addAll(homeworkListMain);
                } else {

                    for (int i = 0; i < homeworkListMain.size(); i++) {

                        // Subject "  Science Project" trims and lowercases to "science project";
                        // query "Proj" lowercases to "proj", which is found at index 8, so the
                        // item is kept.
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
                // Clearing first and then adding means the displayed list holds exactly the
                // filtered items, with nothing left from the previous query.
                homeworkList.addAll((List<HomeworkItem>) filterResults.values);
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        // Follows the displayed list, so it changes whenever publishResults runs.
        return homeworkList.size();
    }
}
