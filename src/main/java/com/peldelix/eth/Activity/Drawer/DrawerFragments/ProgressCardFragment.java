/*
 * Shows the student header from values stored in LoginActivity's preferences and opens a server
 * page in a WebView. onCreateView fills the header, loads the photo, builds an access key with
 * getEncryptedKey and adds it to a query URL with the school code, enrollment number and stored
 * password. It then calls loadUrl, and the WebViewClient it installs hides the page progress bar
 * through disableLoading once a page finishes.
 */
package com.peldelix.eth.Activity.Drawer.DrawerFragments;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.peldelix.eth.Activity.LoginActivity;
import com.peldelix.eth.Class.CircleImageView;
import com.peldelix.eth.Class.Custome_EncrytionAlgorithm;
import com.peldelix.eth.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;

public class ProgressCardFragment extends Fragment {
    private CircleImageView iv_nav_header_progress_card;
    private TextView tv_name_progress_card, tv_en_no_progress_card, tv_class_progress_card;
    private ProgressBar pb_progress_card;
    private WebView webView;
    private String url;
    String key;
    private ProgressBar progressBar;
    /**
     * Both flags are set together in onPageFinished, so the page progress bar disappears when the
     * first page finishes loading.
     */
    boolean picLod = false, urlLod = false;

    private String postUrl = "https://www.google.co.in/";

    public ProgressCardFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_progress_card, container, false);
        iv_nav_header_progress_card = (CircleImageView) rootView.findViewById(R.id.iv_nav_header_progress_card);
        pb_progress_card = (ProgressBar) rootView.findViewById(R.id.pb_progress_card);
        tv_name_progress_card = (TextView) rootView.findViewById(R.id.tv_name_progress_card);
        tv_en_no_progress_card = (TextView) rootView.findViewById(R.id.tv_en_no_progress_card);
        tv_class_progress_card = (TextView) rootView.findViewById(R.id.tv_class_progress_card);
        tv_name_progress_card = (TextView) rootView.findViewById(R.id.tv_name_progress_card);
        webView = (WebView) rootView.findViewById(R.id.webView);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        webView.getSettings().setJavaScriptEnabled(true);
        tv_name_progress_card.setText(LoginActivity.sharedPreferencesDatabase.getData("s_name"));
        tv_en_no_progress_card.setText("EN. No - " + LoginActivity.sharedPreferencesDatabase.getData("enrollment_no"));
        tv_class_progress_card.setText("Class - " + LoginActivity.sharedPreferencesDatabase.getData("class_name"));
        Picasso.with(getActivity()).load(getString(R.string.school_url) + LoginActivity.sharedPreferencesDatabase.getData("s_img")).resize(100, 100).centerCrop().into(iv_nav_header_progress_card, new Callback() {
            @Override
            public void onSuccess() {
                pb_progress_card.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                pb_progress_card.setVisibility(View.GONE);
                Picasso.with(getActivity()).load(R.drawable.profile_error).into(iv_nav_header_progress_card);
            }
        });
        // The key comes from the parent_id, imei_no and password values stored at login, so all
        // three must be present for getEncryptedKey to work.
        key = getEncryptedKey(LoginActivity.sharedPreferencesDatabase.getData("parent_id"), LoginActivity.sharedPreferencesDatabase.getData("imei_no"), LoginActivity.sharedPreferencesDatabase.getData("password"));
        url = getResources().getString(R.string.school_url);
        // Only the enrollment number and tile_id values are Uri-encoded; the key and school code
        // are added as they are.
        url = url.concat(getResources().getString(R.string.auth_url) + "?key=" + key + "&dbConnVar=" + getResources().getString(R.string.school_code) + "&enrollment_no=" + Uri.encode(LoginActivity.sharedPreferencesDatabase.getData("enrollment_no")) + "&tile_id=" + Uri.encode(LoginActivity.sharedPreferencesDatabase.getData("password")));
        URL net_url = null;
        try {
            // If the URL or URI conversion fails, the stack trace is printed, nothing is loaded
            // and the page progress bar stays visible.
            net_url = new URL(url);
            try {
                webView.loadUrl(net_url.toURI().toString());
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        webView.setHorizontalScrollBarEnabled(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                urlLod = true;
                picLod = true;
                disableLoading();

            }
        });
        return rootView;
    }

    /**
     * Hides the bar only when both flags are true.
     */
    public void disableLoading() {
        if (picLod) {
            if (urlLod) {
                progressBar.setVisibility(View.GONE);
            }
        } else if (urlLod && picLod) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Both encrypted strings must be at least 32 characters long, or substring throws. With halves
     * A1|A2 of the encrypted parent_id and B1|B2 of the encrypted imei+password, the result is A1
     * B1 A2 B2 followed by the plain IMEI, so 64 characters plus the IMEI's length. The result is
     * also stored in the key field.
     */
    public String getEncryptedKey(String parent_id, String imei_no, String password) {

        String imei_password_str = imei_no + password;
        Custome_EncrytionAlgorithm enObj = new Custome_EncrytionAlgorithm();
        String en_parent_id = enObj.getEncryptedKey(parent_id);
        String en_imei_password = enObj.getEncryptedKey(imei_password_str);
        enObj.getEncryptedKey(imei_no);

        // Interleave the halves of both encrypted values, then append the plain IMEI
        String pattern1 = en_parent_id.substring(0, 16);
        String pattern2 = en_parent_id.substring(16, 32);
        String pattern3 = en_imei_password.substring(0, 16);
        String pattern4 = en_imei_password.substring(16, 32);

        key = pattern1 + pattern3 + pattern2 + pattern4 + imei_no;

        return key;
    }
}
