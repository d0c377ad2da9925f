package com.peldelix.eth.Activity.Drawer.DrawerFragments.ProfileTabFragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldelix.eth.Activity.Drawer.DrawerFragments.ProfileFragment;
import com.peldelix.eth.R;

/**
 * Read-only tab showing the address taken from ProfileFragment's static field.
 */
public class AddressFragment extends Fragment {
    private TextView tv_address;

    public AddressFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_address, container, false);

        tv_address = (TextView) rootView.findViewById(R.id.tv_address);

        // Copied once, when the view is created, like the other profile tabs.
        tv_address.setText(ProfileFragment.s_address);

        return rootView;
    }
}
