/*
 * Tests the doll list that starts with one stored doll, Bob. The tests cover adding dolls, opening
 * the editor from a cell, deleting only after the dialog is confirmed, the back key with its
 * interstitial analytics hit, and the list showing a rename made in the editor. The helpers idle
 * the main looper first, so the grid has laid out its cells before they are read or clicked.
 */
package com.pellator.voodoodoll.androidmarket.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.pellator.voodoodoll.androidmarket.R;
import com.pellator.voodoodoll.androidmarket.database.DBAdapter;
import com.pellator.voodoodoll.androidmarket.ui.view.DollView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DollListActivityTest {

    private ActivityController<DollListActivity> controller;
    private DollListActivity activity;
    private GridView grid;

    @Before
    public void launchWithOneStoredDoll() {
        DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
        db.insertPerson("Bob", 0);
        db.close();
        controller = Robolectric.buildActivity(DollListActivity.class).setup();
        activity = controller.get();
        grid = (GridView) activity.findViewById(R.id.gridview);
    }

    private List<String> shownNames() {
        // Idling first runs the pending layout, so getChildCount reflects the adapter's current
        // items.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Each cell is a plain TextView, as DollsAdapter.getView builds it.
            names.add(((TextView) grid.getChildAt(i)).getText().toString());
        }
        return names;
    }

    private Intent tapCell(int position) {
        shownNames();
        // performItemClick calls the click listener with the cell's id, which is the stored row
        // id.
        grid.performItemClick(grid.getChildAt(position), position, grid.getItemIdAtPosition(position));
        // The editor is not launched; the test only gets back the intent the list tried to start.
        return shadowOf(activity).getNextStartedActivity();
    }

    private AlertDialog longPressCell(int position) {
        shownNames();
        // The grid's long-click listener is invoked directly, with the same view, position and id
        // that a long press would pass to it.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(position), position,
                grid.getItemIdAtPosition(position));
        // Takes the dialog the listener has just shown and checks its title and message before
        // returning it.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.delete), shadowOf(dialog).getTitle().toString());
        assertEquals(activity.getString(R.string.delete_confirm_msg),
                shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    @Test
    public void addShowsEachNewDollFirst() {
        activity.findViewById(R.id.btn_add).performClick();
        // Two taps on add create HATE 1 and then HATE 2, each placed ahead of the older dolls.
        activity.findViewById(R.id.btn_add).performClick();

        assertEquals(Arrays.asList("HATE 2", "HATE 1", "Bob"), shownNames());
        // The ids follow the same order: the later doll has the larger id.
        assertTrue(grid.getItemIdAtPosition(0) > grid.getItemIdAtPosition(1));
    }

    @Test
    public void tapOpensTheEditorOnThatDoll() {
        DBAdapter db = new DBAdapter(activity).open();
        // Stores a needle for person 1, Bob's id as the only stored doll, at x 100.
        db.insertNeedle(1, 100, 80, 60, 60, 1, 1, 0);
        db.close();

        Intent intent = tapCell(0);
        assertEquals(DollActivity.class.getName(), intent.getComponent().getClassName());
        // The intent carries the row id under ID and the name under NAME; -1 is only a default
        // that shows whether the extra is absent.
        assertEquals(1, intent.getIntExtra("ID", -1));
        assertEquals("Bob", intent.getStringExtra("NAME"));

        // Building the editor from that intent loads Bob's name and his one needle.
        DollActivity editor = Robolectric.buildActivity(DollActivity.class, intent).setup().get();
        assertEquals("Bob", ((EditText) editor.findViewById(R.id.et_name)).getText().toString());
        DollView dollView = (DollView) editor.findViewById(R.id.dollView);
        assertEquals(1, dollView.getNeedleList().size());
        assertEquals(100f, dollView.getNeedleList().get(0).x, 0f);
    }

    @Test
    public void deleteAsksAndOnlyOkRemoves() {
        // Cancel leaves both the grid and the table unchanged.
        longPressCell(0).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(Arrays.asList("Bob"), shownNames());
        assertEquals(1, new DBAdapter(activity).open().fetchAllPersons().size());

        // OK deletes the row, and the grid is left empty.
        longPressCell(0).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(0, shownNames().size());
        assertEquals(0, new DBAdapter(activity).open().fetchAllPersons().size());
    }

    @Test
    public void backShowsTheLoadedInterstitialThenFinishes() {
        // Back finishes the list, and the first Analytics hit is an Ad event whose action is Show
        // Interstitial, sent with the list as the screen name.
        activity.onBackPressed();

        assertTrue(activity.isFinishing());
        String hit = ShadowLog.getLogsForTag("Analytics").get(0).msg;
        assertTrue(hit, hit.contains("&cd=DollListActivity"));
        assertTrue(hit, hit.contains("&ec=Ad"));
        assertTrue(hit, hit.contains("&ea=Show Interstitial"));
    }

    @Test
    public void returningFromARenameShowsTheStoredName() {
        Intent intent = tapCell(0);
        // The list is paused and stopped, as it is while the editor is in front of it.
        controller.pause().stop();
        ActivityController<DollActivity> editor =
                Robolectric.buildActivity(DollActivity.class, intent).setup();
        ((EditText) editor.get().findViewById(R.id.et_name)).setText("Alice");
        // Pausing the editor stores the new name; the list is then restarted and resumed.
        editor.pause();
        controller.restart().resume();

        // Both the grid and the NAME extra of the next tap show Alice, so the list reads the table
        // again when it resumes.
        assertEquals(Arrays.asList("Alice"), shownNames());
        assertEquals("Alice", tapCell(0).getStringExtra("NAME"));
    }
}
