/*
 * Shows circular news items in a RecyclerView. Each row is an inflated card with a subject, a date
 * and the same SMS icon loaded through Picasso. The constructor keeps the caller's list as the
 * displayed list and copies its entries into a second list that every search reads from. The
 * filter matches subjects against that copy and refills the displayed list in place, then notifies
 * the view, so getItemCount and binding read the current filtered result.
 */
package com.peldelix.eth.Activity.Dashbord.Adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldelix.eth.Activity.Dashbord.Item.CircularNewsItem;
import com.peldelix.eth.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class SmsAdapter extends RecyclerView.Adapter<SmsAdapter.MyViewHolder> {

    /**
     * Snapshot taken at construction. Filtering only reads it, so an empty query can bring back
     * every item.
     */
    private List<CircularNewsItem> circularNewsListMain = new ArrayList<>();
    /**
     * The same list object the caller passed in, so the caller also sees the filtered contents.
     */
    private List<CircularNewsItem> circularNewsList;
    private Context context;

    public SmsAdapter(Context context, List<CircularNewsItem> circularNewsItems) {

        this.context = context;
        this.circularNewsList = circularNewsItems;
        this.circularNewsListMain.addAll(this.circularNewsList);

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_circular, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        CircularNewsItem circularNewsItem = circularNewsList.get(position);

        holder.tv_subject_circular_item.setText(circularNewsItem.getSubject());
        holder.tv_date_circular_item.setText(circularNewsItem.getDate());

        // Every row gets the same drawable; only the subject and date change with position.
        Picasso.with(context).load(R.drawable.sms).into(holder.iv_circulars);

    }

    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults filterResults = new FilterResults();
                // Built afresh so each query is matched against the full snapshot rather than the
                // previous result.
                List<CircularNewsItem> filteredList = new ArrayList<>();
                // Lowercased once so the match ignores case. For example, the query "Exam" becomes
                // "exam".
                String charText = constraint.toString().toLowerCase();

                // Text present in edit box is empty so adding original data array in new  array for search
                if (charText.length() == 0) {
                    filteredList.addAll(circularNewsListMain);
                } else {

                    //put data which contain search query in one new array

                    for (int i = 0; i < circularNewsListMain.size(); i++) {
                        // Substring match anywhere in the trimmed, lowercased subject. For
                        // example, "exam" matches "Mid-Term Exam Notice" because indexOf returns
                        // 9, not -1.
                        if (circularNewsListMain.get(i).getSubject().toString().trim().toLowerCase().indexOf(charText.toString().toLowerCase()) != -1) {
                            filteredList.add(circularNewsListMain.get(i));
                        }
                    }
                }
                filterResults.count = filteredList.size();
                // A new list: the shown one is swapped in publishResults, on the UI thread.
                filterResults.values = filteredList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                circularNewsList.clear();
                // Refills the list instead of reassigning it, so circularNewsList stays the
                // caller's object; notifyDataSetChanged then redraws the rows from it.
                circularNewsList.addAll((List<CircularNewsItem>) results.values);
                notifyDataSetChanged();

            }
        };
    }

    @Override
    public int getItemCount() {
        return circularNewsList.size();
    }

    /**
     * Looks up the row's views once per inflated row, so binding does not call findViewById again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public CardView card_circular_item;
        public ImageView iv_circulars;
        public TextView tv_subject_circular_item, tv_date_circular_item;

        public MyViewHolder(View view) {
            super(view);
            card_circular_item = (CardView) view.findViewById(R.id.card_circular_item);
            iv_circulars = (ImageView) view.findViewById(R.id.iv_circulars);
            tv_subject_circular_item = (TextView) view.findViewById(R.id.tv_subject_circular_item);
            tv_date_circular_item = (TextView) view.findViewById(R.id.tv_date_circular_item);
        }
    }

}
