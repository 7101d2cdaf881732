/*
 * An activity that only inflates the activity_setup_face layout when created and adds no other
 * behavior.
 */
package com.pellator.voodoodoll.androidmarket.ui.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import com.pellator.voodoodoll.androidmarket.R;

public class SetupFaceActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_face);
    }
}
