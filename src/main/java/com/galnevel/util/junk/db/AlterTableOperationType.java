package com.galnevel.util.junk.db;

/**
 *  This class stands an enum for sqlite alter table type
 *  Add Drop Column Rename Table
 */
public enum AlterTableOperationType {
	/**
	 * INSERT adds a column and DELETE drops one; both renames take the new name from the map
	 * value.
	 */
	INSERT, DELETE, RENAMECOLUMN, RENAMETABLE;
}
