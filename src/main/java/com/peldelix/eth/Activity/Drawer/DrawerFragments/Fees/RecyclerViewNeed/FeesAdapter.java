/*
 * Shows fee rows in a RecyclerView, inflating item_fees for each row and filling four text columns
 * from the FeesItem getters. The last row in the list is drawn as a totals row, with bold text and
 * the ll_total_fees layout hidden, while every other row uses the normal typeface. Rows alternate
 * between a grey background at even positions and a transparent one at odd positions. The
 * constructor keeps the caller's list rather than a copy, so delete and any outside edits act on
 * that same list.
 */
package com.peldelix.eth.Activity.Drawer.DrawerFragments.Fees.RecyclerViewNeed;

import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldelix.eth.R;

import java.util.List;

public class FeesAdapter extends RecyclerView.Adapter<FeesAdapter.MyViewHolder> {

    /**
     * Shared with the caller. Changes made elsewhere show on screen only after the adapter is
     * notified.
     */
    private List<FeesItem> feesItemList;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_fee_type_fees, tv_expected_amount_fees, tv_paid_fees_fees, tv_due_amount_fees;
        public LinearLayout ll_fees_item, ll_total_fees;

        public MyViewHolder(View view) {
            super(view);
            tv_fee_type_fees = (TextView) view.findViewById(R.id.tv_fee_type_fees);
            tv_expected_amount_fees = (TextView) view.findViewById(R.id.tv_expected_amount_fees);
            tv_paid_fees_fees = (TextView) view.findViewById(R.id.tv_paid_fees_fees);
            tv_due_amount_fees = (TextView) view.findViewById(R.id.tv_due_amount_fees);

            ll_fees_item = (LinearLayout) view.findViewById(R.id.ll_fees_item);
            ll_total_fees = (LinearLayout) view.findViewById(R.id.ll_total_fees);
        }
    }


    public FeesAdapter(List<FeesItem> feesItemList) {
        this.feesItemList = feesItemList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_fees, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // The position is always below getItemCount, so get cannot go out of range here.
        FeesItem feesItem = feesItemList.get(position);

        // hiding column and bold text for total
        if (position == feesItemList.size() - 1) {
            holder.ll_total_fees.setVisibility(View.GONE);

            holder.tv_fee_type_fees.setTypeface(Typeface.DEFAULT_BOLD);
            holder.tv_expected_amount_fees.setTypeface(Typeface.DEFAULT_BOLD);
            holder.tv_paid_fees_fees.setTypeface(Typeface.DEFAULT_BOLD);
            holder.tv_due_amount_fees.setTypeface(Typeface.DEFAULT_BOLD);

        } else {
            // Both branches set visibility and all four typefaces because holders are recycled. A
            // holder that once showed the total row would otherwise keep bold text and a hidden
            // column.
            holder.ll_total_fees.setVisibility(View.VISIBLE);

            holder.tv_fee_type_fees.setTypeface(Typeface.DEFAULT);
            holder.tv_expected_amount_fees.setTypeface(Typeface.DEFAULT);
            holder.tv_paid_fees_fees.setTypeface(Typeface.DEFAULT);
            holder.tv_due_amount_fees.setTypeface(Typeface.DEFAULT);
        }

        holder.tv_fee_type_fees.setText(feesItem.getFee_type());
        holder.tv_expected_amount_fees.setText(feesItem.getExpected_amount());
        holder.tv_paid_fees_fees.setText(feesItem.getPaid_amount());
        holder.tv_due_amount_fees.setText(feesItem.getDue_amount());

        // Gives alternating stripes, so positions 0, 2 and 4 are grey and 1, 3 and 5 are
        // transparent. The else branch is needed for the same recycling reason as the typefaces.
        if (position % 2 == 0) {
            holder.ll_fees_item.setBackgroundColor(Color.parseColor("#E0E0E0"));
        } else {
            holder.ll_fees_item.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    // 'remove' method
    public void delete(int position) {
        // List.remove(int) shifts later items up one place and throws IndexOutOfBoundsException
        // for a position outside the list.
        feesItemList.remove(position);
        // Only the removed position is reported, so RecyclerView animates that single removal
        // instead of redrawing everything.
        this.notifyItemRemoved(position);
    }


    @Override
    public int getItemCount() {
        return feesItemList.size();
    }
}
