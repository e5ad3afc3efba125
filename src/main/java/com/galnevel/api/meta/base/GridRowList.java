package com.galnevel.api.meta.base;

import java.util.Map;

/** The rows of a grid in a DTO: the row ids in order, and each row's value by its id. */
public class GridRowList<T> {
    /**
     * Row order lives in keys; fetch each row's value from map by its key.
     */
    public Types.RowId[] keys;
    public Map<Types.RowId, T> map;
}
