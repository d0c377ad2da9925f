/*
 * Shows the text passed in the tv_msg_unitglo extra in a single TextView, and closes when back is
 * pressed.
 */
package com.peldelix.eth.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.peldelix.eth.R;

public class UnitgloMsgActivity extends AppCompatActivity {
    private TextView  tv_msg_unitglo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unitglo_msg);

         tv_msg_unitglo = (TextView) findViewById(R.id.tv_msg_unitglo);

        Intent iin= getIntent();
        Bundle b = iin.getExtras();

        // Without extras the TextView keeps whatever text the layout gives it.
        if(b!=null)
        {
            String msg =(String) b.get("tv_msg_unitglo");

           tv_msg_unitglo.setText(msg);
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        super.finish();
    }
}
