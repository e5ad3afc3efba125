package com.galnevel.excel.base;

import lombok.EqualsAndHashCode;

/**
 * Identifies a column by its index; the name is the index as text, and -1 stands for a column the
 * schema lacks.
 */
@EqualsAndHashCode
public final class ExcelColId {

    /**
     * Equality uses this name alone, so every ExcelColId(-1) equals every other one.
     */
    public final String name;

    public ExcelColId(int colIndex) {
        this.name = String.valueOf(colIndex);
    }

    @Override
    public String toString() {
        return name;
    }
}
