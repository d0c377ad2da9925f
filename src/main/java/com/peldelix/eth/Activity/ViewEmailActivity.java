/*
 * Fetches one email from the school server and shows it, reusing the shared circulars layout.
 * onCreate sets up the views, then posts the email id taken from the launching intent. The JSON
 * reply fills the subject, the date, an HTML body and a list of attachments. The attachment list
 * is one ArrayList that the adapter and the click listener both hold, so items the response
 * callback appends are the rows shown and the links opened. A result of "0" shows the content; any
 * other result, a parse failure or a network error shows a message instead.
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

/**
 * Uses the circulars layout and its view ids as they are; only the title, the colour and the
 * request fields make this the email screen.
 */
public class ViewEmailActivity extends AppCompatActivity {

    private Toolbar toolbar_view_circulars;

    private ProgressBar pb_circular;
    private TextView tv_no_data_circular;
    private LinearLayout linear_layout_item_view_circular;

    private TextView tv_subject_view_circulars,tv_date_view_circulars;
    private WebView webView_view_circulars;
    private RecyclerView recyclerView_attachment_circulars;
    private ViewCircularsAdapter mAdapter;
    /**
     * The adapter holds this same list by reference, so the response callback appends here and
     * must call notifyDataSetChanged for rows to appear.
     */
    private List<ViewCircularsItem> viewCircularsItems = new ArrayList<ViewCircularsItem>();

    private List<String> strings;
    private File file;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before the findViewById calls below, or they return null.
        setContentView(R.layout.activity_view_circulars);

        toolbar_view_circulars = (Toolbar) findViewById(R.id.toolbar_view_circulars);
        setSupportActionBar(toolbar_view_circulars);
        // getSupportActionBar returns the toolbar installed on the line above, which is why it is
        // non-null here.
        getSupportActionBar().setTitle("Email");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Color.parseColor accepts #RRGGBB or #AARRGGBB; this eight-digit form carries an alpha
        // byte.
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FF028F8F")));

