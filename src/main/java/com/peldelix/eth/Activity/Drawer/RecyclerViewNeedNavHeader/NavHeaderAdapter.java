/*
 * Fills a RecyclerView of navigation-header entries, each with a remote profile image, a loading
 * spinner and a name. It also offers profileFragment, which switches the host activity to the
 * profile screen. Images are fetched with Picasso from the school_url string resource plus each
 * entry's image path, and the spinner is hidden once loading ends either way. The stored context
 * serves Picasso and is cast to AppCompatActivity in profileFragment to reach its fragment manager
 * and drawer, so it must be that activity.
 */
package com.peldelix.eth.Activity.Drawer.RecyclerViewNeedNavHeader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.peldelix.eth.Activity.Drawer.DrawerFragments.ProfileFragment;
import com.peldelix.eth.Activity.LoginActivity;
import com.peldelix.eth.Class.CircleImageView;
import com.peldelix.eth.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class NavHeaderAdapter extends RecyclerView.Adapter<NavHeaderAdapter.MyViewHolder> {

    private Context context;
    private List<NavHeaderItem> navHeaderItems;
    /**
     * Stored by the constructor, but profileFragment works on the menu item and toolbar view
     * passed in as its arguments, not on these fields.
     */
    private MenuItem menuItem;
    private TextView tv_toolbar_main;
    private CircleImageView iv_img_nav_header;
    private TextView tv_nav_header;
    private ProgressBar progressBar;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout ll_header_item;
        public ProgressBar pb_header_item;
        public CircleImageView iv_header_item;
        public TextView tv_name_header_item;

        public MyViewHolder(View view) {
            super(view);
            ll_header_item = (LinearLayout) view.findViewById(R.id.ll_header_item);
            pb_header_item = (ProgressBar) view.findViewById(R.id.pb_header_item);
            iv_header_item = (CircleImageView) view.findViewById(R.id.iv_header_item);
            tv_name_header_item = (TextView) view.findViewById(R.id.tv_name_header_item);
        }
    }

    public NavHeaderAdapter(Context context, List<NavHeaderItem> navHeaderItems, MenuItem menuItem,
                            TextView tv_toolbar_main,CircleImageView iv_img_nav_header,
                            TextView tv_nav_header,ProgressBar progressBar
    ) {
        this.context = context;
        this.navHeaderItems = navHeaderItems;
        this.menuItem = menuItem;
        this.tv_toolbar_main = tv_toolbar_main;
        this.iv_img_nav_header = iv_img_nav_header;
        this.tv_nav_header = tv_nav_header;
        this.progressBar = progressBar;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_nav_header_img, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        // An entry with a null or empty image path is skipped completely: no image is loaded and
        // no name is set for that row.
        NavHeaderItem navHeaderItem = navHeaderItems.get(position);
        if (!TextUtils.isEmpty(navHeaderItem.getImg())){
            // The URL is a plain string concatenation, so getImg() must hold the rest of the
            // address after the school_url base.
            Picasso.with(context).load(context.getString(R.string.school_url)+navHeaderItem.getImg())
                    .into(holder.iv_header_item, new Callback() {
                        @Override
                        public void onSuccess() {
                            holder.pb_header_item.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {
                            // On failure the spinner is hidden first, then a bundled error
                            // drawable fills the image slot so the row does not stay blank.
                            holder.pb_header_item.setVisibility(View.GONE);
                            Picasso.with(context).load(R.drawable.profile_error).into(holder.iv_header_item);
                        }
                    });

            holder.tv_name_header_item.setText(navHeaderItem.getName());

        }
    }

    public void profileFragment(MenuItem menuItem,TextView tv_toolbar_main,String s_img, String s_name, String s_en_no, String s_class){
        // These argument keys must match the ones the receiving fragment reads from its arguments
        // Bundle.
        Bundle bundle = new Bundle();
        bundle.putString("Img",s_img);
        bundle.putString("Name",s_name);
        bundle.putString("En_No",s_en_no);
        bundle.putString("s_class",s_class);
        Fragment fragment;
        fragment = new ProfileFragment();
        fragment.setArguments(bundle);
        FragmentManager fragmentManager = ((AppCompatActivity) context).getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // replace removes the fragment currently in container_body and shows the profile in its
        // place. The transaction is not added to the back stack, so Back does not return to the
        // previous fragment. commit schedules the change rather than applying it at once.
        fragmentTransaction.replace(R.id.container_body, fragment);
        fragmentTransaction.commit();
        // set the toolbar title
        tv_toolbar_main.setText("Profile");
        // close nav drawer
        DrawerLayout drawer = (DrawerLayout) ((AppCompatActivity) context).findViewById(R.id.drawer_layout);
        // Closes the drawer from its start edge, which is the left side in left-to-right layouts.
        drawer.closeDrawer(GravityCompat.START);
        // The profile is not a drawer menu entry, so the previously selected item is unchecked. A
        // null item is allowed and is simply skipped.
        if (menuItem != null){
            menuItem.setCheckable(false);
            menuItem.setChecked(false);
        }
    }


    @Override
    public int getItemCount() {
        // One row for each entry in the list given to the constructor.
        return navHeaderItems.size();
    }
}
