/*
 * Two-state button piece that starts disabled and swaps its drawn bitmap on each toggle.
 */
package com.pellator.voodoodoll.androidmarket.ui.model;

import android.graphics.Bitmap;

public class Claw extends Obj {

    private boolean isEnabled = false;

    private Bitmap bmp_enabled;
    private Bitmap bmp_disabled;

    public Claw(Bitmap bmp_d, Bitmap bmp_e, float x, float y) {
        bmp = bmp_disabled = bmp_d;
        bmp_enabled = bmp_e;
        this.x = x;
        this.y = y;
        width = bmp.getWidth();
        height = bmp.getHeight();
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    /**
     * Flips the state, points bmp at the matching image and returns the new state; width and
     * height stay those of the disabled image.
     */
    public boolean toggle() {
        isEnabled = !isEnabled;
        if (isEnabled) {
            bmp = bmp_enabled;
        } else {
            bmp = bmp_disabled;
        }
        return isEnabled;
    }
}
