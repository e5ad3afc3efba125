/*
 * Describes one spreadsheet column: its index, its derived column id, its dotted path, value type,
 * display name and visibility, plus a property map. Date and date-array columns get their format
 * and time zone filled from schema-wide defaults at construction, and getDateFormat strips the
 * time part from that format. The primary-key and indexed flags are the only mutable state, set
 * through chaining setters.
 */
package com.galnevel.extn.dataexchange.excel.schema;

import com.galnevel.excel.base.ExcelColId;
import lombok.Getter;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

@Getter
public class ExcelSchemaColumn {

    private static final String DATE_TIME_FORMAT = "dateTimeFormat";
    private static final String TIME_ZONE_KEY = "timeZoneKey";

    private final int colIndex;
    private final ExcelColId excelColId;
    private final ExcelColumnPath columnPath;

    private final EnumExcelSchemaColumnType columnType;
    private final String displayName;
    private final boolean isInvisible;

    /**
     * Stays null for non-date columns when none is passed, so the property getters check for null.
     */
    private final Map<String, String> propertyMap;

    private boolean primaryKey;
    private boolean indexed;

    public ExcelSchemaColumn(
        int colIndex,
        ExcelColumnPath columnPath,
        EnumExcelSchemaColumnType columnType,
        String displayName,
        boolean isInvisible,
        String defaultDateFormat,
        String timeZoneKey,
        Map<String, String> propertyMap
    ) {
        this.colIndex = colIndex;
        this.excelColId = new ExcelColId(colIndex);
        this.columnPath = columnPath;
        this.columnType = columnType;
        this.displayName = displayName;
        this.isInvisible = isInvisible;

        if (columnType == EnumExcelSchemaColumnType.Date || columnType == EnumExcelSchemaColumnType.DateArray) {
            // A passed map is used and changed in place, so the defaults appear in the caller's
            // map too; with none, a new HashMap is made.
            this.propertyMap = Objects.requireNonNullElseGet(propertyMap, HashMap::new);
            // Entries already present win over the defaults; if a default is null, computeIfAbsent
            // records no entry.
            this.propertyMap.computeIfAbsent(DATE_TIME_FORMAT, (k) -> defaultDateFormat);
            this.propertyMap.computeIfAbsent(TIME_ZONE_KEY, (k) -> timeZoneKey);
        } else {
            this.propertyMap = propertyMap;
        }
    }

    public ExcelSchemaColumn(
        int colIndex,
        ExcelColumnPath columnPath,
        EnumExcelSchemaColumnType columnType,
        String displayName,
        boolean isInvisible,
        String defaultDateFormat,
        String timeZoneKey
    ) {
        this(colIndex, columnPath, columnType, displayName, isInvisible, defaultDateFormat, timeZoneKey, null);
    }

    public String getDateTimeFormat() {
        return this.propertyMap == null ? null : this.propertyMap.get(DATE_TIME_FORMAT);
    }

    public String getDateFormat() {
        final String dateTimeFormat = this.getDateTimeFormat();
        if (dateTimeFormat == null) {
            return null;
        }

        // Cuts at the last comma: "yyyy-MM-dd,HH:mm" gives "yyyy-MM-dd", and a format with no
        // comma comes back whole.
        final int lastIndex = dateTimeFormat.lastIndexOf(",");
        if (lastIndex < 0) {
            return dateTimeFormat;
        }
        return dateTimeFormat.substring(0, lastIndex);
    }

    public String getTimeZoneKey() {
        return this.propertyMap == null ? null : this.propertyMap.get(TIME_ZONE_KEY);
    }

    public ExcelSchemaColumn setPrimaryKey(boolean primaryKey) {
        this.primaryKey = primaryKey;
        return this;
    }

    public ExcelSchemaColumn setIndexed(boolean indexed) {
        this.indexed = indexed;
        return this;
    }
}
