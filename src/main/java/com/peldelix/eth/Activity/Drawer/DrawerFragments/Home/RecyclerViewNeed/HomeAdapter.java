/*
 * Feeds a list of HomeItem entries to a RecyclerView as image cards. onCreateViewHolder inflates
 * item_home_2 and MyViewHolder keeps its card and image views, so onBindViewHolder only has to
 * pick a drawable by the item's id (0 to 5) and attach a click listener. Each listener starts
 * DashbordActivity with the item's id and the value stored under "enrollment_no" in
 * LoginActivity.sharedPreferencesDatabase. getItemCount and onBindViewHolder both read the same
 * list.
 */
package com.peldelix.eth.Activity.Drawer.DrawerFragments.Home.RecyclerViewNeed;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.peldelix.eth.Activity.Dashbord.DashbordActivity;
import com.peldelix.eth.Activity.LoginActivity;
import com.peldelix.eth.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.MyViewHolder> {

    /**
     * Backing list indexed by adapter position; the adapter keeps the caller's own list object,
     * not a copy.
     */
    private List<HomeItem> homeItemList;
    /**
     * Used both for Picasso loads and as the source of startActivity in the click listeners.
     */
    private Context context;

    /**
     * Holds the card, which receives clicks, and the image inside it, looked up once per inflated
     * row so that rebinding a recycled row skips findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public CardView card_home_item;
        public ImageView iv_home_item;

        public MyViewHolder(View view) {
            super(view);

            card_home_item =(CardView)view.findViewById(R.id.card_home_item);

            iv_home_item =(ImageView) view.findViewById(R.id.iv_home_item);

        }
    }

    public HomeAdapter(Context context, List<HomeItem> homeItemList) {
        this.context = context;
        this.homeItemList = homeItemList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent is still
        // passed so the row's layout params are built against it.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_home_2, parent, false);

        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        // Captured as final so the click listeners below can read its id when the card is tapped.
        final HomeItem homeItem = homeItemList.get(position);

        // Each id from 0 to 5 maps to its own dashboard drawable, and the listeners in every
        // branch do the same thing. Any other id sets neither image nor listener, so the holder
        // keeps what it had from its previous binding.
        if (homeItem.getId()==0){
            // Picasso scales the drawable to 350 by 163 pixels before placing it in the card's
            // ImageView.
            Picasso.with(context).load(R.drawable.dashboard_assignment)
                    .resize(350,163)
                    .into(holder.iv_home_item);

            holder.card_home_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i =new Intent(context,DashbordActivity.class);
                    // The id is sent as a String built by concatenation, so id 3 arrives as "3"
                    // and the receiving activity has to read it with getStringExtra.
                    i.putExtra("id",""+homeItem.getId());
                    // The enrollment number is read when the card is tapped, not at bind time;
                    // concatenating with "" turns a null result into the text "null".
                    i.putExtra("i_dashbord_enrollment_no",""+LoginActivity.sharedPreferencesDatabase.getData("enrollment_no"));
                    context.startActivity(i);
                }
            });

        }
        else if (homeItem.getId()==1){
            Picasso.with(context).load(R.drawable.dashboard_homework)
                    .resize(350,163)
                    .into(holder.iv_home_item);
            holder.card_home_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i =new Intent(context,DashbordActivity.class);
                    i.putExtra("id",""+homeItem.getId());
                    i.putExtra("i_dashbord_enrollment_no",""+LoginActivity.sharedPreferencesDatabase.getData("enrollment_no"));
                    context.startActivity(i);
                }
            });
        }else if (homeItem.getId()==2){
            Picasso.with(context).load(R.drawable.dashboard_circulars)
                    .resize(350,163)
                    .into(holder.iv_home_item);
            holder.card_home_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i =new Intent(context,DashbordActivity.class);
                    i.putExtra("id",""+homeItem.getId());
                    i.putExtra("i_dashbord_enrollment_no",""+LoginActivity.sharedPreferencesDatabase.getData("enrollment_no"));
                    context.startActivity(i);
                }
            });
        } else if (homeItem.getId()==3){
            Picasso.with(context).load(R.drawable.dashboard_email)
                    .resize(350,163)
                    .into(holder.iv_home_item);
            holder.card_home_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i =new Intent(context,DashbordActivity.class);
                    i.putExtra("id",""+homeItem.getId());
                    i.putExtra("i_dashbord_enrollment_no",""+LoginActivity.sharedPreferencesDatabase.getData("enrollment_no"));
                    context.startActivity(i);
                }
            });
        }else if (homeItem.getId()==4){
            Picasso.with(context).load(R.drawable.dashboard_sms)
                    .resize(350,163)
                    .into(holder.iv_home_item);
            holder.card_home_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i =new Intent(context,DashbordActivity.class);
                    i.putExtra("id",""+homeItem.getId());
                    i.putExtra("i_dashbord_enrollment_no",""+LoginActivity.sharedPreferencesDatabase.getData("enrollment_no"));
                    context.startActivity(i);
                }
            });
        }else if (homeItem.getId()==5){
            Picasso.with(context).load(R.drawable.dashboard_news)
                    .resize(350,163)
                    .into(holder.iv_home_item);
            holder.card_home_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i =new Intent(context,DashbordActivity.class);
                    i.putExtra("id",""+homeItem.getId());
                    i.putExtra("i_dashbord_enrollment_no",""+LoginActivity.sharedPreferencesDatabase.getData("enrollment_no"));
                    context.startActivity(i);
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // Row count equals list size, so an empty list shows no cards.
        return homeItemList.size();
    }

}
