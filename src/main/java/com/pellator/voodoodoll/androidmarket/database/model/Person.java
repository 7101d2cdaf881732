/*
 * Builds a doll record from the cursor's current row, looking up the row id and name columns by
 * name; getColumnIndexOrThrow throws IllegalArgumentException if either column is absent from the
 * query.
 */
package com.pellator.voodoodoll.androidmarket.database.model;

import android.database.Cursor;

import com.pellator.voodoodoll.androidmarket.database.table.PersonTable;

/**
 * One stored doll, read from the current row of a person cursor.
 */
public class Person {

    public int _id;
    public String name;

    public Person(Cursor cursor) {
        _id = cursor.getInt(cursor.getColumnIndexOrThrow(PersonTable.KEY_ROW_ID));
        name = cursor.getString(cursor.getColumnIndexOrThrow(PersonTable.KEY_PERSON_NAME));
    }
}
