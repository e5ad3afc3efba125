/*
 * Holds one shared merger per merge type in a static EnumMap filled at class load. Every enum
 * constant is registered, so get returns null only for a null type.
 */
package com.galnevel.extn.dataexchange.excel.cellFormatMerger;

import java.util.EnumMap;
import java.util.Map;

public class CellFormatMergerFactory {

  private static final Map<EnumCellFormatMergeType, CellFormatMerger> CELL_FORMAT_MERGER_MAP = new EnumMap<>(EnumCellFormatMergeType.class);

  static {
    CELL_FORMAT_MERGER_MAP.put(EnumCellFormatMergeType.full, new CellFormatMerger());
    CELL_FORMAT_MERGER_MAP.put(EnumCellFormatMergeType.withoutBorders, new CellFormatMergerWithoutBorders());
  }

  public static CellFormatMerger get(EnumCellFormatMergeType cellStyleMergerType) {
    return CELL_FORMAT_MERGER_MAP.get(cellStyleMergerType);
  }

  private CellFormatMergerFactory() { }
}
