/*
 * Shows the school's photo albums in a two-column staggered grid. onCreateView builds the adapter
 * around the list returned by getData, which is empty at first and filled later by the
 * asynchronous response callback. The request sends only the school code. The progress bar is
 * hidden on every outcome, and tv_gallery_album shows the server's message, a JSON parsing message
 * or a network error.
 */
package com.peldelix.eth.Activity.Drawer.DrawerFragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.peldelix.eth.Activity.Drawer.DrawerFragments.GalleryAlbum.GalleryAlbumAdapter;
import com.peldelix.eth.Activity.Drawer.DrawerFragments.GalleryAlbum.GalleryAlbumItem;
import com.peldelix.eth.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The type Gallery album fragment.
 */
public class GalleryAlbumFragment extends Fragment {
    private RecyclerView recyclerView_gallery_album;
    private GalleryAlbumAdapter mAdapter;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    private ProgressBar pb_gallery_album;
    private TextView tv_gallery_album;

    /**
     * Instantiates a new Gallery album fragment.
     */
    public GalleryAlbumFragment() {

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_album_gallery, container, false);
        pb_gallery_album = (ProgressBar) rootView.findViewById(R.id.pb_gallery_album);
        tv_gallery_album = (TextView) rootView.findViewById(R.id.tv_gallery_album);

        // getData runs before the RecyclerView is set up and returns an empty list. The callback
        // later adds albums to that same list and calls notifyDataSetChanged on mAdapter, which is
        // assigned here once getData has returned.
        mAdapter = new GalleryAlbumAdapter(getActivity(), getData());
        recyclerView_gallery_album = (RecyclerView) rootView.findViewById(R.id.recyclerView_gallery_album);
        recyclerView_gallery_album.setHasFixedSize(true);
        // Two vertical columns; items of different heights are packed into whichever column is
        // shorter.
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView_gallery_album.setLayoutManager(staggeredGridLayoutManager);
        recyclerView_gallery_album.setItemAnimator(new DefaultItemAnimator());
        recyclerView_gallery_album.setAdapter(mAdapter);
        // The list is still empty at this point, so visible rows come only from the callback's own
        // notify call.
        mAdapter.notifyDataSetChanged();

        return rootView;
    }


    /**
     * Gets data.
     *
     * @return the data
     */
    public List<GalleryAlbumItem> getData() {
        // This local list is returned to the caller while still empty, and the callback fills it
        // once the server answers.
        List<GalleryAlbumItem> galleryAlbumItems = new ArrayList<>();
        AndroidNetworking.post(getString(R.string.school_url) + getString(R.string.getAlbumList))
                .addBodyParameter("school_code", "" + getString(R.string.school_code))
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(final JSONObject response) {
                        try {
                            // A result of "0" means success.
                            if (response.has("result") && response.getString("result").toString().equals("0")) {

                                // There is no has("album") check here. A missing album key makes
                                // getString throw JSONException, and its message is shown as the
                                // empty-state text.
                                JSONArray jsonArray_album = new JSONArray(response.getString("album"));
                                for (int i = 0; i < jsonArray_album.length(); i++) {
                                    JSONObject jsonObject_album = (JSONObject) jsonArray_album.get(i);
                                    // Each album entry must have album_desc, album_id and
                                    // cover_photo_path, or the loop stops with a JSONException.
                                    GalleryAlbumItem galleryAlbumItem = new GalleryAlbumItem(
                                            jsonObject_album.getString("album_desc"),
                                            jsonObject_album.getString("album_id"),
                                            jsonObject_album.getString("cover_photo_path")
                                    );

                                    galleryAlbumItems.add(galleryAlbumItem);
                                }
                                // The adapter is notified once, after all albums have been added.
                                mAdapter.notifyDataSetChanged();
                                pb_gallery_album.setVisibility(View.GONE);
                            } else if (response.has("result") && response.get("result").toString().equals("1") && response.has("msg")) {
                                tv_gallery_album.setVisibility(View.VISIBLE);
                                tv_gallery_album.setText(response.getString("msg"));
                                pb_gallery_album.setVisibility(View.GONE);
                            } else {
                                pb_gallery_album.setVisibility(View.GONE);
                            }

                            // The progress bar is hidden here whatever branch ran above.
                            pb_gallery_album.setVisibility(View.GONE);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            pb_gallery_album.setVisibility(View.GONE);
                            tv_gallery_album.setVisibility(View.VISIBLE);
                            tv_gallery_album.setText(e.getMessage().toString());
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        pb_gallery_album.setVisibility(View.GONE);
                        tv_gallery_album.setVisibility(View.VISIBLE);
                        // The "connectionError" detail is turned into a readable message, and any
                        // other detail is shown as it is.
                        if (TextUtils.equals("connectionError", anError.getErrorDetail())) {
                            tv_gallery_album.setText("No Internet Connection");
                        } else {
                            tv_gallery_album.setText(anError.getErrorDetail());
                        }
                    }
                });
        return galleryAlbumItems;
    }
}
