/*
 * Builds the home list of app sections the logged-in user may open. On the first view creation,
 * prepareHomeData reads the login result JSON stored through LoginActivity, collects its privilege
 * descriptions, and keeps only those fixed sections whose string resource text matches a privilege
 * exactly. Later view creations for the same instance attach the adapter built the first time to
 * the new RecyclerView.
 */
package com.peldelix.eth.Activity.Drawer.DrawerFragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peldelix.eth.Activity.Drawer.DrawerFragments.Home.RecyclerViewNeed.HomeAdapter;
import com.peldelix.eth.Activity.Drawer.DrawerFragments.Home.RecyclerViewNeed.HomeItem;
import com.peldelix.eth.Activity.LoginActivity;
import com.peldelix.eth.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment {
    private HomeAdapter mAdapter;
    private List<HomeItem> homeList = new ArrayList<>();
    private RecyclerView recyclerView_home;
    /**
     * Set to false after the first build, so later view creations for this instance skip
     * prepareHomeData and give the new list the adapter already built.
     */
    private boolean Data_enter = true;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        this.recyclerView_home = (RecyclerView) rootView.findViewById(R.id.recyclerView_home);

        if (Data_enter) {
            prepareHomeData();
        } else {
            // A new layout manager is created because each RecyclerView needs its own; only the
            // adapter and its homeList are reused.
            this.recyclerView_home.setLayoutManager(new LinearLayoutManager(getActivity()));
            this.recyclerView_home.setAdapter(this.mAdapter);
        }
        return rootView;
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    // Shows the app sections that appear in the user's stored privileges.
    private void prepareHomeData() {
        List<String> server = new ArrayList<>();
        List<String> mobile = new ArrayList<>();
        // When nothing is stored under "result", server stays empty, so no sections are shown.
        String result = LoginActivity.sharedPreferencesDatabase.getData("result");
        JSONObject jsonObject = null;
        if (result != null) {
            try {
                jsonObject = new JSONObject(result);

                // Privileges are read only when resultPrivilege is "0" and a privilege array
                // exists. A missing key or malformed JSON is caught below, leaving server empty or
                // partly filled.
                if (jsonObject.getString("resultPrivilege").toString().equals("0") && jsonObject.has("privilege")) {
                    JSONArray jsonArray_privilege = jsonObject.getJSONArray("privilege");
                    for (int i = 0; i < jsonArray_privilege.length(); i++) {
                        JSONObject jsonObject_privilege = (JSONObject) jsonArray_privilege.get(i);
                        String privilege_desc = jsonObject_privilege.getString("privilege_desc");
                        server.add(privilege_desc);

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        // The order of this list sets the order of home rows and the index j passed to each
        // HomeItem.
        mobile.add(getString(R.string.Assignment));
        mobile.add(getString(R.string.Homework));
        mobile.add(getString(R.string.Circular));
        mobile.add(getString(R.string.Email));
        mobile.add(getString(R.string.SMS));
        mobile.add(getString(R.string.News));

        // Each match against server adds a row, so a privilege listed twice by the server yields
        // two rows for that section.
        for (int j = 0; j < mobile.size(); j++) {
            for (int i = 0; i < server.size(); i++) {
                if (mobile.get(j).toString().equals(server.get(i).toString())) {
                    // The title drops the text before the first underscore and joins the rest with
                    // spaces. For example, "x_Home_Work" becomes " Home Work" with a leading
                    // space, and text with no underscore gives an empty title.
                    String[] parts = mobile.get(j).toString().split("_");
                    String title = "";
                    for (int k = 1; k < parts.length; k++) {
                        title += " " + parts[k];
                    }
                    // j is the section's index in mobile, not its position in homeList, so it
                    // still identifies the section when earlier sections are absent.
                    homeList.add(new HomeItem(j, title));
                }
            }
        }


        this.mAdapter = new HomeAdapter(getActivity(), homeList);
        final RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        this.recyclerView_home.setLayoutManager(mLayoutManager);
        this.recyclerView_home.setItemAnimator(new DefaultItemAnimator());
        this.recyclerView_home.setAdapter(this.mAdapter);
        this.mAdapter.notifyDataSetChanged();
        // Clearing the flag after the first build stops a later view creation from appending the
        // same sections to homeList again.
        Data_enter = false;
    }
}
