/*
 * Shows the profile editing screen with its own toolbar installed as the activity's action bar,
 * with an up arrow, and runs a circular reveal when the view is created. Pressing the toolbar's
 * navigation button shows a toast. It then places a ProfileFragment into container_edit_profile
 * through this fragment's child fragment manager and runs the same reveal with "Inverse" in place
 * of "Normal".
 */
package com.peldelix.eth.Activity.Drawer.DrawerFragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.peldelix.eth.Class.Functions;
import com.peldelix.eth.Class.OnFragmentTouched;
import com.peldelix.eth.R;

public class EditProfileFragment extends Fragment {

    public EditProfileFragment() {

    }

    OnFragmentTouched listener;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_edit_profile, container, false);

        // The host activity must be an AppCompatActivity, or the casts below throw
        // ClassCastException.
        final Toolbar toolbar_edit_profile = (Toolbar) rootView.findViewById(R.id.toolbar_edit_profile);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar_edit_profile);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar_edit_profile.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Toast.makeText(getActivity(), "Back", Toast.LENGTH_SHORT).show();
                final Bundle bundle = new Bundle();
                final Fragment fragment = new ProfileFragment();
                final FragmentManager fragmentManager = getChildFragmentManager();
                final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // The child fragment manager scopes the ProfileFragment to a container inside this
                // fragment's own layout, not the activity's.
                fragmentTransaction.replace(R.id.container_edit_profile, fragment);
                fragmentTransaction.commit();

                // These arguments match the opening reveal below except for the direction flag, so
                // the exit mirrors the entry.
                Functions.CircularRevealAnimation(rootView, EditProfileFragment.this, "RightTop", -150, 450, "Inverse", 3000);

            }
        });
        Functions.CircularRevealAnimation(rootView, EditProfileFragment.this, "RightTop", -150, 450, "Normal", 3000);

        return rootView;
    }
}
