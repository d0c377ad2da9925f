/*
 * Loads the timetable of the logged-in class from the server and shows it as seven weekday tabs.
 * onCreateView resets the public static weekItemList and sends the request; a successful reply
 * fills a new list of WeekItem, sorts it by lecture number and stores it in weekItemList, which
 * other classes can read. setupViewPager then attaches one child fragment per weekday and opens
 * the tab of today. Server messages and errors are shown in tv_null_time_table.
 */
package com.peldelix.eth.Activity.Drawer.DrawerFragments;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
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
import com.peldelix.eth.Activity.Drawer.DrawerFragments.TimeTableFragments.FriFragment;
import com.peldelix.eth.Activity.Drawer.DrawerFragments.TimeTableFragments.MonFragment;
import com.peldelix.eth.Activity.Drawer.DrawerFragments.TimeTableFragments.RecyclerViewNeed.WeekItem;
import com.peldelix.eth.Activity.Drawer.DrawerFragments.TimeTableFragments.SatFragment;
import com.peldelix.eth.Activity.Drawer.DrawerFragments.TimeTableFragments.SunFragment;
import com.peldelix.eth.Activity.Drawer.DrawerFragments.TimeTableFragments.ThuFragment;
import com.peldelix.eth.Activity.Drawer.DrawerFragments.TimeTableFragments.TueFragment;
import com.peldelix.eth.Activity.Drawer.DrawerFragments.TimeTableFragments.WedFragment;
import com.peldelix.eth.Activity.LoginActivity;
import com.peldelix.eth.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TimeTableFragment extends Fragment {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Static, so one list serves every instance; it is replaced on each view creation and each
     * reply, so readers should read the field again instead of keeping an old reference.
     */
    public static List<WeekItem> weekItemList;
    /**
     * Full weekday name in the default locale; setupViewPager compares it with English names, so
     * in another language no branch matches and the first tab stays selected.
     */
    private SimpleDateFormat week_sdf = new SimpleDateFormat("EEEE");
    private Calendar currentCalender = Calendar.getInstance(Locale.getDefault());
    private ProgressBar pb_time_table;
    private TextView tv_null_time_table;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_time_table, container, false);
        // Reset on every view creation; each answer then fills a fresh list of its own.
        weekItemList = new ArrayList<>();
        // The request is sent before the views are looked up; its reply comes later through a
        // callback, by which time the fields below are set.
        getTimeTable();
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager_time_table);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabs_time_table);
        pb_time_table = (ProgressBar) rootView.findViewById(R.id.pb_time_table);
        tv_null_time_table = (TextView) rootView.findViewById(R.id.tv_null_time_table);
        // The tabs are linked now; their titles come from the adapter that setupViewPager sets
        // once data arrives.
        tabLayout.setupWithViewPager(viewPager);
        return rootView;
    }

    /**
     * Skipped when the fragment has no activity, for example when a reply arrives after it left.
     */
    private void setupViewPager(ViewPager viewPager) {
        if (getActivity() != null) {
            String dayofweek = week_sdf.format(currentCalender.getTime());
            ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
            // The order Monday to Sunday fixes the page indexes used below, Monday 0 to Sunday 6.
            adapter.addFragment(new MonFragment(), "Mo");
            adapter.addFragment(new TueFragment(), "Tu");
            adapter.addFragment(new WedFragment(), "We");
            adapter.addFragment(new ThuFragment(), "Th");
            adapter.addFragment(new FriFragment(), "Fr");
            adapter.addFragment(new SatFragment(), "Sa");
            adapter.addFragment(new SunFragment(), "Su");
            viewPager.setAdapter(adapter);
            if (TextUtils.equals(dayofweek, "Monday")) {
                viewPager.setCurrentItem(0);
            } else if (TextUtils.equals(dayofweek, "Tuesday")) {
                viewPager.setCurrentItem(1);
            } else if (TextUtils.equals(dayofweek, "Wednesday")) {
                viewPager.setCurrentItem(2);
            } else if (TextUtils.equals(dayofweek, "Thursday")) {
                viewPager.setCurrentItem(3);
            } else if (TextUtils.equals(dayofweek, "Friday")) {
                viewPager.setCurrentItem(4);
            } else if (TextUtils.equals(dayofweek, "Saturday")) {
                viewPager.setCurrentItem(5);
            } else if (TextUtils.equals(dayofweek, "Sunday")) {
                viewPager.setCurrentItem(6);
            }
            pb_time_table.setVisibility(View.GONE);
            tv_null_time_table.setVisibility(View.GONE);
        }
    }

    /**
     * Posts the school code and the class_id stored at login; the reply handler fills weekItemList
     * and calls setupViewPager.
     */
    public void getTimeTable() {
        AndroidNetworking.post(getString(R.string.school_url) + getString(R.string.time_table))
                .addBodyParameter("school_code", getString(R.string.school_code))
                .addBodyParameter("class_id", LoginActivity.sharedPreferencesDatabase.getData("class_id"))
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Result "0" with a timetable array is success; each entry has
                            // lect_no, day_desc, course_name and lect_timing.
                            if (response.has("result") && response.getString("result").toString().equals("0")) {
                                if (response.has("timetable")) {
                                    JSONArray jsonArray_timetable = response.getJSONArray("timetable");
                                    // Each answer fills a fresh list, so two answers that overlap (the
                                    // screen made again while one is pending) do not add up.
                                    weekItemList = new ArrayList<>();

                                    for (int i = 0; i < jsonArray_timetable.length(); i++) {
                                        JSONObject jsonObject_timetable = (JSONObject) jsonArray_timetable.get(i);
                                        // "09:00-09:45" gives from "09:00" and to "09:45"; "09:00"
                                        // alone leaves to as "00:00"; "-09:45" or an empty value
                                        // leaves from as "00:00".
                                        String timing[] = jsonObject_timetable.getString("lect_timing").split("-");
                                        String from_time = "00:00";
                                        String to_time = "00:00";
                                        if (!timing[0].isEmpty()) {
                                            from_time = timing[0];
                                        }
                                        if (timing.length > 1 && !timing[1].isEmpty()) {
                                            to_time = timing[1];
                                        }
                                        weekItemList.add(new WeekItem(jsonObject_timetable.getString("lect_no"),
                                                jsonObject_timetable.getString("day_desc"),
                                                jsonObject_timetable.getString("course_name"),
                                                from_time,
                                                to_time));
                                    }
                                    try {
                                        // Sorts by lect_no as numbers, so "10" comes after "9"; a
                                        // non-numeric lect_no makes parseInt throw, the message is
                                        // shown, and the pager is still set up below.
                                        Collections.sort(weekItemList, new Comparator<WeekItem>() {
                                            @Override
                                            public int compare(WeekItem o1, WeekItem o2) {
                                                return (Integer.parseInt(o1.getId()) < Integer.parseInt(o2.getId()) ? -1 :
                                                        (Integer.parseInt(o1.getId()) == Integer.parseInt(o2.getId()) ? 0 : 1));
                                            }
                                        });
                                    } catch (Exception e) {
                                        tv_null_time_table.setVisibility(View.VISIBLE);
                                        tv_null_time_table.setText(e.getMessage());
                                    }
                                    setupViewPager(viewPager);
                                }
                            } else if (response.has("result") && response.get("result").toString().equals("1") && response.has("msg")) {
                                tv_null_time_table.setVisibility(View.VISIBLE);
                                tv_null_time_table.setText(response.getString("msg"));
                                pb_time_table.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            tv_null_time_table.setVisibility(View.VISIBLE);
                            tv_null_time_table.setText("Exception Error!");
                            pb_time_table.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(ANError anError) {

                        tv_null_time_table.setVisibility(View.VISIBLE);
                        // A connection error gets a fixed message; otherwise the error detail text
                        // itself is shown.
                        if (TextUtils.equals("connectionError", anError.getErrorDetail())) {
                            tv_null_time_table.setText("No Internet Connection");
                        } else {
                            tv_null_time_table.setText(anError.getErrorDetail());
                        }

                        pb_time_table.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Sorts a copy by id as strings, so "10" comes before "9", then replaces the contents of
     * weekItemList with it and returns the copy. The copy is taken before clear so the elements
     * survive when the argument is weekItemList itself.
     */
    public List<WeekItem> getSortArray(List<WeekItem> anSortarray) {
        List<WeekItem> sortArray = new ArrayList<>();
        sortArray.addAll(anSortarray);
        Collections.sort(sortArray, new Comparator<WeekItem>() {
            @Override
            public int compare(final WeekItem l_o, final WeekItem r_o)
            {
                String lo = l_o.getId();
                String ro = r_o.getId();
                return lo.compareTo(ro);
            }
        });
        weekItemList.clear();
        weekItemList.addAll(sortArray);
        return sortArray;
    }

    /**
     * Holds pages and titles in two lists that addFragment keeps in step, so a position indexes
     * both.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        /**
         * Returns the instance added at that position rather than creating a new one.
         */
        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