        toolbar_view_circulars.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The up arrow acts like the system back button and pops this screen rather than
                // opening a parent activity.
                ViewEmailActivity.this.onBackPressed();
            }
        });

        linear_layout_item_view_circular = (LinearLayout)findViewById(R.id.linear_layout_item_view_circular);

        pb_circular = (ProgressBar)findViewById(R.id.pb_circular);
        tv_no_data_circular = (TextView)findViewById(R.id.tv_no_data_circular);

        tv_subject_view_circulars = (TextView)findViewById(R.id.tv_subject_view_circulars);
        tv_date_view_circulars = (TextView)findViewById(R.id.tv_date_view_circulars);
        webView_view_circulars = (WebView)findViewById(R.id.webView_view_circulars);

        // Starts the adapter with no rows; attachments are added only by the response callback.
        viewCircularsItems.removeAll(viewCircularsItems);
        recyclerView_attachment_circulars = (RecyclerView) findViewById(R.id.recyclerView_attachment_circulars);
        mAdapter = new ViewCircularsAdapter(this, viewCircularsItems);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView_attachment_circulars.setLayoutManager(mLayoutManager);
        recyclerView_attachment_circulars.setItemAnimator(new DefaultItemAnimator());
        recyclerView_attachment_circulars.setAdapter(mAdapter);

        // The reported position indexes straight into viewCircularsItems, which is the adapter's
        // own list in the same order.
        recyclerView_attachment_circulars.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ViewCircularsItem viewCircularsItem = viewCircularsItems.get(position);
                // Only spaces are percent-encoded, so ".../report 1.pdf" becomes
                // ".../report%201.pdf" before Uri.parse; other characters pass through unchanged.
                String url = viewCircularsItem.getUrl().replace(" ", "%20");
                // ACTION_VIEW with the URL as data hands the attachment to whichever installed app
                // handles that URL scheme.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        }));

        strings = new ArrayList<>();

        Intent iin= getIntent();
        Bundle b = iin.getExtras();
        // Without extras no request is sent, and the views keep their layout defaults.
        if(b!=null)
        {
            URL[] urls = new URL[1];
            urls[0] = null;
            String id =(String) b.get("circulars_id");

            // Posts form fields to the school base URL joined with the email path resource;
            // parent_id is read from LoginActivity's shared preference store.
            AndroidNetworking.post(getString(R.string.school_url)+getString(R.string.email))
                    .addBodyParameter("school_code", getString(R.string.school_code))
                    .addBodyParameter("parent_id", LoginActivity.sharedPreferencesDatabase.getData("parent_id"))
                    .addBodyParameter("email_id", id)
                    .addBodyParameter("school_url", getString(R.string.school_url))
                    .setTag("test")
                    .setPriority(Priority.MEDIUM)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {

                            try {

                                // org.json getString turns a number into text, so both a string
                                // "0" and a numeric 0 select the content branch.
                                if (response.has("result") && response.getString("result").toString().equals("0")) {

                                    pb_circular.setVisibility(View.GONE);
                                    tv_no_data_circular.setVisibility(View.GONE);
                                    linear_layout_item_view_circular.setVisibility(View.VISIBLE);


                                    String id = response.getString("id");
                                    // getString throws JSONException when a key is absent, which
                                    // jumps to the catch block after the content layout has
                                    // already been made visible.
                                    tv_subject_view_circulars.setText(response.getString("subject"));
                                    String body = response.getString("body");
                                    tv_date_view_circulars.setText(response.getString("date"));
                                    // With a null base URL, relative links and images in the body
                                    // have nothing real to resolve against; the body is rendered
                                    // as UTF-8 HTML.
                                    webView_view_circulars.loadDataWithBaseURL(null, body, "text/html", "utf-8", null);


                                    // The value is read as text and then parsed again, so it may
                                    // be a JSON array or a string holding one; anything else
                                    // throws into the catch block.
                                    JSONArray jsonArray_attachments = new JSONArray(response.getString("attachments"));

                                    String str_attach;
                                    if (jsonArray_attachments.length() != 0) {

                                        for (int i = 0; i < jsonArray_attachments.length(); i++) {
                                            str_attach = jsonArray_attachments.getString(i);
                                            // the file name is the last path segment of the attachment URL
                                            String[] attach = str_attach.split("/");
                                            String attach_title = attach[(attach.length)-1];
                                            viewCircularsItems.add(new ViewCircularsItem(str_attach,attach_title));
                                        }
                                        // One notify after the loop refreshes every new row; an
                                        // empty array skips it, and the list stays empty.
                                        mAdapter.notifyDataSetChanged();
                                    }

                                } else {

                                    // Reached for any result other than "0", including a reply
                                    // with no result key.
                                    pb_circular.setVisibility(View.GONE);
                                    linear_layout_item_view_circular.setVisibility(View.GONE);

                                    // Only result "1" with a "msg" field sets the text; the
                                    // message view's visibility is not touched here.
                                    if (response.has("result")&&response.get("result").toString().equals("1")) {
                                        if (response.has("msg")) {
                                            tv_no_data_circular.setText(""+response.getString("msg"));
                                        }
                                    }

                                }

                            } catch (JSONException e) {

                                // Catches any missing or malformed field; the message view is
                                // forced visible with a fixed "Error", and views changed before
                                // the throw stay as they were left.
                                e.printStackTrace();
                                pb_circular.setVisibility(View.GONE);
                                tv_no_data_circular.setVisibility(View.VISIBLE);
                                tv_no_data_circular.setText("Error");
                            }


                        }

                        @Override
                        public void onError(ANError anError) {

                            // On a network or HTTP failure the error detail becomes the message
                            // text, while the message view's visibility stays as it was.
                            pb_circular.setVisibility(View.GONE);
                            tv_no_data_circular.setText("" + anError.getErrorDetail());

                        }
                    });

        }

    }

}
