/*
 * Gives row-id and parent-row-id lookups on top of a single get by meta column, so implementers
 * only supply get.
 */
package com.galnevel.extn.dataexchange.excel.schema;

public interface IExcelMetaColumn {

    default ExcelSchemaColumnMap getRowColumn() {
        return this.get(EnumExcelMetaColumn.rowId);
    }

    default ExcelSchemaColumnMap getParentRowColumn() {
        return this.get(EnumExcelMetaColumn.parentRowId);
    }

    ExcelSchemaColumnMap get(EnumExcelMetaColumn column);

    enum EnumExcelMetaColumn {
        rowId,
        rowOrder,
        createdOn,
        createdBy,
        updatedOn,
        updatedBy,
        parentRowId,
        error,
    }
}
