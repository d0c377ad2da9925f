/*
 * Shows a list of teachers with their communication details, fetched from the school server.
 * onCreateView binds the views and then builds the adapter around the list that getData returns.
 * getData starts an asynchronous POST and returns that list while it is still empty; the response
 * callback later fills it and tells the adapter. The progress bar is hidden on every outcome. The
 * no-data text shows the server's message, a JSON parsing message or a network error.
 */
package com.peldelix.eth.Activity.Drawer.DrawerFragments;

import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.peldelix.eth.Activity.Drawer.DrawerFragments.Communication.CommunicationAdapter;
import com.peldelix.eth.Activity.Drawer.DrawerFragments.Communication.CommunicationItem;
import com.peldelix.eth.Activity.LoginActivity;
import com.peldelix.eth.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunicationFragment extends Fragment {
    private RecyclerView recyclerView_communication;
    private ProgressBar pb_communication;
    private CoordinatorLayout CoordinatorLayout_communication;
    private CommunicationAdapter mAdapter;
    private List<CommunicationItem> communicationItems;
    private TextView tv_no_data_communication;

    public CommunicationFragment() {
        this.communicationItems = new ArrayList<>();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_communication, container, false);
        // These views are kept in fields because the network callback in getData reads them after
        // onCreateView has returned.
        this.CoordinatorLayout_communication = (CoordinatorLayout) rootView.findViewById(R.id.CoordinatorLayout_communication);
        this.recyclerView_communication = (RecyclerView) rootView.findViewById(R.id.recyclerView_communication);
        this.pb_communication = (ProgressBar) rootView.findViewById(R.id.pb_communication);
        this.tv_no_data_communication = (TextView) rootView.findViewById(R.id.tv_no_data_communication);

        final Bundle hm = new Bundle();
        hm.putString("communication_id", "" + 0);

        // getData runs first and returns an empty list, so the adapter starts with no rows. The
        // callback reads mAdapter, which is assigned here once getData has returned, and adds its
        // rows to this same list object.
        this.mAdapter = new CommunicationAdapter(getActivity(), this.getData());
        // The RecyclerView's own size does not depend on its content, so adding rows does not
        // trigger a relayout of the view itself.
        this.recyclerView_communication.setHasFixedSize(true);
        final RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        this.recyclerView_communication.setLayoutManager(mLayoutManager);
        this.recyclerView_communication.setItemAnimator(new DefaultItemAnimator());
        this.recyclerView_communication.setAdapter(this.mAdapter);
        return rootView;
    }

    /**
     * Requests the teacher list; the returned list is filled when the response arrives.
     */
    public List<CommunicationItem> getData() {
        // This local list is handed to the adapter by the return below. The callback fills it only
        // after this method has finished, so the caller always receives it empty.
        List<CommunicationItem> communicationItems = new ArrayList<>();
        // The POST body carries the school code from string resources and the enrollment number
        // stored by LoginActivity's preferences wrapper.
        AndroidNetworking.post(getString(R.string.school_url) + getString(R.string.getTeacherList))
                .addBodyParameter("school_code", "" + getString(R.string.school_code))
                .addBodyParameter("enrollment_no", LoginActivity.sharedPreferencesDatabase.getData("enrollment_no"))
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {

                    @Override
                    public void onResponse(final JSONObject response) {
                        try {
                            // A result of "0" means success. The teachers value is read as a
                            // string and parsed again as a JSON array.
                            if (response.has("result") && response.getString("result").toString().equals("0")) {
                                if (response.has("teachers")) {
                                    JSONArray jsonArray_teacher = new JSONArray(response.getString("teachers"));
                                    for (int i = 0; i < jsonArray_teacher.length(); i++) {
                                        // Each entry must hold all six keys. A missing key throws
                                        // JSONException, which ends the loop, and the catch block
                                        // shows the error text in place of the list.
                                        JSONObject jsonObject_teacher = (JSONObject) jsonArray_teacher.get(i);
                                        CommunicationItem communicationItem = new CommunicationItem(
                                                jsonObject_teacher.getString("subject_names"),
                                                jsonObject_teacher.getString("communication_desc"),
                                                jsonObject_teacher.getString("teacher_id"),
                                                jsonObject_teacher.getString("teacher_name"),
                                                jsonObject_teacher.getString("communication_id"),
                                                jsonObject_teacher.getString("old_communication_id")
                                        );
                                        communicationItems.add(communicationItem);
                                    }
                                    // The adapter is told once, after the whole loop, rather than
                                    // once per added row.
                                    mAdapter.notifyDataSetChanged();
                                    pb_communication.setVisibility(View.GONE);
                                }
                            } else if (response.has("result") && response.get("result").toString().equals("1") && response.has("msg")) {
                                tv_no_data_communication.setVisibility(View.VISIBLE);
                                tv_no_data_communication.setText(response.getString("msg"));
                                pb_communication.setVisibility(View.GONE);
                            } else {
                                pb_communication.setVisibility(View.GONE);
                            }

                            // The progress bar is hidden here whatever branch ran above, including
                            // a result of "0" with no teachers key.
                            pb_communication.setVisibility(View.GONE);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            pb_communication.setVisibility(View.GONE);
                            tv_no_data_communication.setVisibility(View.VISIBLE);
                            // The JSONException message becomes the visible empty-state text.
                            tv_no_data_communication.setText(e.getMessage().toString());
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        pb_communication.setVisibility(View.GONE);
                        tv_no_data_communication.setVisibility(View.VISIBLE);
                        // The networking library's "connectionError" detail is replaced with a
                        // readable message. Any other error detail is shown as it is.
                        if (TextUtils.equals("connectionError", anError.getErrorDetail())) {
                            tv_no_data_communication.setText("No Internet Connection");
                        } else {
                            tv_no_data_communication.setText(anError.getErrorDetail());
                        }
                    }
                });


        return communicationItems;
    }
}
