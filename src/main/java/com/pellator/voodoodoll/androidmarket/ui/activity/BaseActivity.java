/*
 * Forwards the activity's resume, pause and destroy calls to adHelper, which a subclass has to
 * assign before the first onResume because every hook here calls it without a null check.
 */
package com.pellator.voodoodoll.androidmarket.ui.activity;

import android.support.v7.app.ActionBarActivity;

import com.pellator.voodoodoll.androidmarket.ad.AdHelper;

/**
 * Hands the activity's resume, pause and destroy on to the banner that a subclass sets up in
 * onCreate.
 */
public class BaseActivity extends ActionBarActivity {

    protected AdHelper adHelper;

    @Override
    protected void onResume() {
        super.onResume();
        adHelper.resume();
    }

    @Override
    protected void onPause() {
        // The banner is paused before super.onPause and destroyed before super.onDestroy, while
        // resume runs after super.onResume, so the banner is only active inside the activity's own
        // resumed span.
        adHelper.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        adHelper.destroy();
        super.onDestroy();
    }
}
