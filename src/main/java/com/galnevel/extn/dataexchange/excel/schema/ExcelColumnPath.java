/*
 * Builds the dot-separated column path used as the key of a column map; equality and hash come
 * from the normalized symbol, so a path written with slashes equals the same path written with
 * dots.
 */
package com.galnevel.extn.dataexchange.excel.schema;

import lombok.EqualsAndHashCode;
import lombok.Getter;

@Getter
@EqualsAndHashCode
public class ExcelColumnPath {

    public static final String DELIMITER = ".";

    /**
     * Regex-escaped form of the delimiter for String.split, where a bare dot would match any
     * character.
     */
    public static final String SPLIT_DELIMITER = "\\.";

    private final String symbol;

    public ExcelColumnPath(String symbol) {
        // A null symbol throws NullPointerException here; "a/b" becomes "a.b".
        this.symbol = symbol.replace("/", DELIMITER);
    }

    public ExcelColumnPath(Iterable<String> colStack) {
        this.symbol = excelColumnPathFromColStack(colStack);
    }

    // Joins the column stack entries with the delimiter
    private static String excelColumnPathFromColStack(Iterable<String> colStack) {
        final StringBuilder buff = new StringBuilder();
        boolean sep = false;
        for (String str : colStack) {
            if (sep) {
                buff.append(DELIMITER);
            } else {
                sep = true;
            }
            buff.append(str);
        }
        return buff.toString();
    }
}
