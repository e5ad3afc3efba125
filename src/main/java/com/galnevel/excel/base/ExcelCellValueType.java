/*
 * Lists the kinds of value a cell or column can be declared to hold.
 */
package com.galnevel.excel.base;

public enum ExcelCellValueType {
    text,
    integer,
    bool,
    date,
    dateTime,
    dateArray,
    decimal,
    httpLink,
    fileHyperlink
}
