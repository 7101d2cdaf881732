/*
 * Drives the doll editor with touch events sent to its DollView, after opening it the way the list
 * does: a doll named Bob is stored, the list's first cell is clicked and the intent that click
 * starts is kept. Helpers place needles from the box, flatten a needle's fields into a string,
 * render the view to sample pixels and ask Robolectric which sounds the view's SoundPool played.
 * The tests cover dragging, hits on and off the doll, the claw's care mode, the extras menu, the
 * back key, saving on pause, the instant doll that stores nothing, and sharing the doll as a JPEG.
 */
package com.pellator.voodoodoll.androidmarket.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;

import com.pellator.voodoodoll.androidmarket.R;
import com.pellator.voodoodoll.androidmarket.constant.IMenu;
import com.pellator.voodoodoll.androidmarket.database.DBAdapter;
import com.pellator.voodoodoll.androidmarket.ui.model.Needle;
import com.pellator.voodoodoll.androidmarket.ui.view.DollView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The editor as the doll list starts it. On Robolectric's screen the doll view is 320x364 px: the
 * doll at (80,70)-(240,270), the needle box at (256,90)-(320,154), the claw at (272,184)-(320,232).
 */
@RunWith(RobolectricTestRunner.class)
public class DollActivityTest {

    /**
     * Touch points inside the box and the claw. BOX is 24 px right of and 30 px below the box's
     * corner (256,90), and CLAW is 24 px inside the claw's corner (272,184) on both axes.
     */
    private static final float BOX_X = 280, BOX_Y = 120;
    private static final float CLAW_X = 296, CLAW_Y = 208;

    /**
     * Kept so that open can build a fresh editor from the same intent after the first one is
     * destroyed.
     */
    private Intent intent;
    private ActivityController<DollActivity> controller;
    private DollActivity activity;
    private DollView dollView;

    @Before
    public void openTheStoredDollFromTheList() {
        DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
        db.insertPerson("Bob", 0);
        db.close();
        DollListActivity list = Robolectric.buildActivity(DollListActivity.class).setup().get();
        GridView grid = (GridView) list.findViewById(R.id.gridview);
        // Idling the main looper lets the grid lay out its cells, so getChildAt(0) returns a view
        // to click.
        shadowOf(Looper.getMainLooper()).idle();
        grid.performItemClick(grid.getChildAt(0), 0, grid.getItemIdAtPosition(0));
        // The intent is only recorded here, not launched; open builds the editor from it.
        intent = shadowOf(list).getNextStartedActivity();
        open();
    }

    private void open() {
        controller = Robolectric.buildActivity(DollActivity.class, intent).setup();
        activity = controller.get();
        dollView = (DollView) activity.findViewById(R.id.dollView);
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Each event goes through dispatchTouchEvent as a real touch would, with down and event
        // time equal and meta state 0.
        dollView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /** Takes a needle from the box and drops it with its top left corner at (x, y). */
    private Needle placeNeedle(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, BOX_X, BOX_Y);
        // The grabbed needle keeps the finger's offset of (24,30) from its top left corner, which
        // starts at the box corner (256,90). So placeNeedle(100,100) moves the finger to (124,130)
        // and leaves the needle's corner at (100,100).
        touch(MotionEvent.ACTION_MOVE, x + BOX_X - 256, y + BOX_Y - 90);
        touch(MotionEvent.ACTION_UP, x + BOX_X - 256, y + BOX_Y - 90);
        List<Needle> needles = dollView.getNeedleList();
        // The newest needle is the last one in the list.
        return needles.get(needles.size() - 1);
    }

    private static String stored(Needle n) {
        // Flattens every field into one string so that a saved needle and its reloaded copy can be
        // compared with equals.
        return n.x + "," + n.y + " " + n.width + "x" + n.height + " direction " + n.direction
                + (n.movable ? " movable" : "") + (n.blooding ? " blooding" : "");
    }

    private static List<String> stored(List<Needle> needles) {
        List<String> list = new ArrayList<>();
        for (Needle n : needles) {
            list.add(stored(n));
        }
        return list;
    }

