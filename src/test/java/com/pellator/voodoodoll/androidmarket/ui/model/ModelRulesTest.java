/*
 * Checks the needle and claw rules directly, without a view. For each direction, it checks where a
 * needle's point and head are and that a hit keeps the point fixed. It also checks how repeated
 * hits shrink a needle down to a floor, and how the claw swaps its picture when toggled.
 */
package com.pellator.voodoodoll.androidmarket.ui.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModelRulesTest {

    private static final int[] DIRECTIONS = { Needle.LT, Needle.LB, Needle.RT, Needle.RB };

    @Test
    public void theHeadIsTheCornerAwayFromThePointWhichAHitKeeps() {
        // For a 60x60 needle at (0,0): its point, and a spot inside its head, per direction.
        int[][] points = { { 60, 60 }, { 60, 0 }, { 0, 60 }, { 0, 0 } };
        int[][] heads = { { 10, 10 }, { 10, 50 }, { 50, 10 }, { 50, 50 } };
        for (int i = 0; i < DIRECTIONS.length; i++) {
            Needle needle = new Needle(0, 0, 60, 60, 60, 60, DIRECTIONS[i], true, false);
            Point point = new Point(points[i][0], points[i][1]);
            assertEquals(point, needle.getTargetPoint());
            assertTrue(needle.isHead(heads[i][0], heads[i][1]));
            // The mirrored spot (60 - x, 60 - y) lies near the point instead; for a left-top
            // needle, (10,10) is head and (50,50) is not.
            assertFalse(needle.isHead(60 - heads[i][0], 60 - heads[i][1]));

            needle.hit();
            assertEquals(54, needle.width);
            assertEquals(54, needle.height);
            assertFalse(needle.movable);
            // The shrink leaves the point where it was, so after a hit the needle still aims at
            // the same spot.
            assertEquals(point, needle.getTargetPoint());
        }
    }

    @Test
    public void hitsShrinkANeedleDownToAThirdOfItsPicture() {
        Needle needle = new Needle(0, 0, 60, 60);
        for (int i = 0; i < 9; i++) {
            needle.hit();
        }
        // Nine hits bring the width down from 60 to 21, and a tenth hit brings it to 18.
        assertEquals(21, needle.width);
        needle.hit();
        assertEquals(18, needle.width);
        float x = needle.x;
        // At 18 px a further hit changes neither the width nor x, so a needle at its floor no
        // longer moves.
        needle.hit();
        assertEquals(18, needle.width);
        assertEquals(x, needle.x, 0f);
    }

    @Test
    public void clawToggleSwapsItsPicture() {
        Bitmap disabled = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        Bitmap enabled = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        Claw claw = new Claw(disabled, enabled, 10, 20);

        // toggle returns the new state and sets bmp to the matching picture, here the enabled one.
        assertTrue(claw.toggle());
        assertTrue(claw.isEnabled());
        assertSame(enabled, claw.bmp);
        assertFalse(claw.toggle());
        assertSame(disabled, claw.bmp);
        // (30,40) lies 20 px inside the claw's corner at (10,20), within the 48 px pictures.
        assertTrue(claw.isIn(30, 40));
    }
}
