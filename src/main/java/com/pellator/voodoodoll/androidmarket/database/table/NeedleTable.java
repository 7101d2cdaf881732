/*
 * Column names for the needle table, whose rows belong to a person by id.
 */
package com.pellator.voodoodoll.androidmarket.database.table;

public class NeedleTable extends BaseTable {
	public static final String TABLE_NAME = "needle";
	/**
	 * Holds the owning person's _id; deleteNeedles and fetchAllNeedles filter on it.
	 */
	public static final String KEY_NEEDLE_WHO = "person_id";
	public static final String KEY_NEEDLE_X = "x";
	public static final String KEY_NEEDLE_Y = "y";
	public static final String KEY_NEEDLE_WIDTH = "width";
	public static final String KEY_NEEDLE_HEIGHT = "height";
	public static final String KEY_NEEDLE_DIRECTION = "direction";
	public static final String KEY_NEEDLE_MOVABLE = "movable";
	/**
	 * Filled by insertNeedle with the insert time in milliseconds.
	 */
	public static final String KEY_NEEDLE_DATETIME = "datetime";
	public static final String KEY_NEEDLE_BLOODING = "blooding";
}