    private int pixel(int x, int y) {
        // Renders the whole view into a new bitmap on every call, so the sampled pixel reflects
        // the current state.
        Bitmap bitmap = Bitmap.createBitmap(dollView.getWidth(), dollView.getHeight(),
                Bitmap.Config.ARGB_8888);
        dollView.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    private boolean played(int soundResId) {
        // Reads DollView's private soundPool field by name, so renaming that field breaks this
        // helper.
        return shadowOf((android.media.SoundPool) ReflectionHelpers.getField(dollView, "soundPool"))
                .wasResourcePlayed(soundResId);
    }

    @Test
    public void needleFromTheBoxFollowsTheFingerAndTheQuadrant() {
        // Pressing the box creates the needle at once, before any move.
        touch(MotionEvent.ACTION_DOWN, BOX_X, BOX_Y);
        Needle needle = dollView.getNeedleList().get(0);
        // The four finger points lie left-top, right-top, left-bottom and right-bottom of the
        // doll's centre (160,170), and the expected directions follow the same order.
        float[][] moves = { { 100, 100 }, { 200, 100 }, { 100, 300 }, { 200, 300 } };
        int[] directions = { Needle.LT, Needle.RT, Needle.LB, Needle.RB };
        for (int i = 0; i < moves.length; i++) {
            touch(MotionEvent.ACTION_MOVE, moves[i][0], moves[i][1]);
            assertEquals(directions[i], needle.direction);
            // The needle trails the finger by the grab offset: a move to (100,100) puts it at
            // (76,70).
            assertEquals(moves[i][0] - (BOX_X - 256), needle.x, 0f);
            assertEquals(moves[i][1] - (BOX_Y - 90), needle.y, 0f);
        }
        // After the release, a move without a new down does not drag the needle, so it stays at
        // 200 - 24 = 176, and no second needle appears.
        touch(MotionEvent.ACTION_UP, 200, 300);
        touch(MotionEvent.ACTION_MOVE, 10, 10);
        assertEquals(176f, needle.x, 0f);
        assertEquals(1, dollView.getNeedleList().size());
    }

    @Test
    public void draggingANeedleBodyMovesItToTheTop() {
        // The two needles overlap. The press at (110,150) lies inside the first needle, which
        // spans 100 to 160, but left of the second, which starts at 120.
        Needle first = placeNeedle(100, 100);
        placeNeedle(120, 120);
        touch(MotionEvent.ACTION_DOWN, 110, 150);
        touch(MotionEvent.ACTION_MOVE, 60, 160);
        touch(MotionEvent.ACTION_UP, 60, 160);

        // Grabbing the first needle moves it to the end of the list, above the needle placed after
        // it.
        assertSame(first, dollView.getNeedleList().get(1));
        // The drag of (-50,+10) carries the needle from (100,100) to (50,110).
        assertEquals(50f, first.x, 0f);
        assertEquals(110f, first.y, 0f);
    }

    @Test
    public void hittingAHeadOnTheDollBleedsAndOffTheDollPunches() {
        // This needle overlaps the doll's rectangle (80,70)-(240,270), and the one at (10,10) lies
        // outside it. Both were placed with the finger left of and above the doll's centre, so
        // both point left-top.
        Needle onDoll = placeNeedle(126, 100);
        Needle offDoll = placeNeedle(10, 10);
        // The tap lands 4 and 5 px inside the top left corner, which for a left-top needle is the
        // head.
        tap(130, 105);
        assertTrue(played(R.raw.bomb));
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(75, shadowOf(vibrator).getMilliseconds());
        // One hit shrinks the needle from 60 to 54 px and pins it, so it can no longer be dragged.
        assertEquals(54, onDoll.width);
        assertFalse(onDoll.movable);
        assertTrue(onDoll.blooding);

        // A hit off the doll pins that needle too, but it does not bleed.
        tap(15, 15);
        assertFalse(offDoll.movable);
        assertFalse(offDoll.blooding);

        // (189,163) is 3 px past the first needle's point at (186,160), which the shrink keeps
        // fixed, and there the view draws red.
        assertEquals(Color.rgb(208, 0, 0), pixel(189, 163));
        // (73,73) is 3 px past the off-doll needle's point at (70,70), and there the view draws
        // dark grey instead of red.
        assertEquals(Color.rgb(32, 32, 32), pixel(73, 73));
    }

    @Test
    public void clawRemovesNeedlesInCareModeAndBackEndsIt() {
        placeNeedle(100, 100);
        // A tap on the claw turns care mode on, and the claw's pixel turns green while the mode
        // lasts.
        tap(CLAW_X, CLAW_Y);
        assertTrue(dollView.isCareMode());
        assertEquals(Color.rgb(48, 192, 48), pixel((int) CLAW_X, (int) CLAW_Y));

        // In care mode, a tap inside the needle at (100,100)-(160,160) removes it and plays the
        // care sound.
        tap(130, 130);
        assertTrue(dollView.getNeedleList().isEmpty());
        assertTrue(played(R.raw.care));
        tap(CLAW_X, CLAW_Y);
        assertFalse(dollView.isCareMode());
        // A second tap on the claw ends care mode, and the claw turns grey again.
        assertEquals(Color.rgb(160, 160, 160), pixel((int) CLAW_X, (int) CLAW_Y));

        tap(CLAW_X, CLAW_Y);
        // With care mode on again, back only ends the mode and leaves the activity open.
        activity.onBackPressed();
        assertFalse(dollView.isCareMode());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void extrasMenuHidesAndShowsTheExtras() {
        RoboMenu menu = new RoboMenu(activity);
        // The menu callbacks are called directly on a RoboMenu, since no options menu is opened on
        // screen.
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        // While the extras are shown, the item's title offers to hide them.
        assertEquals(activity.getString(R.string.hide_extras), menu.findItem(IMenu.EXTRAS).getTitle());

        activity.onOptionsItemSelected(menu.findItem(IMenu.EXTRAS));
        activity.onPrepareOptionsMenu(menu);
        assertEquals(activity.getString(R.string.show_extras), menu.findItem(IMenu.EXTRAS).getTitle());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.et_name).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.btn_disk).getVisibility());
        // Hiding the extras also hides the needle box: its pixel is transparent, and a tap there
        // creates no needle.
        assertEquals(Color.TRANSPARENT, pixel((int) BOX_X, (int) BOX_Y));
        tap(BOX_X, BOX_Y);
        assertTrue(dollView.getNeedleList().isEmpty());

