/*
 * Models one draggable needle as a rectangle with a head corner and a tip corner, both chosen by
 * direction. Touches on the head area call hit, which shrinks the rectangle toward the tip and
 * stops it from being dragged; getTargetPoint gives the tip so the caller can test what it
 * pierces. orgWidth and orgHeight keep the full size, which fixes the head area and the shrink
 * limit.
 */
package com.pellator.voodoodoll.androidmarket.ui.model;

import android.database.Cursor;
import android.graphics.Point;

public class Needle extends Obj {

    /**
     * Each constant names the corner holding the head, and the tip is at the opposite corner; for
     * example, LT has its tip at the bottom right.
     */
    public static final int LT = 1;
    public static final int LB = 2;
    public static final int RT = 3;
    public static final int RB = 4;

    public int direction = LT;

    public float angle = 0.0f;

    public int depth = 0;

    public int orgWidth = 0;
    public int orgHeight = 0;

    public boolean movable = true;
    public boolean blooding = false;

    /**
     * Starts at full size: the original size equals the current size, facing LT, movable and not
     * bleeding.
     */
    public Needle(float x, float y, int width, int height) {
        this(x, y, width, height, width, height, LT, true, false);
    }

    public Needle(float x, float y,
                  int ow, int oh,
                  int width, int height,
                  int direction,
                  boolean movable, boolean blooding
    ) {
        this.x = x;
        this.y = y;
        orgWidth = ow;
        orgHeight = oh;

        this.width = width;
        this.height = height;
        this.direction = direction;
        this.movable = movable;
        this.blooding = blooding;
    }

    /**
     * Restores a needle from the cursor's current row; a missing column throws, and a flag is true
     * only when it is stored as 1.
     */
    public Needle(Cursor c, int ow, int oh) {
        this.x = c.getInt(c.getColumnIndexOrThrow("x"));
        this.y = c.getInt(c.getColumnIndexOrThrow("y"));
        this.width = c.getInt(c.getColumnIndexOrThrow("width"));
        this.height = c.getInt(c.getColumnIndexOrThrow("height"));

        this.direction = c.getInt(c.getColumnIndexOrThrow("direction"));
        this.movable = c.getInt(c.getColumnIndexOrThrow("movable")) == 1;
        this.blooding = c.getInt(c.getColumnIndexOrThrow("blooding")) == 1;
        this.orgWidth = ow;
        this.orgHeight = oh;
    }

    /**
     * The head area is a box one third of the original size at the head corner, so it keeps its
     * size as hit shrinks the needle; points on its edges don't count.
     */
    public boolean isHead(float xPos, float yPos) {
        int hw = orgWidth / 3;
        int hh = orgHeight / 3;

        float dx = x;
        float dy = y;
        switch (this.direction) {
            case LT:
                dx = x;
                dy = y;
                break;
            case LB:
                dx = x;
                dy = y + height - hh;
                break;
            case RT:
                dx = x + width - hw;
                dy = y;
                break;
            case RB:
                dx = x + width - hw;
                dy = y + height - hh;
                break;
        }

        return (xPos > dx && xPos < (dx + hw) && yPos > dy && yPos < (dy + hh));
    }

    public void setDirection(int dir) {
        direction = dir;
    }

    public void setBlooding(boolean flag) {
        blooding = flag;
    }

    /**
     * Returns the tip corner, opposite the head, cast to whole pixels.
     */
    public Point getTargetPoint() {
        int dx = 0;
        int dy = 0;
        switch (this.direction) {
            case LT:
                dx = (int) (x + width);
                dy = (int) (y + height);
                break;
            case LB:
                dx = (int) (x + width);
                dy = (int) (y);
                break;
            case RT:
                dx = (int) (x);
                dy = (int) (y + height);
                break;
            case RB:
                dx = (int) (x);
                dy = (int) (y);
                break;
        }

        return new Point(dx, dy);
    }

    /**
     * Each hit trims 10% from both sides and moves x or y by the trimmed amount only where the
     * head side must move, so the tip corner stays put. For LT, x 100 and width 90 give px 9,
     * width 81 and x 109, and the right edge stays at 190.
     */
    public void hit() {
        // Shrinking stops once width is no longer above a third of orgWidth, so 30 for an orgWidth
        // of 90; height is not checked.
        if (this.width > this.orgWidth / 3) { //원래 그림의 1/3 크기까지 줄어듬
            this.movable = false;

            float px = (float) (this.width * 0.1);
            float py = (float) (this.height * 0.1);
            this.width = (int) (this.width - px);
            this.height = (int) (this.height - py);

            switch (this.direction) {
                case LT:
                    break;
                case LB:
                    py = 0;
                    break;
                case RT:
                    px = 0;
                    break;
                case RB:
                    px = 0;
                    py = 0;
                    break;
            }
            this.x = this.x + px;
            this.y = this.y + py;
        }
    }
}
