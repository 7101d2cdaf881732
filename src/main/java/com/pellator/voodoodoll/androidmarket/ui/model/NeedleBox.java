package com.pellator.voodoodoll.androidmarket.ui.model;

import android.graphics.Bitmap;

/**
 * The box that new needles are taken from.
 */
public class NeedleBox extends Obj {

    public NeedleBox(Bitmap bmp, float x, float y) {
        this.bmp = bmp;
        this.x = x;
        this.y = y;
        width = bmp.getWidth();
        height = bmp.getHeight();
    }
}
