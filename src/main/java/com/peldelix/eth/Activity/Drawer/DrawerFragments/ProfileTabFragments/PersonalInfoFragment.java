/*
 * Fills a read-only personal info page with the parents' names and mobile numbers, the email,
 * nationality and driver mobile, each copied from a static field of ProfileFragment into its own
 * TextView when the view is created. Values changed in ProfileFragment afterwards appear only when
 * the view is inflated again.
 */
package com.peldelix.eth.Activity.Drawer.DrawerFragments.ProfileTabFragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldelix.eth.Activity.Drawer.DrawerFragments.ProfileFragment;
import com.peldelix.eth.R;

public class PersonalInfoFragment extends Fragment {
    /**
     * One label per shown value; each is set once in onCreateView and never updated later.
     */
    private TextView tv_f_mobile_no_personal_info, tv_father_name_personal_info, tv_mother_name_personal_info, tv_m_mobile_no_personal_info, tv_email_personal_info, tv_nationality_info, tv_driver_mobile_info;

    /**
     * The framework re-creates fragments with this no-argument constructor, so the data is read
     * from ProfileFragment's static fields instead of arguments.
     */
    public PersonalInfoFragment() {
        // Required empty public constructor
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_personal_info, container, false);

        tv_father_name_personal_info=(TextView)rootView.findViewById(R.id.tv_father_name_personal_info);
        tv_f_mobile_no_personal_info=(TextView)rootView.findViewById(R.id.tv_f_mobile_no_personal_info);
        tv_mother_name_personal_info=(TextView)rootView.findViewById(R.id.tv_mother_name_personal_info);
        tv_m_mobile_no_personal_info=(TextView)rootView.findViewById(R.id.tv_m_mobile_no_personal_info);
        tv_email_personal_info=(TextView)rootView.findViewById(R.id.tv_email_personal_info);
        tv_nationality_info=(TextView)rootView.findViewById(R.id.tv_nationality_info);
        tv_driver_mobile_info=(TextView)rootView.findViewById(R.id.tv_driver_mobile_info);

        // Each value is shown as stored, with no formatting; every lookup above must find its id
        // in fragment_personal_info, or setText here throws NullPointerException.
        tv_father_name_personal_info.setText(ProfileFragment.s_father);
        tv_f_mobile_no_personal_info.setText(ProfileFragment.s_father_mobile);
        tv_mother_name_personal_info.setText(ProfileFragment.s_mother);
        tv_m_mobile_no_personal_info.setText(ProfileFragment.s_mother_mobile);
        tv_email_personal_info.setText(ProfileFragment.s_email);
        tv_nationality_info.setText(ProfileFragment.s_nationality);
        tv_driver_mobile_info.setText(ProfileFragment.s_driver_mobile);

        return rootView;
    }

    /**
     * Only calls through to Fragment; neither lifecycle override adds behaviour.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
