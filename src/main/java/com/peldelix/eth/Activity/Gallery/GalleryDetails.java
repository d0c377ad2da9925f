/*
 * onCreate reads the image list and the start index from the launching Intent's "data" and "pos"
 * extras. It hands the list to a GalleryPagerAdapter that builds one ImageView per page, then
 * jumps to the start page. A page-change listener keeps the action bar title in step with the
 * selected page. The same list serves both the activity, which reads titles from it, and the
 * adapter, which builds pages from it.
 */
package com.peldelix.eth.Activity.Gallery;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.peldelix.eth.Class.ImageModel;
import com.peldelix.eth.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through an album's images full screen, starting at the tapped one. The title follows the
 * current image's name.
 */
public class GalleryDetails extends AppCompatActivity {

    private Toolbar toolbar_gallery_details;
    private ViewPager viewpager_gallery_details;
    /**
     * Starts empty so the adapter gets a list even when the "data" extra is absent.
     */
    private ArrayList<ImageModel> data = new ArrayList<>();
    private int pos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_details);

        toolbar_gallery_details = (Toolbar) findViewById(R.id.toolbar_gallery_details);
        setSupportActionBar(toolbar_gallery_details);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);

        // The navigation arrow acts as Back and returns to whichever screen started this one.
        toolbar_gallery_details.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ArrayList<ImageModel> imageModels = getIntent().getParcelableArrayListExtra("data");
        if (imageModels != null) {
            data = imageModels;
        }
        // Defaults to the first image when the "pos" extra is absent.
        pos = getIntent().getIntExtra("pos", 0);

        viewpager_gallery_details = (ViewPager) findViewById(R.id.viewpager_gallery_details);
        viewpager_gallery_details.setAdapter(new GalleryPagerAdapter(this, data));
        // false skips the scroll animation, so the pager opens directly on the tapped image.
        viewpager_gallery_details.setCurrentItem(pos, false);
        // setCurrentItem reports no page change for page 0, so the first title is set here.
        setImageTitle(pos);

        // Added after setCurrentItem, so only later page changes, such as the user's swipes, reach
        // this listener.
        viewpager_gallery_details.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setImageTitle(position);
            }
        });
    }

    private void setImageTitle(int position) {
        // position indexes the same list the adapter pages through, so page n always shows the
        // name of image n.
        getSupportActionBar().setTitle(data.get(position).getName());
    }

    /**
     * One ImageView per image, filling the page. A url of "-" shows the placeholder, and so does a
     * url that fails to load.
     */
    private static class GalleryPagerAdapter extends PagerAdapter {

        private Context context;
        private List<ImageModel> imageModels;

        GalleryPagerAdapter(Context context, List<ImageModel> imageModels) {
            this.context = context;
            this.imageModels = imageModels;
        }

        @Override
        public int getCount() {
            return imageModels.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so an identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(context);
            // MATCH_PARENT with FIT_CENTER scales the whole image into the page and keeps its
            // aspect ratio, leaving bars on the shorter side.
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            String url = imageModels.get(position).getUrl();
            if (TextUtils.equals("-", url)) {
                Picasso.with(context).load(R.drawable.gallery).into(imageView);
            } else {
                Picasso.with(context).load(url).error(R.drawable.gallery).into(imageView);
            }

            // ViewPager lays out only the views that instantiateItem has attached, so the view is
            // added here.
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // A page that comes back later gets a new ImageView and a new Picasso load from
            // instantiateItem.
            container.removeView((View) object);
        }
    }
}
