/*
 * Wraps a file-name string in its own type; the symbol cannot change.
 */
package com.galnevel.extn.dataexchange.excel.schema;

public class ExcelName {

    public final String symbol;

    public ExcelName(String symbol) {
        this.symbol = symbol;
    }
}
