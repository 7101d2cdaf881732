/*
 * Holds a screen rectangle and bitmap for a drawn piece; isIn tests whether a point lies strictly
 * inside it.
 */
package com.pellator.voodoodoll.androidmarket.ui.model;

import android.graphics.Bitmap;

public class Obj {

    public float x = 0.0f;
    public float y = 0.0f;
    public int width = 0;
    public int height = 0;
    public Bitmap bmp = null;

    public boolean isIn(float px, float py) {
        return (px > x && px < (x + width) && py > y && py < (y + height));
    }
}
