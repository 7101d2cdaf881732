/*
 * Shares the _id row-key column name with the table classes that extend it.
 */
package com.pellator.voodoodoll.androidmarket.database.table;

public class BaseTable {
	public static final String KEY_ROW_ID = "_id";
}
