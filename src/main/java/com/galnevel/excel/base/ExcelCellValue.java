/*
 * Holds one cell's value, which may be null, with a setter that returns the subclass type for
 * chaining.
 */
package com.galnevel.excel.base;

import org.jetbrains.annotations.Nullable;

public class ExcelCellValue<SELF extends ExcelCellValue<SELF>> {

    @Nullable
    public Object value;

    public SELF setValue(@Nullable Object value) {
        this.value = value;
        return (SELF) this;
    }

}
