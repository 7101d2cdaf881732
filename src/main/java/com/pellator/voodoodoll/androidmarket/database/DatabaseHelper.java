/*
 * Defines the SQLite schema for the app's database file and creates it through SQLiteOpenHelper.
 * onCreate runs the two CREATE TABLE statements, built from the PersonTable and NeedleTable column
 * names, when the file does not yet exist.
 */
package com.pellator.voodoodoll.androidmarket.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pellator.voodoodoll.androidmarket.database.table.NeedleTable;
import com.pellator.voodoodoll.androidmarket.database.table.PersonTable;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "voodoodolls.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade for existing files; its body is
     * empty, so their tables stay as they are.
     */
    private static final int DATABASE_VERSION = 2;

    /**
     * Column names come from the table classes, so renaming a constant there changes the schema
     * only for newly created databases.
     */
    private static final String DATABASE_CREATE_PERSON =
            "CREATE TABLE " + PersonTable.TABLE_NAME + " ("
                    + PersonTable.KEY_ROW_ID + " integer primary key autoincrement, "
                    + PersonTable.KEY_PERSON_NAME + " text not null, "
                    + PersonTable.KEY_PERSON_ORDER + " integer not null "
                    + ");";

    private static final String DATABASE_CREATE_NEEDLE =
            "CREATE TABLE " + NeedleTable.TABLE_NAME + " ("
                    + NeedleTable.KEY_ROW_ID + " integer primary key autoincrement,"
                    + NeedleTable.KEY_NEEDLE_WHO + " text not null, "
                    + NeedleTable.KEY_NEEDLE_X + " integer not null, "
                    + NeedleTable.KEY_NEEDLE_Y + " integer not null, "
                    + NeedleTable.KEY_NEEDLE_WIDTH + " integer not null, "
                    + NeedleTable.KEY_NEEDLE_HEIGHT + " integer not null, "
                    + NeedleTable.KEY_NEEDLE_DIRECTION + " integer not null, "
                    + NeedleTable.KEY_NEEDLE_MOVABLE + " integer not null, "
                    + NeedleTable.KEY_NEEDLE_DATETIME + " integer not null, "
                    + NeedleTable.KEY_NEEDLE_BLOODING + " integer not null "
                    + ");";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The person table is created first; the needle table refers to persons only by a stored
        // id, with no foreign key.
        db.execSQL(DATABASE_CREATE_PERSON);
        db.execSQL(DATABASE_CREATE_NEEDLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
