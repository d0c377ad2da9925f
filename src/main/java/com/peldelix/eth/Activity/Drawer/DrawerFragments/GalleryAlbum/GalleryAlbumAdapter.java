/*
 * Lists photo albums in a RecyclerView, each showing its description and a cover image loaded with
 * Picasso. Tapping a cover starts GalleryActivity with the album's id and description as extras. A
 * cover path of "-" shows the bundled gallery drawable directly. Any other path is loaded with a
 * progress bar visible until Picasso reports success or error, and on error it falls back to the
 * same drawable.
 */
package com.peldelix.eth.Activity.Drawer.DrawerFragments.GalleryAlbum;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.peldelix.eth.Activity.GalleryActivity;
import com.peldelix.eth.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GalleryAlbumAdapter extends RecyclerView.Adapter<GalleryAlbumAdapter.MyViewHolder> {

    private List<GalleryAlbumItem> galleryAlbumItems;
    /**
     * Used both to start GalleryActivity and as the Picasso context.
     */
    private Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_desc_gallery_album_item;
        public ProgressBar pb_gallery_album_item;
        public ImageView iv_gallery_album_item;

        public MyViewHolder(View view) {
            super(view);
            pb_gallery_album_item = (ProgressBar) view.findViewById(R.id.pb_gallery_album_item);
            tv_desc_gallery_album_item = (TextView) view.findViewById(R.id.tv_desc_gallery_album_item);
            iv_gallery_album_item = (ImageView) view.findViewById(R.id.iv_gallery_album_item);
        }
    }


    public GalleryAlbumAdapter(Context context, List<GalleryAlbumItem> galleryAlbumItems) {
        this.context = context;
        this.galleryAlbumItems = galleryAlbumItems;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_gallery_album, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        // Declared final so the click listener captures the item bound at this position.
        final GalleryAlbumItem galleryAlbumItem = galleryAlbumItems.get(position);

        // A new listener is set on every bind, so a recycled holder opens the album now at its
        // position and not the one it showed before.
        holder.iv_gallery_album_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GalleryAlbumAdapter.this.context, GalleryActivity.class);
                // The keys "album_id" and "album_desc" must match what GalleryActivity reads.
                intent.putExtra("album_id", galleryAlbumItem.getAlbum_id());
                intent.putExtra("album_desc", galleryAlbumItem.getAlbum_desc());
                GalleryAlbumAdapter.this.context.startActivity(intent);
            }
        });

        holder.tv_desc_gallery_album_item.setText(galleryAlbumItem.getAlbum_desc());


        // "-" means the album has no cover photo
        if (TextUtils.equals("-", galleryAlbumItem.getCover_photo_path())) {
            holder.pb_gallery_album_item.setVisibility(View.GONE);
            // A local resource needs no callback, which is why the spinner is hidden beforehand.
            Picasso.with(context).load(R.drawable.gallery).into(holder.iv_gallery_album_item);
        } else {
            // The spinner is shown again (a recycled holder may have hidden it) until one of the
            // callbacks fires.
            holder.pb_gallery_album_item.setVisibility(View.VISIBLE);
            // Calling into on an ImageView cancels any earlier Picasso request for that view, so a
            // recycled row receives only its latest cover.
            Picasso.with(context).load(galleryAlbumItem.getCover_photo_path()).into(holder.iv_gallery_album_item, new Callback() {
                @Override
                public void onSuccess() {
                    holder.pb_gallery_album_item.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    holder.pb_gallery_album_item.setVisibility(View.GONE);
                    // On failure the placeholder drawable replaces the image, the same as in the
                    // "-" case.
                    Picasso.with(context).load(R.drawable.gallery).into(holder.iv_gallery_album_item);
                }
            });
        }



    }

    @Override
    public int getItemCount() {
        return galleryAlbumItems.size();
    }
}
