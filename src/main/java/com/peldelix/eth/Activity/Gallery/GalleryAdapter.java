/*
 * Shows gallery thumbnails loaded with Picasso, each with a spinner, and opens GalleryDetails when
 * one is tapped. Each bind rebuilds an ImageModel list covering every item, so the details screen
 * receives the whole gallery plus the tapped position.
 */
package com.peldelix.eth.Activity.Gallery;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.peldelix.eth.Class.ImageModel;
import com.peldelix.eth.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.MyViewHolder> {

    private Context context;
    private List<GalleryItem> galleryItems;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar pb_gallery_item;
        public ImageView iv_gallery_item;

        public MyViewHolder(View view) {
            super(view);
            pb_gallery_item = (ProgressBar) view.findViewById(R.id.pb_gallery_item);
            iv_gallery_item = (ImageView) view.findViewById(R.id.iv_gallery_item);
        }
    }

    public GalleryAdapter(Context context,List<GalleryItem> galleryItems) {
        this.context = context;
        this.galleryItems = galleryItems;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_gallery, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final GalleryItem galleryItem = galleryItems.get(position);
        // A fresh list of all items is built on every bind. Example: with three items, tapping the
        // second sends pos 1 and models named "Image 0" to "Image 2".
        final ArrayList<ImageModel> data = new ArrayList<>();
        for (int i = 0;i < galleryItems.size();i++){
            ImageModel imageModel = new ImageModel();
            imageModel.setName("Image " + i);
            imageModel.setUrl(galleryItems.get(i).getImg());
            data.add(imageModel);
        }
        holder.iv_gallery_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, GalleryDetails.class);
                // ImageModel must be Parcelable for putParcelableArrayListExtra. The receiver
                // reads the list under "data" and the index under "pos".
                i.putParcelableArrayListExtra("data",data);
                i.putExtra("pos",position);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is not an
                // Activity, such as an application context.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        });

        // "-" marks an item with no image. The bundled placeholder is shown at once and the
        // spinner is hidden, with no network load.
        if (TextUtils.equals("-",galleryItem.getImg())){
            holder.pb_gallery_item.setVisibility(View.GONE);
            Picasso.with(context).load(R.drawable.gallery).into(holder.iv_gallery_item);
        }else{
            Picasso.with(context).load(galleryItem.getImg())
                    .into(holder.iv_gallery_item, new Callback() {
                        @Override
                        public void onSuccess() {
                            holder.pb_gallery_item.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {
                            // A failed load falls back to the same placeholder used for "-" items.
                            Picasso.with(context).load(R.drawable.gallery).into(holder.iv_gallery_item);
                            holder.pb_gallery_item.setVisibility(View.GONE);
                        }
                    });
        }
    }


    @Override
    public int getItemCount() {
        return galleryItems.size();
    }
}
