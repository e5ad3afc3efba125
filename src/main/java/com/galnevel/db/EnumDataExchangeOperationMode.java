/*
 * Operation modes, stored by name in the import data table's mode column.
 */
package com.galnevel.db;

public enum EnumDataExchangeOperationMode {
    insert, update, remove
}
