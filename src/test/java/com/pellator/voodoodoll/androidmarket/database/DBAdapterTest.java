/*
 * Runs DBAdapter against a database opened before each test and closed after it. The tests check
 * the order and ids of persons, needle deletion for one person, an update on an absent id, and
 * that fetchAllPersons closes its cursor. The last test swaps the adapter's private mDb for a
 * connection to the same file whose cursor factory records every cursor it creates.
 */
package com.pellator.voodoodoll.androidmarket.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;

import com.pellator.voodoodoll.androidmarket.database.model.Person;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DBAdapterTest {

    private DBAdapter db;

    @Before
    public void open() {
        db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
    }

    @After
    public void close() {
        db.close();
    }

    @Test
    public void personsComeNewestFirstAndAnEmptyTableGivesNone() {
        assertTrue(db.fetchAllPersons().isEmpty());
        // insertPerson returns the new row id, which is later compared with Person._id.
        long first = db.insertPerson("A", 0);
        long second = db.insertPerson("B", 1);

        ArrayList<Person> persons = db.fetchAllPersons();
        assertEquals(2, persons.size());
        // Newest first: the second insert comes back at index 0 with its own id and name.
        assertEquals(second, persons.get(0)._id);
        assertEquals("B", persons.get(0).name);
        assertEquals(first, persons.get(1)._id);
    }

    @Test
    public void deleteNeedlesTouchesOnlyThatPerson() {
        // The first argument is the person id: two needles belong to person 1 and one to person 2,
        // which the later counts confirm.
        db.insertNeedle(1, 1.5f, 2, 60, 60, 1, 1, 0);
        db.insertNeedle(1, 3, 4, 60, 60, 2, 0, 1);
        db.insertNeedle(2, 5, 6, 60, 60, 3, 1, 0);

        assertTrue(db.deleteNeedles(1));
        // The second delete matches no rows and returns false, so the result reports whether
        // anything was removed.
        assertFalse(db.deleteNeedles(1));
        assertEquals(0, count(db.fetchAllNeedles(1)));
        assertEquals(1, count(db.fetchAllNeedles(2)));
    }

    @Test
    public void updatePersonOnAMissingIdChangesNothing() {
        long id = db.insertPerson("A", 0);
        // updatePerson returns the number of changed rows; id + 1 matches nothing and gives 0,
        // while the real id gives 1.
        assertEquals(0, db.updatePerson((int) id + 1, "B"));
        assertEquals(1, db.updatePerson((int) id, "C"));
        assertEquals("C", db.fetchAllPersons().get(0).name);
    }

    @Test
    public void fetchAllPersonsClosesItsCursor() {
        db.insertPerson("A", 0);
        final List<Cursor> opened = new ArrayList<>();
        // Opens the same file the adapter uses, so this connection sees the row inserted above.
        SQLiteDatabase watched = SQLiteDatabase.openDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath("voodoodolls.db").getPath(),
                (database, driver, table, query) -> {
                    Cursor cursor = new SQLiteCursor(driver, table, query);
                    opened.add(cursor);
                    return cursor;
                }, SQLiteDatabase.OPEN_READWRITE);
        // Replaces the adapter's connection through reflection, which depends on the field keeping
        // the name mDb.
        ReflectionHelpers.setField(db, "mDb", watched);

        assertEquals(1, db.fetchAllPersons().size());
        // One fetchAllPersons call is expected to run exactly one query.
        assertEquals(1, opened.size());
        assertTrue(opened.get(0).isClosed());
    }

    /**
     * Reads the count and then closes the cursor, so the helper leaves nothing open behind it.
     */
    private static int count(Cursor cursor) {
        int count = cursor.getCount();
        cursor.close();
        return count;
    }
}
