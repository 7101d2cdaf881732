/*
 * Column names for the person table: a name and an order value.
 */
package com.pellator.voodoodoll.androidmarket.database.table;

public class PersonTable extends BaseTable {
	public static final String TABLE_NAME = "person";
	public static final String KEY_PERSON_NAME = "name";
	public static final String KEY_PERSON_ORDER = "_order";
}
