/*
 * Collapses an ordered list of cell formats into one. Each format is merged into a fresh, empty
 * format using the merger chosen for its merge type.
 */
package com.galnevel.extn.dataexchange.excel.xform;

import com.galnevel.extn.dataexchange.excel.cellFormatMerger.CellFormatMerger;
import com.galnevel.extn.dataexchange.excel.cellFormatMerger.CellFormatMergerFactory;
import com.galnevel.extn.dataexchange.excel.cellFormatMerger.EnumCellFormatMergeType;
import com.galnevel.extn.dataexchange.excel.schema.ExcelSchemaCellFormat;
import com.galnevel.util.tuple.Tuple2;

import java.util.List;

public class XformCellFormatSetToExcelCellFormat {
    public static final XformCellFormatSetToExcelCellFormat INSTANCE = new XformCellFormatSetToExcelCellFormat();

    public ExcelSchemaCellFormat xform(List<Tuple2<EnumCellFormatMergeType, ExcelSchemaCellFormat>> excelCellStyleTupleSet) {
        ExcelSchemaCellFormat resultCellFormat = new ExcelSchemaCellFormat();
        // merge from the last entry to the first
        for (int index = excelCellStyleTupleSet.size() - 1; index >= 0; --index) {
            EnumCellFormatMergeType cellStyleMergerType = excelCellStyleTupleSet.get(index).getV1();
            CellFormatMerger cellFormatMerger = CellFormatMergerFactory.get(cellStyleMergerType);
            ExcelSchemaCellFormat cellFormat = excelCellStyleTupleSet.get(index).getV2();
            // Because the walk runs backwards, a list [A, B] merges B first and A last; which one
            // wins a conflict depends on each merger's rule. An empty list returns the empty new
            // format, never null.
            cellFormatMerger.merge(resultCellFormat, cellFormat);
        }
        return resultCellFormat;
    }

    private XformCellFormatSetToExcelCellFormat() {}
}
