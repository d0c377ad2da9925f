/*
 * Shows the profile editing screen. It inflates the layout, makes its toolbar the action bar with
 * an up arrow and a fixed title, and sends the toolbar's navigation icon to the back action.
 */
package com.peldelix.eth.Activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.peldelix.eth.R;

public class EditProfileActivity extends AppCompatActivity {

    private Toolbar toolbar_edit_profile;
    private FloatingActionButton fab_iv_edit_profile;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);

        toolbar_edit_profile=(Toolbar)findViewById(R.id.toolbar_edit_profile);
        setSupportActionBar(toolbar_edit_profile);

        // These calls depend on setSupportActionBar having run first, because that is what makes
        // the toolbar the action bar they configure.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Edit Profile");

        // The up arrow goes through onBackPressed, so it behaves like the system back button.
        toolbar_edit_profile.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        fab_iv_edit_profile=(FloatingActionButton)findViewById(R.id.fab_iv_edit_profile);
        fab_iv_edit_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }
}
