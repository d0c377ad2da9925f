/*
 * Shows one circular under a yellow toolbar, using the same layout, adapter and item type as the
 * assignment screen. The circular id comes from the intent extras and is posted with school_code
 * and school_url to the circular endpoint. A successful response fills the subject and date, the
 * attachment list, and the HTML body, in that order. Tapping an attachment opens its URL through
 * an ACTION_VIEW intent.
 */
package com.peldelix.eth.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.peldelix.eth.Activity.Drawer.RecyclerViewNeedNavHeader.RecyclerItemClickListener;
import com.peldelix.eth.Activity.ViewCircularsAttachment.ViewCircularsAdapter;
import com.peldelix.eth.Activity.ViewCircularsAttachment.ViewCircularsItem;
import com.peldelix.eth.R;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewCircularsActivity extends AppCompatActivity {
    private TextView tv_subject_view_circulars, tv_date_view_circulars;
    private Toolbar toolbar_view_circulars;
    private LinearLayout linear_layout_item_view_circular;
    private ViewCircularsAdapter mAdapter;
    private RecyclerView recyclerView_attachment_circulars;
    private List<ViewCircularsItem> viewCircularsItems = new ArrayList<>();
    private WebView webView_view_circulars;
    private ProgressBar pb_circular;
    private TextView tv_no_data_circular;
    private List<String> strings;
    private File file;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_circulars);
        toolbar_view_circulars = (Toolbar) findViewById(R.id.toolbar_view_circulars);
        setSupportActionBar(toolbar_view_circulars);
        getSupportActionBar().setTitle("Circulars");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#e2bd02")));
        toolbar_view_circulars.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        linear_layout_item_view_circular = (LinearLayout) findViewById(R.id.linear_layout_item_view_circular);
        pb_circular = (ProgressBar) findViewById(R.id.pb_circular);
        tv_no_data_circular = (TextView) findViewById(R.id.tv_no_data_circular);
        viewCircularsItems.removeAll(viewCircularsItems);
        tv_subject_view_circulars = (TextView) findViewById(R.id.tv_subject_view_circulars);
        tv_date_view_circulars = (TextView) findViewById(R.id.tv_date_view_circulars);
        webView_view_circulars = (WebView) findViewById(R.id.webView_view_circulars);
        recyclerView_attachment_circulars = (RecyclerView) findViewById(R.id.recyclerView_attachment_circulars);
        mAdapter = new ViewCircularsAdapter(this, viewCircularsItems);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView_attachment_circulars.setLayoutManager(mLayoutManager);
        recyclerView_attachment_circulars.setItemAnimator(new DefaultItemAnimator());
        recyclerView_attachment_circulars.setAdapter(mAdapter);
        // position indexes viewCircularsItems, the same list object the adapter was built on, so
        // rows and entries line up.
        recyclerView_attachment_circulars.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ViewCircularsItem viewCircularsItem = viewCircularsItems.get(position);
                String url = viewCircularsItem.getUrl();
                // Only spaces are encoded; for example, "docs/Term Plan.pdf" becomes
                // "docs/Term%20Plan.pdf" before Uri.parse.
                String spaceless = url.replace(" ", "%20");
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(spaceless));
                startActivity(i);


            }
        }));
        strings = new ArrayList<>();
        Intent iin = getIntent();
        Bundle b = iin.getExtras();

        // Nothing is fetched when the intent carries no extras.
        if (b != null) {
            URL url = null;
            String id = (String) b.get("circulars_id");
            AndroidNetworking.post(getString(R.string.school_url) + getString(R.string.circular))
                    .addBodyParameter("school_code", getString(R.string.school_code))
                    .addBodyParameter("circular_id", "" + id)
                    .addBodyParameter("school_url", getString(R.string.school_url))
                    .setTag("test")
                    .setPriority(Priority.MEDIUM)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                // Result "0" is the only success value; the content panel becomes
                                // visible before any field is read.
                                if (response.has("result") && response.getString("result").toString().equals("0")) {
                                    pb_circular.setVisibility(View.GONE);
                                    tv_no_data_circular.setVisibility(View.GONE);
                                    linear_layout_item_view_circular.setVisibility(View.VISIBLE);
                                    String circulars_id = response.getString("id");
                                    String body = response.getString("body");
                                    tv_subject_view_circulars.setText(response.getString("subject"));
                                    tv_date_view_circulars.setText(response.getString("date"));
                                    // The attachments value is parsed from its string form, so
                                    // either a JSON array or an array encoded as a string is
                                    // accepted.
                                    JSONArray jsonArray_attachments = new JSONArray(response.getString("attachments"));
                                    if (jsonArray_attachments.length() != 0) {
                                        for (int i = 0; i < jsonArray_attachments.length(); i++) {
                                            String str_attach = jsonArray_attachments.getString(i);
                                            String[] attach = str_attach.split("/");
                                            String attach_title = attach[attach.length - 1];
                                            viewCircularsItems.add(new ViewCircularsItem(str_attach, attach_title));
                                        }
                                        mAdapter.notifyDataSetChanged();
                                    }
                                    // The body is rendered only after the attachments parse. A
                                    // JSONException there leaves the WebView empty, while the
                                    // subject and date are already shown.
                                    webView_view_circulars.loadDataWithBaseURL(null, body, "text/html", "utf-8", null);

                                } else {
                                    // Covers every non-"0" or missing result. The server's msg is
                                    // shown only for result "1" when msg is present.
                                    pb_circular.setVisibility(View.GONE);
                                    linear_layout_item_view_circular.setVisibility(View.GONE);
                                    if (response.has("result") && response.get("result").toString().equals("1") && response.has("msg")) {
                                        tv_no_data_circular.setText("" + response.getString("msg"));
                                    }

                                }

                            } catch (JSONException e) {
                                // Shows the fixed text "Error" and makes the message visible,
                                // whatever field failed.
                                e.printStackTrace();
                                pb_circular.setVisibility(View.GONE);
                                tv_no_data_circular.setVisibility(View.VISIBLE);
                                tv_no_data_circular.setText("Error");
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            pb_circular.setVisibility(View.GONE);
                            // A null error detail is shown as the text null because of the ""
                            // concatenation.
                            tv_no_data_circular.setText("" + anError.getErrorDetail());
                        }
                    });

        }
    }
}
