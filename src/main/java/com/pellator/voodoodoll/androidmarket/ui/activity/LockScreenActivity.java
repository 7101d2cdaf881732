/*
 * An empty activity with only ActionBarActivity's default behavior.
 */
package com.pellator.voodoodoll.androidmarket.ui.activity;

import android.support.v7.app.ActionBarActivity;

public class LockScreenActivity extends ActionBarActivity {
}
