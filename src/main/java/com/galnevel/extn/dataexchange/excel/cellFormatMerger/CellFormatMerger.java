/*
 * Folds a second cell format into a base format in place, filling gaps in the base without
 * overriding what it already sets. Text color, background color, font size and alignment are
 * copied from the other format only when the base value is null. Text styles and borders are
 * unioned. merge runs all six steps, and the protected steps let a subclass run just a subset. The
 * other format is only read.
 */
package com.galnevel.extn.dataexchange.excel.cellFormatMerger;

import com.galnevel.api.meta.base.Types;
import com.galnevel.extn.dataexchange.excel.schema.ExcelSchemaCellFormat;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public class CellFormatMerger {

  /**
   * Each step touches a separate property, so the order of the calls does not change the result.
   */
  public void merge(ExcelSchemaCellFormat baseCellFormat, ExcelSchemaCellFormat otherCellFormat) {
    mergeTextColor(baseCellFormat, otherCellFormat);
    mergeBgColor(baseCellFormat, otherCellFormat);
    mergeTextStyleSet(baseCellFormat, otherCellFormat);
    mergeBorderSet(baseCellFormat, otherCellFormat);
    mergeFontSize(baseCellFormat, otherCellFormat);
    mergeAlignment(baseCellFormat, otherCellFormat);
  }

  /**
   * The union keeps the base entries first and then appends new ones from the other set, dropping
   * duplicates; for example, base [A, B] and other [B, C] give [A, B, C]. A null other set leaves
   * the base as it is, and a null base set takes the other array as given.
   */
  protected void mergeTextStyleSet(ExcelSchemaCellFormat baseCellFormat, ExcelSchemaCellFormat otherCellFormat) {
    if (otherCellFormat.getTextStyleSet() != null) {
      if (baseCellFormat.getTextStyleSet() != null) {
        Set<Types.EnumDefnTextStyle> mergedTextStyleSet = new LinkedHashSet<>(Arrays.asList(baseCellFormat.getTextStyleSet()));
        mergedTextStyleSet.addAll(Arrays.asList(otherCellFormat.getTextStyleSet()));
        baseCellFormat.setTextStyleSet(mergedTextStyleSet.toArray(Types.EnumDefnTextStyle[]::new));
      } else {
        baseCellFormat.setTextStyleSet(otherCellFormat.getTextStyleSet());
      }
    }
  }

  protected void mergeBgColor(ExcelSchemaCellFormat baseCellFormat, ExcelSchemaCellFormat otherCellFormat) {
    if (baseCellFormat.getBgColor() == null) {
      baseCellFormat.setBgColor(otherCellFormat.getBgColor());
    }
  }

  protected void mergeTextColor(ExcelSchemaCellFormat baseCellFormat, ExcelSchemaCellFormat otherCellFormat) {
    if (baseCellFormat.getTextColor() == null) {
      baseCellFormat.setTextColor(otherCellFormat.getTextColor());
    }
  }

  protected void mergeBorderSet(ExcelSchemaCellFormat baseCellFormat, ExcelSchemaCellFormat otherCellFormat) {
    if (otherCellFormat.getBorderSet() != null) {
      if (baseCellFormat.getBorderSet() != null) {
        Set<Types.EnumDefnShowBorderKind> mergedTextStyleSet = new LinkedHashSet<>(Arrays.asList(baseCellFormat.getBorderSet()));
        mergedTextStyleSet.addAll(Arrays.asList(otherCellFormat.getBorderSet()));
        baseCellFormat.setBorderSet(mergedTextStyleSet.toArray(Types.EnumDefnShowBorderKind[]::new));
      } else {
        baseCellFormat.setBorderSet(otherCellFormat.getBorderSet());
      }
    }
  }

  private void mergeFontSize(ExcelSchemaCellFormat baseCellFormat, ExcelSchemaCellFormat otherCellFormat) {
    if (baseCellFormat.getFontSize() == null) {
      baseCellFormat.setFontSize(otherCellFormat.getFontSize());
    }
  }

  private void mergeAlignment(ExcelSchemaCellFormat baseCellFormat, ExcelSchemaCellFormat otherCellFormat) {
    if (baseCellFormat.getAlignment() == null) {
      baseCellFormat.setAlignment(otherCellFormat.getAlignment());
    }
  }
}
