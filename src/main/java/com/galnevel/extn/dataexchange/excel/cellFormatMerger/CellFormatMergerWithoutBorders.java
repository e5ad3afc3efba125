package com.galnevel.extn.dataexchange.excel.cellFormatMerger;

import com.galnevel.extn.dataexchange.excel.schema.ExcelSchemaCellFormat;

/**
 * Merges only text color, background color and text styles;
 * borders, font size and alignment are left untouched.
 */
class CellFormatMergerWithoutBorders extends CellFormatMerger {

  /**
   * Skips mergeBorderSet, mergeFontSize and mergeAlignment, so those base values stay as they are
   * even when null.
   */
  @Override
  public void merge(ExcelSchemaCellFormat baseCellFormat, ExcelSchemaCellFormat otherCellFormat) {
    mergeTextColor(baseCellFormat, otherCellFormat);
    mergeBgColor(baseCellFormat, otherCellFormat);
    mergeTextStyleSet(baseCellFormat, otherCellFormat);
  }
}
