/*
 * Shows a student's profile: the header (photo, name, enrollment number, class) comes from the
 * fragment's arguments, and the remaining details are fetched from the school server. onCreateView
 * wires the views, starts setStudentInformation, loads the photo with Picasso, plays a circular
 * reveal on API 21+ and forwards touches to listener. The response handler copies values into
 * public static strings that live beyond this instance. It sets one flag per section, and only
 * when all three flags are true does setupViewPager attach the three-tab adapter and hide the info
 * progress bar.
 */
package com.peldelix.eth.Activity.Drawer.DrawerFragments;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.peldelix.eth.Activity.Drawer.DrawerFragments.ProfileTabFragments.AddressFragment;
import com.peldelix.eth.Activity.Drawer.DrawerFragments.ProfileTabFragments.NursingFragment;
import com.peldelix.eth.Activity.Drawer.DrawerFragments.ProfileTabFragments.PersonalInfoFragment;
import com.peldelix.eth.Activity.EditProfileActivity;
import com.peldelix.eth.Activity.LoginActivity;
import com.peldelix.eth.Class.CircleImageView;
import com.peldelix.eth.Class.OnFragmentTouched;
import com.peldelix.eth.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileFragment extends Fragment {
    /**
     * Touch positions are forwarded to this only when it is non-null; touches are consumed either
     * way.
     */
    OnFragmentTouched listener;
    private CoordinatorLayout CoordinatorLayout_profile;
    private ProgressBar pb_profile, pb_profile_info;
    private FloatingActionButton fab_edit_profile;
    private CircleImageView iv_profile;
    private TextView tv_name_profile, tv_en_no_profile, tv_class_profile;
    /**
     * Set as each response section is parsed, and never reset, so after a partial parse a Retry
     * only needs to supply the missing sections.
     */
    boolean personl_info = false, address = false, nursing = false;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Filled from the profile response and shared across all instances; each keeps its last parsed
     * value until a later response overwrites it.
     */
    public static String s_nationality, s_driver_mobile, s_email, s_mother_mobile, s_father_mobile, s_father, s_mother, s_height, s_weight, s_bloodgroup, s_address, s_class;

    public ProfileFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_profile, container, false);
        viewPager = (ViewPager)rootView.findViewById(R.id.viewpager);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
        // The tabs stay empty until setupViewPager sets an adapter; their titles then come from
        // the adapter's getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        fab_edit_profile = (FloatingActionButton) rootView.findViewById(R.id.fab_edit_profile);
        tv_name_profile = (TextView) rootView.findViewById(R.id.tv_name_profile);
        tv_en_no_profile = (TextView) rootView.findViewById(R.id.tv_en_no_profile);
        tv_class_profile = (TextView) rootView.findViewById(R.id.tv_class_profile);
        iv_profile = (CircleImageView) rootView.findViewById(R.id.iv_profile);
        pb_profile = (ProgressBar) rootView.findViewById(R.id.pb_profile);
        pb_profile_info = (ProgressBar) rootView.findViewById(R.id.pb_profile_info);
        CoordinatorLayout_profile = (CoordinatorLayout) rootView.findViewById(R.id.CoordinatorLayout_profile);
        // The fragment must be given an arguments Bundle, or getArguments() returns null and this
        // throws; a missing key yields null and an empty TextView.
        String s_Img = getArguments().getString("Img");
        String s_Name = getArguments().getString("Name");
        String s_En_No = getArguments().getString("En_No");
        String s_class = getArguments().getString("s_class");
        // The request runs asynchronously, so the header below is filled before any profile
        // details arrive.
        setStudentInformation(s_En_No);
        // The photo URL is the school base URL followed by the relative path from the arguments,
        // resized to 100x100 and center-cropped; the spinner is hidden on both outcomes and a
        // bundled error image replaces a failed load.
        Picasso.with(getActivity()).load(getString(R.string.school_url) + s_Img).resize(100, 100).centerCrop().into(iv_profile, new Callback() {
            @Override
            public void onSuccess() {
                pb_profile.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                pb_profile.setVisibility(View.GONE);
                Picasso.with(getActivity()).load(R.drawable.profile_error).into(iv_profile);
            }
        });
        tv_name_profile.setText(s_Name);
        tv_en_no_profile.setText(s_En_No);
        tv_class_profile.setText(s_class);
        fab_edit_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), EditProfileActivity.class));
            }
        });
        rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Removing the listener first makes the reveal run only on the first layout pass,
                // not on every later relayout.
                v.removeOnLayoutChangeListener(this);
                int cx = v.getLeft();
                int cy = v.getTop();
                // The radius is the distance from the corner to the far bottom-right, for example
                // right=1080 and bottom=1920 give 2202, so the circle ends up covering the whole
                // view.
                int radius = (int) Math.hypot(right, bottom);
                // ViewAnimationUtils.createCircularReveal exists only from Lollipop on; on older
                // devices the view just appears without animation.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Animator reveal = ViewAnimationUtils.createCircularReveal(v, cx, cy, 0, radius);
                    v.setVisibility(View.VISIBLE);
                    reveal.setInterpolator(new DecelerateInterpolator(2f));
                    reveal.setDuration(1000);
                    reveal.start();
                }
            }
        });

        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (listener != null)
                    listener.onFragmentTouched(ProfileFragment.this, event.getX(), event.getY());
                // Returning true consumes every touch, so it does not fall through to views behind
                // this fragment.
                return true;
            }
        });
        return rootView;
    }

    @Override
    public void onAttach(Activity act) {
        super.onAttach(act);

    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    /**
     * The response can arrive after the fragment has left its activity; the null check then skips
     * building the tabs. Each call creates fresh tab fragments in the child fragment manager, and
     * the order in which they are added sets the tab order.
     */
    private void setupViewPager(ViewPager viewPager) {
        if(getActivity()!=null) {
            ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
            pb_profile_info.setVisibility(View.GONE);
            adapter.addFragment(new PersonalInfoFragment(), "Personal Info");
            adapter.addFragment(new AddressFragment(), "Address");
            adapter.addFragment(new NursingFragment(), "Nursing");
            viewPager.setAdapter(adapter);
        }
    }

    /**
     * Keeps two parallel lists, so the fragment and title at index i belong together; addFragment
     * must be called before the adapter is given to the pager.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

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
    /**
     * Posts the school code, the given enrollment number and the stored parent_id. A "code" of "0"
     * means data follows, and "1" with "result" shows the server message in an indefinite
     * Snackbar. Any other reply changes nothing and leaves the info progress bar showing.
     */
    public void setStudentInformation(final String enrollment_no) {
        AndroidNetworking.post(getString(R.string.school_url)+getString(R.string.student_profile)).addBodyParameter("school_code", ""+getContext().getString(R.string.school_code)).addBodyParameter("enrollment_no", enrollment_no).addBodyParameter("parent_id", ""+LoginActivity.sharedPreferencesDatabase.getData("parent_id")).setTag("test").setPriority(Priority.MEDIUM).build().getAsJSONObject(new JSONObjectRequestListener() {

            @Override
            public void onResponse(JSONObject response) {
                JSONObject jsonObject_personal, jsonObject_health;
                try {
                    // getString turns a numeric 0 into "0" as well, so both a number and a string
                    // code match.
                    if (response.has("code") && ((response.getString("code")).toString()).equals("0")) {

                        // The tabs are set up only once all three sections have arrived
                        if (response.has("personal")) {
                            // The section is read as text and parsed again, so it works whether
                            // the server sends a nested object or a JSON-encoded string.
                            jsonObject_personal = new JSONObject(response.getString("personal"));
                            String enrollment_no = jsonObject_personal.getString("enrollment_no");
                            s_nationality = jsonObject_personal.getString("nationality");
                            s_driver_mobile = jsonObject_personal.getString("driver_mobile");
                            s_mother = jsonObject_personal.getString("mother");
                            s_email = jsonObject_personal.getString("email");
                            jsonObject_personal.getString("student_photo");
                            jsonObject_personal.getString("name");
                            s_mother_mobile = jsonObject_personal.getString("mother_mobile");
                            s_father_mobile = jsonObject_personal.getString("father_mobile");
                            s_father = jsonObject_personal.getString("father");
                            // The server's enrollment number is saved to preferences, where
                            // ProgressCardFragment later reads it for its header and its URL.
                            LoginActivity.sharedPreferencesDatabase.addData("enrollment_no", enrollment_no);
                            personl_info = true;
                            // The check repeats after each section, so whichever section completes
                            // the set builds the tabs; when all three sections arrive in one
                            // response, that happens once, after health.
                            if (personl_info == true && address == true && nursing == true) {
                                setupViewPager(viewPager);
                            }
                        }
                        // If any of the three keys is absent, the tabs are never built and the
                        // info progress bar keeps spinning.
                        if (response.has("address")) {
                            s_address = response.getString("address");
                            address = true;
                            if (personl_info == true && address == true && nursing == true) {
                                setupViewPager(viewPager);
                            }
                        }
                        if (response.has("health")) {
                            jsonObject_health = new JSONObject(response.getString("health"));
                            s_weight = jsonObject_health.getString("weight");
                            s_height = jsonObject_health.getString("height");
                            s_bloodgroup = jsonObject_health.getString("bloodgroup");
                            nursing = true;
                            if (personl_info == true && address == true && nursing == true) {
                                setupViewPager(viewPager);
                            }
                        }

                    } else if (response.has("code") && (response.get("code")).toString().equals("1") && response.has("result")) {
                        pb_profile_info.setVisibility(View.GONE);
                        Snackbar.make(CoordinatorLayout_profile, "" + response.getString("result"), Snackbar.LENGTH_INDEFINITE).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "" + e.getMessage().toString(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(ANError anError) {
                // A connection error shows fixed text and any other failure shows the library
                // message; both offer a Retry that repeats the request with the same enrollment
                // number.
                if (TextUtils.equals(anError.getErrorDetail().toString(), "connectionError")) {
                    Snackbar.make(CoordinatorLayout_profile, "No Internet Connection", Snackbar.LENGTH_INDEFINITE).setAction("Retry", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setStudentInformation(enrollment_no);
                        }
                    }).show();
                } else {
                    Snackbar.make(CoordinatorLayout_profile, "" + anError.getMessage(), Snackbar.LENGTH_INDEFINITE).setAction("Retry", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setStudentInformation(enrollment_no);
                        }
                    }).show();
                }
            }

        });
    }


}
