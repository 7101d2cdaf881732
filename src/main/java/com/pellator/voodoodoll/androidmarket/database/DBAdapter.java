/*
 * Runs the app's reads and writes on the person and needle tables through one SQLiteDatabase
 * handle. open must be called before any other method, since it creates the DatabaseHelper and the
 * writable database every query uses, and close releases both. Persons come back as a list copied
 * out of a cursor that is closed here, while needles come back as an open Cursor the caller must
 * close.
 */
package com.pellator.voodoodoll.androidmarket.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pellator.voodoodoll.androidmarket.database.model.Person;
import com.pellator.voodoodoll.androidmarket.database.table.NeedleTable;
import com.pellator.voodoodoll.androidmarket.database.table.PersonTable;

import java.util.ArrayList;

public class DBAdapter {

    private SQLiteDatabase mDb;
    private DatabaseHelper mDbHelper;
    private Context mContext;

    public DBAdapter(Context context) {
        mContext = context;
    }

    public DBAdapter open() {
        mDbHelper = new DatabaseHelper(mContext);
        mDb = mDbHelper.getWritableDatabase();

        return this;
    }

    public void close() {
        mDb.close();
        mDbHelper.close();
    }

    public long insertPerson(String name, int order) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(PersonTable.KEY_PERSON_NAME, name);
        initialValues.put(PersonTable.KEY_PERSON_ORDER, order);
        // Returns the new row id, or -1 if the insert fails.
        return mDb.insert(PersonTable.TABLE_NAME, null, initialValues);
    }

    public long updatePerson(int id, String name) {
        ContentValues values = new ContentValues();
        values.put(PersonTable.KEY_PERSON_NAME, name);
        // The where clause is built from an int, so id 7 gives "_id = 7"; the result is the count
        // of rows changed, 0 when no person has that id.
        return mDb.update(PersonTable.TABLE_NAME, values,
                PersonTable.KEY_ROW_ID + " = " + id, null);
    }

    public long insertNeedle(int personId, float x, float y, int width, int height, int direction,
            int movable, int blood) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(NeedleTable.KEY_NEEDLE_WHO, personId);
        initialValues.put(NeedleTable.KEY_NEEDLE_X, x);
        initialValues.put(NeedleTable.KEY_NEEDLE_Y, y);
        initialValues.put(NeedleTable.KEY_NEEDLE_WIDTH, width);
        initialValues.put(NeedleTable.KEY_NEEDLE_HEIGHT, height);
        initialValues.put(NeedleTable.KEY_NEEDLE_DIRECTION, direction);
        initialValues.put(NeedleTable.KEY_NEEDLE_MOVABLE, movable);
        // The datetime column is stamped here with the current epoch milliseconds rather than
        // taken from the caller.
        initialValues.put(NeedleTable.KEY_NEEDLE_DATETIME, System.currentTimeMillis());
        initialValues.put(NeedleTable.KEY_NEEDLE_BLOODING, blood);
        return mDb.insert(NeedleTable.TABLE_NAME, null, initialValues);
    }

    public boolean deletePerson(int rowId) {
        // True only when at least one row was removed; an unknown id gives false.
        return mDb.delete(PersonTable.TABLE_NAME,
                PersonTable.KEY_ROW_ID + "=" + rowId, null) > 0;
    }

    public boolean deleteNeedles(int personId) {
        return mDb.delete(NeedleTable.TABLE_NAME,
                NeedleTable.KEY_NEEDLE_WHO + "=" + personId, null) > 0;
    }

    public ArrayList<Person> fetchAllPersons() {
        ArrayList<Person> persons = new ArrayList<Person>();
        String columns[] = { PersonTable.KEY_ROW_ID, PersonTable.KEY_PERSON_NAME,
                PersonTable.KEY_PERSON_ORDER };
        // Newest first: because ids autoincrement, ordering by _id descending puts the most
        // recently inserted person at the top.
        Cursor cursor = mDb.query(PersonTable.TABLE_NAME, columns, null, null, null, null,
                PersonTable.KEY_ROW_ID + " DESC");
        // The count check keeps the do-while from reading a row of an empty cursor, so no rows
        // yields an empty list.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                persons.add(new Person(cursor));
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return persons;
    }

    public Cursor fetchAllNeedles(int personId) {
        String columns[] = { NeedleTable.KEY_ROW_ID, NeedleTable.KEY_NEEDLE_X,
                NeedleTable.KEY_NEEDLE_Y, NeedleTable.KEY_NEEDLE_WIDTH,
                NeedleTable.KEY_NEEDLE_HEIGHT, NeedleTable.KEY_NEEDLE_DIRECTION,
                NeedleTable.KEY_NEEDLE_MOVABLE, NeedleTable.KEY_NEEDLE_BLOODING };
        // Selects only needles whose person_id equals personId, in no stated order; the datetime
        // and person_id columns are not fetched.
        Cursor c = mDb.query(NeedleTable.TABLE_NAME, columns, NeedleTable.KEY_NEEDLE_WHO
                + " = " + personId, null, null, null, null);
        if (c != null) {
            // The cursor is handed back on its first row and left open, so the caller owns it and
            // must close it.
            c.moveToFirst();
        }
        return c;
    }

}