        // A second selection brings the name field back, and a tap on the box creates a needle
        // again.
        activity.onOptionsItemSelected(menu.findItem(IMenu.EXTRAS));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.et_name).getVisibility());
        tap(BOX_X, BOX_Y);
        assertEquals(1, dollView.getNeedleList().size());
    }

    @Test
    public void backLeavesTheNameFieldThenCareModeThenTheEditor() {
        EditText name = (EditText) activity.findViewById(R.id.et_name);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Three states are set up before the first back press: the name field has focus, the soft
        // keyboard is shown, and care mode is on. Focus is requested again after the claw tap,
        // which may have taken it.
        name.requestFocus();
        imm.showSoftInput(name, 0);
        tap(CLAW_X, CLAW_Y);
        name.requestFocus();

        // The first back only clears the focus and hides the keyboard; care mode survives it.
        activity.onBackPressed();
        assertFalse(name.hasFocus());
        assertFalse(shadowOf(imm).isSoftInputVisible());
        assertTrue(dollView.isCareMode());
        // The second back ends care mode and still does not finish the activity.
        activity.onBackPressed();
        assertFalse(dollView.isCareMode());
        assertFalse(activity.isFinishing());
        // Only the third back finishes the editor.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pauseSavesTheDollAndReopeningShowsItAsItWas() {
        Needle hit = placeNeedle(126, 100);
        tap(130, 105);
        Needle loose = placeNeedle(160, 200);
        ((EditText) activity.findViewById(R.id.et_name)).setText("Alice");
        // The editor is taken through pause, stop and destroy, and open builds a new one from the
        // same intent, which therefore has to load everything from the database.
        controller.pause().stop().destroy();

        open();
        assertEquals("Alice", new DBAdapter(activity).open().fetchAllPersons().get(0).name);
        // Both needles come back in their original order with every field equal, so the hit needle
        // is still pinned and bleeding.
        assertEquals(Arrays.asList(stored(hit), stored(loose)), stored(dollView.getNeedleList()));
        // The blood is drawn again from the stored state after the reload.
        assertEquals(Color.rgb(208, 0, 0), pixel(189, 163));
    }

    @Test
    public void theInstantDollStoresNothing() {
        DollListActivity list = Robolectric.buildActivity(DollListActivity.class).setup().get();
        // The instant button starts the editor with an intent that carries no stored doll.
        list.findViewById(R.id.btn_instant).performClick();
        intent = shadowOf(list).getNextStartedActivity();
        open();
        // The instant doll opens with an empty name and no needles.
        assertEquals("", ((EditText) activity.findViewById(R.id.et_name)).getText().toString());
        assertTrue(dollView.getNeedleList().isEmpty());

        placeNeedle(100, 100);
        controller.pause();
        DBAdapter db = new DBAdapter(activity).open();
        // After pause, neither id -1 nor id 1 has any needles stored, and the stored doll is still
        // named Bob.
        assertEquals(0, db.fetchAllNeedles(-1).getCount());
        assertEquals(0, db.fetchAllNeedles(1).getCount());
        assertEquals("Bob", db.fetchAllPersons().get(0).name);
    }

    @Test
    public void diskSharesAJpegOfTheDollWithoutTheButton() throws Exception {
        placeNeedle(126, 100);
        View disk = activity.findViewById(R.id.btn_disk);
        // A needle is on the doll before the share, so the JPEG shows it too.
        disk.performClick();
        // The button is visible again after the click.
        assertEquals(View.VISIBLE, disk.getVisibility());

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Send", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // A content URI with the read-permission flag lets the receiving app open the image
        // without file access of its own.
        assertEquals("content", uri.getScheme());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // The image is read back through the content resolver; its width of 320 matches the view.
        Bitmap jpeg = BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(uri));
        assertEquals(320, jpeg.getWidth());
        // Pixels are compared loosely because JPEG compression shifts colours slightly.
        assertClose(Color.rgb(200, 160, 112), jpeg.getPixel(100, 250));
        assertClose(Color.rgb(64, 72, 96), jpeg.getPixel(150, 150));
        assertClose(Color.rgb(255, 240, 176), jpeg.getPixel(90, 15));
        assertClose(Color.WHITE, jpeg.getPixel(40, 340));
    }

    private static void assertClose(int expected, int actual) {
        // Adds up the absolute differences of the red, green and blue channels and ignores alpha.
        // For example, a colour that is off by 10 in red and 10 in blue gives 20, which passes the
        // limit of under 24.
        int diff = Math.abs(Color.red(expected) - Color.red(actual))
                + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual));
        assertTrue(Integer.toHexString(actual) + " is not " + Integer.toHexString(expected),
                diff < 24);
    }
}
