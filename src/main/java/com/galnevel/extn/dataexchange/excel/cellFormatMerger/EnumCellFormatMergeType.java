/*
 * Picks the factory's merger: every property, or the reduced set without borders.
 */
package com.galnevel.extn.dataexchange.excel.cellFormatMerger;

public enum EnumCellFormatMergeType {
  full,
  withoutBorders
}
