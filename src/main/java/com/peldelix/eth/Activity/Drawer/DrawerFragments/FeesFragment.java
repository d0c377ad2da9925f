/*
 * Loads the student's fee dues from the school server and lets the user pick a term from
 * MainActivity's toolbar spinner, showing each term in a CurrentDue child fragment. onCreateView
 * empties the static feesItemList and term_desc, starts getData and installs the spinner listener.
 * The response adds one FeesItem per entry and records each distinct term once, in first-seen
 * order, then sets a spinner adapter built over term_desc. A selected spinner position is used as
 * an index into term_desc, and that term is passed to a new CurrentDue.
 */
package com.peldelix.eth.Activity.Drawer.DrawerFragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.peldelix.eth.Activity.Drawer.DrawerFragments.Fees.CurrentDue;
import com.peldelix.eth.Activity.Drawer.DrawerFragments.Fees.RecyclerViewNeed.FeesItem;
import com.peldelix.eth.Activity.Drawer.MainActivity;
import com.peldelix.eth.Activity.LoginActivity;
import com.peldelix.eth.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeesFragment extends Fragment {
    private ProgressBar pb_fees;
    private TextView tv_no_data_fees;

    /**
     * The static list outlives each fragment instance. It is cleared in onCreateView before each
     * fetch so rows from an earlier load do not pile up.
     */
    public static List<FeesItem> feesItemList = new ArrayList<>();
    public List<String> term_desc = new ArrayList<>();
    String tab_titles[] = {"CURRENT DUE", "YEARLY FEES"};
    String all_tab_titles[] = {"CURRENT DUE", "TERM I", "TERM II", "TERM III", "TERM 1", "YEARLY FEES"};

    public FeesFragment() {

    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_fees, container, false);
        pb_fees = (ProgressBar) rootView.findViewById(R.id.pb_fees);
        tv_no_data_fees = (TextView) rootView.findViewById(R.id.tv_no_data_fees);

        // Calling removeAll with the list itself empties it.
        feesItemList.removeAll(feesItemList);
        term_desc.removeAll(term_desc);
        getData();


        // The spinner is a static field of MainActivity, so this call replaces whatever listener
        // an earlier screen had installed.
        MainActivity.spinner_toolbar_main.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(final AdapterView<?> parent, final View view,
                                       final int position, final long id) {
                // Selections that arrive before the response has filled term_desc are ignored.
                // Afterwards, position indexes term_desc directly because the spinner's adapter is
                // built over that same list.
                if (!(term_desc.isEmpty())) {
                    addFragment(new CurrentDue(), term_desc.get(position).toString());
                }

            }

            public void onNothingSelected(final AdapterView<?> parent) {

            }
        });

        return rootView;
    }


    /**
     * Passes the term to the new fragment through its arguments under the key "term_desc". Each
     * call replaces the previous child in container_fees.
     */
    public void addFragment(final Fragment fragment, final String term_desc) {
        final Bundle bundle = new Bundle();
        bundle.putString("term_desc", term_desc);
        final FragmentManager fragmentManager = getChildFragmentManager();
        fragment.setArguments(bundle);
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.container_fees, fragment);
        fragmentTransaction.commit();

    }


    public void getData() {

        // The POST body carries the school code and the enrollment number stored by
        // LoginActivity's preferences wrapper.
        AndroidNetworking.post(getString(R.string.school_url) + getString(R.string.fee_due))
                .addBodyParameter("school_code", "" + getContext().getString(R.string.school_code))
                .addBodyParameter("enrollment_no", LoginActivity.sharedPreferencesDatabase.getData("enrollment_no"))
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {

                    @Override
                    public void onResponse(final JSONObject response) {
                        // A reply that arrives after the fragment has left would add its rows to
                        // the shared list a second time.
                        if (!isAdded()) {
                            return;
                        }
                        try {
                            if (response.has("result") && response.getString("result").toString().equals("0")) {
                                // FeeDue is read directly as a JSON array. Any entry missing one
                                // of the five keys throws JSONException, which is handled by the
                                // catch below.
                                if (response.has("FeeDue")) {

                                    final JSONArray jsonArray_FeeDue = response.getJSONArray("FeeDue");
                                    for (int i = 0; i < jsonArray_FeeDue.length(); i++) {
                                        final JSONObject jsonObject_FeeDue = (JSONObject) jsonArray_FeeDue.get(i);
                                        feesItemList.add(new FeesItem(jsonObject_FeeDue.getString("term_desc"),
                                                jsonObject_FeeDue.getString("fee_type"),
                                                jsonObject_FeeDue.getString("expected_fee"),
                                                jsonObject_FeeDue.getString("paid_amount"),
                                                jsonObject_FeeDue.getString("fee_due")));
                                        // Keeps term_desc free of duplicates. For example, entries
                                        // with terms "TERM I", "TERM I" and "TERM II" give three
                                        // FeesItem rows but term_desc ["TERM I", "TERM II"].
                                        if (!term_desc.contains(jsonObject_FeeDue.getString("term_desc"))) {
                                            term_desc.add(jsonObject_FeeDue.getString("term_desc"));
                                        }

                                    }
                                }
                                if (getActivity() != null) {
                                    // The adapter is built over term_desc itself, which keeps
                                    // spinner positions aligned with term_desc indices for the
                                    // listener above.
                                    final ArrayAdapter termAdapter = new ArrayAdapter(getActivity(), R.layout.simple_spinner_item, term_desc);
                                    termAdapter.setDropDownViewResource(R.layout.custom_spinner);
                                    // Set the ArrayAdapter data on the
                                    // Spinner which binds data to spinner
                                    MainActivity.spinner_toolbar_main.setAdapter(termAdapter);
                                    pb_fees.setVisibility(View.GONE);
                                }
                            } else {
                                // For any result other than "0", the no-data text is shown. Its
                                // wording is replaced only when the result is "1" with a msg;
                                // otherwise the text keeps its layout value.
                                pb_fees.setVisibility(View.GONE);
                                tv_no_data_fees.setVisibility(View.VISIBLE);

                                if (response.has("result") && response.get("result").toString().equals("1") && response.has("msg")) {
                                    tv_no_data_fees.setText(response.getString("msg"));
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                            pb_fees.setVisibility(View.GONE);
                            tv_no_data_fees.setVisibility(View.VISIBLE);
                            // The JSONException message becomes the visible empty-state text.
                            tv_no_data_fees.setText(e.getMessage().toString());
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        pb_fees.setVisibility(View.GONE);
                        tv_no_data_fees.setVisibility(View.VISIBLE);
                        // The "connectionError" detail is turned into a readable message, and any
                        // other detail is shown as it is.
                        if (TextUtils.equals("connectionError", anError.getErrorDetail())) {
                            tv_no_data_fees.setText("No Internet Connection");
                        } else {
                            tv_no_data_fees.setText(anError.getErrorDetail());
                        }
                    }
                });

    }

}
