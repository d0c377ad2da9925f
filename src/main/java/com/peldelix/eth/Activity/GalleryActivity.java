/*
 * Shows the photos of one album in a three-column staggered grid. onCreate reads the album id and
 * description from the launching intent, sets the description as the title, builds the grid and
 * gives the adapter the list returned by getData. getData returns an empty list at once and posts
 * the album name to the school server. The listener later fills that same list and tells mAdapter
 * to redraw, or it shows the server message or error text in tv_gallery. Each path the listener
 * takes hides the progress bar.
 */
package com.peldelix.eth.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.peldelix.eth.Activity.Gallery.GalleryAdapter;
import com.peldelix.eth.Activity.Gallery.GalleryItem;
import com.peldelix.eth.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalleryActivity extends AppCompatActivity{

    private Toolbar toolbar_gallary;
    private TextView tv_gallery;
    private ProgressBar pb_gallery;
    private RecyclerView recyclerView_gallery;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    private GalleryAdapter mAdapter;
    /**
     * Both are filled from the intent extras. album_desc is the toolbar title and also the
     * album_name sent to the server.
     */
    private String album_id="",album_desc="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        toolbar_gallary=(Toolbar)findViewById(R.id.toolbar_gallary);
        setSupportActionBar(toolbar_gallary);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);

        toolbar_gallary.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        pb_gallery=(ProgressBar)findViewById(R.id.pb_gallery);
        tv_gallery=(TextView)findViewById(R.id.tv_gallery);

        Intent intent= getIntent();
        Bundle extras = intent.getExtras();

        // Without extras, the grid, adapter and request are never set up, so the screen keeps only
        // the toolbar, progress bar and text view.
        if(extras!=null)
        {
            // The casts expect string extras. A missing key yields null, and the string
            // concatenation in getData then sends the text "null" as album_name.
            album_id =(String) extras.get("album_id");
            album_desc =(String) extras.get("album_desc");

            getSupportActionBar().setTitle(album_desc);

            recyclerView_gallery=(RecyclerView)findViewById(R.id.recyclerView_gallery);

            recyclerView_gallery.setHasFixedSize(true);
            staggeredGridLayoutManager=new StaggeredGridLayoutManager(3,StaggeredGridLayoutManager.VERTICAL);
            recyclerView_gallery.setLayoutManager(staggeredGridLayoutManager);
            recyclerView_gallery.setItemAnimator(new DefaultItemAnimator());

            // getData returns before the request completes, so the adapter starts with an empty
            // list. The response handler later adds to the same list object passed here and calls
            // notifyDataSetChanged.
            mAdapter = new GalleryAdapter(getApplicationContext(), getData());
            recyclerView_gallery.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }
    }


    /**
     * mAdapter is assigned only after this method returns, so the listener relies on the response
     * arriving after onCreate has finished.
     */
    public List<GalleryItem> getData() {

        final List<GalleryItem> galleryItems = new ArrayList<>();

        AndroidNetworking.post(getString(R.string.school_url)+getString(R.string.getPhotoList))
                .addBodyParameter("school_code", ""+getString(R.string.school_code))
                .addBodyParameter("school_url", ""+getString(R.string.school_url))
                .addBodyParameter("album_name",""+ album_desc)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A result of "0" is treated as success. image_path holds a JSON array
                            // encoded as a string, hence the second parse. For example, an array
                            // string with two paths yields two GalleryItems.
                            if (response.has("result") && response.getString("result").toString().equals("0")) {

                                JSONArray jsonArrays = new JSONArray(response.getString("image_path"));

                                for (int i=0;i<jsonArrays.length();i++)
                                {
                                    GalleryItem galleryItem=new GalleryItem(jsonArrays.getString(i));
                                    galleryItems.add(galleryItem);
                                }


                                mAdapter.notifyDataSetChanged();
                                pb_gallery.setVisibility(View.GONE);

                            } else {
                                // Result "1" with a msg field shows that message. Any other
                                // result, or "1" without msg, only hides the spinner and leaves
                                // the grid empty.
                                if (response.has("result") && response.get("result").toString().equals("1")) {
                                    if (response.has("msg")) {

                                        tv_gallery.setVisibility(View.VISIBLE);
                                        tv_gallery.setText(response.getString("msg"));

                                    }
                                }
                                pb_gallery.setVisibility(View.GONE);
                            }

                            pb_gallery.setVisibility(View.GONE);

                        } catch (JSONException e) {
                            // A malformed body replaces the grid with the parser's message.
                            e.printStackTrace();
                            pb_gallery.setVisibility(View.GONE);
                            tv_gallery.setVisibility(View.VISIBLE);
                            tv_gallery.setText(e.getMessage().toString());
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        pb_gallery.setVisibility(View.GONE);
                        tv_gallery.setVisibility(View.VISIBLE);
                        // The library reports a missing connection with the detail
                        // connectionError. That case gets a readable message, and any other error
                        // shows its raw detail.
                        if (TextUtils.equals("connectionError", anError.getErrorDetail())) {
                            tv_gallery.setText("No Internet Connection");
                        } else {
                            tv_gallery.setText(anError.getErrorDetail());
                        }
                    }
                });

        return galleryItems;

    }


}
