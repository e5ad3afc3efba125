/*
 * Wraps one POI sheet together with its owning ExcelWorkbook and header, and hands out ExcelRow
 * wrappers by index or through iteration. Border and read-only changes work cell by cell: each
 * cell's style is read with ExcelCell.getStyle, one property is set, and the result is written
 * back with setStyle. Row flushing applies only to streaming SXSSF sheets and does nothing for
 * other sheet kinds.
 */
package com.galnevel.excel.impl;

import com.galnevel.excel.base.ExcelBorderRegion;
import com.galnevel.excel.base.ExcelCellStyle;
import com.galnevel.excel.base.ExcelHeader;

import java.io.IOException;
import java.util.Iterator;
import java.util.Set;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.jetbrains.annotations.NotNull;

public final class ExcelSheet implements Iterable<ExcelRow> {

    public static final String PROTECT_PASSWORD = "<protect-password>";

    private final Sheet sheet;
    private final ExcelWorkbook excelWorkbook;
    /**
     * Header whose last column index sets how far autoSizeColumns goes.
     */
    private final ExcelHeader excelHeader;

    public ExcelSheet(ExcelWorkbook excelWorkbook, Sheet sheet, ExcelHeader excelHeader) {
        this.excelWorkbook = excelWorkbook;
        this.sheet = sheet;
        this.excelHeader = excelHeader;
    }

    public int getLastRowNum() {
        return sheet.getLastRowNum();
    }

    public String getName() {
        return sheet.getSheetName();
    }

    /**
     * Returns null for a row that does not exist, whereas ensureRow creates it at that index.
     */
    public ExcelRow getRow(int rowIndex) {
        Row row = sheet.getRow(rowIndex);
        return row == null ? null : new ExcelRow(this, row);
    }

    public ExcelRow ensureRow(int rowIndex) {
        Row row = sheet.getRow(rowIndex);
        if (row == null)
            row = sheet.createRow(rowIndex);
        return new ExcelRow(this, row);
    }

    public void removeRow(ExcelRow row) {
        sheet.removeRow(row.getRow());
    }

    /**
     * Delegates to POI, where a positive n moves rows startRow through endRow down and a negative
     * n moves them up.
     */
    public void shiftRows(int startRow, int endRow, int n) {
        sheet.shiftRows(startRow, endRow, n);
    }

    /**
     * On a streaming sheet, writes all but the newest noOfRows rows out of memory. Flushed rows
     * can no longer be read or changed through this sheet.
     */
    public void flushRows(int noOfRows) throws IOException {
        if (sheet instanceof SXSSFSheet) {
            ((SXSSFSheet) sheet).flushRows(noOfRows);
        }
    }

    public void flushRows() throws IOException {
        if (sheet instanceof SXSSFSheet) {
            ((SXSSFSheet) sheet).flushRows();
        }
    }

    public int getSheetIndex() {
        return excelWorkbook.getWorkbook().getSheetIndex(sheet);
    }

    public void addMergedRegion(ExcelCellRangeAddress region) {
        sheet.addMergedRegion(region.xform());
    }

    /**
     * Draws a box from firstRow down to the sheet's last row, as given by getLastRowNum, across
     * firstCol to lastCol. A side is skipped when its style is null or NONE. For example, firstRow
     * 2, columns 1 to 3 and a last row of 10 put the top edge on row 2 columns 1-3, the bottom
     * edge on row 10, and the left and right edges on columns 1 and 3 for rows 2 to 10.
     */
    public void setRegionBorder(ExcelBorderRegion excelBorderRegion) {
        int firstRow = excelBorderRegion.getFirstRow();
        int firstCol = excelBorderRegion.getFirstCol();
        int lastRow = getLastRowNum();
        int lastCol = excelBorderRegion.getLastCol();
        setBorderTop(excelBorderRegion.getBorderTop(), firstRow, firstCol, lastCol);
        setBorderBottom(excelBorderRegion.getBorderBottom(), firstCol, lastRow, lastCol);
        setBorderLeft(excelBorderRegion.getBorderLeft(), firstRow, firstCol, lastRow);
        setBorderRight(excelBorderRegion.getBorderRight(), firstRow, lastRow, lastCol);
    }

    /**
     * The top and bottom edges create missing rows and cells so that every column in the span gets
     * the border.
     */
    private void setBorderTop(BorderStyle borderTop, int firstRow, int firstCol, int lastCol) {
        if (borderTop != null && borderTop != BorderStyle.NONE) {
            ExcelRow firstExcelRow = ensureRow(firstRow);
            for (int colIndex = firstCol; colIndex <= lastCol; colIndex++) {
                ExcelCell excelCell = firstExcelRow.ensureCell(colIndex);
                ExcelCellStyle excelCellStyle = excelCell.getStyle();
                excelCellStyle.setBorderTop(borderTop);
                excelCell.setStyle(excelCellStyle);
            }
        }
    }

    private void setBorderBottom(BorderStyle borderBottom, int firstCol, int lastRow, int lastCol) {
        if (borderBottom != null && borderBottom != BorderStyle.NONE) {
            ExcelRow lastExcelRow = ensureRow(lastRow);
            for (int colIndex = firstCol; colIndex <= lastCol; colIndex++) {
                ExcelCell excelCell = lastExcelRow.ensureCell(colIndex);
                ExcelCellStyle excelCellStyle = excelCell.getStyle();
                excelCellStyle.setBorderBottom(borderBottom);
                excelCell.setStyle(excelCellStyle);
            }
        }
    }

    /**
     * The left and right edges skip rows absent from the sheet, so gaps in a sparse sheet leave
     * gaps in these borders.
     */
    private void setBorderLeft(BorderStyle borderLeft, int firstRow, int firstCol, int lastRow) {
        if (borderLeft != null && borderLeft != BorderStyle.NONE) {
            for (int rowIndex = firstRow; rowIndex <= lastRow; rowIndex++) {
                ExcelRow excelRow = getRow(rowIndex);
                if (excelRow != null) {
                    ExcelCell excelCell = excelRow.ensureCell(firstCol);
                    ExcelCellStyle excelCellStyle = excelCell.getStyle();
                    excelCellStyle.setBorderLeft(borderLeft);
                    excelCell.setStyle(excelCellStyle);
                }
            }
        }
    }

    private void setBorderRight(BorderStyle borderRight, int firstRow, int lastRow, int lastCol) {
        if (borderRight != null && borderRight != BorderStyle.NONE) {
            for (int rowIndex = firstRow; rowIndex <= lastRow; rowIndex++) {
                ExcelRow excelRow = getRow(rowIndex);
                if (excelRow != null) {
                    ExcelCell excelCell = excelRow.ensureCell(lastCol);
                    ExcelCellStyle excelCellStyle = excelCell.getStyle();
                    excelCellStyle.setBorderRight(borderRight);
                    excelCell.setStyle(excelCellStyle);
                }
            }
        }
    }

    public void setHiddenColumns(Set<Integer> hideColIndexSet) {
        for (Integer hideColIndex : hideColIndexSet) {
            sheet.setColumnHidden(hideColIndex, true);
        }
    }

    /**
     * For each listed column, walks every row from 0 to the current last row, creating rows and
     * cells as needed, and sets the locked flag through each cell's style. Rows added after this
     * call are not covered.
     */
    public void setReadOnlyColumns(Set<Integer> readOnlyColIndexSet) {
        int lastRowIndex = getLastRowNum();
        for (Integer lockColIndex : readOnlyColIndexSet) {
            for (int rowIndex = 0; rowIndex <= lastRowIndex; rowIndex++) {
                ExcelRow excelRow = ensureRow(rowIndex);
                ExcelCell excelCell = excelRow.ensureCell(lockColIndex);
                ExcelCellStyle excelCellStyle = excelCell.getStyle();
                excelCellStyle.setLocked(true);
                excelCell.setStyle(excelCellStyle);
            }
        }
    }

    /**
     * Auto-sizes columns 0 through the header's last column index; the true argument makes POI
     * take merged cells into account.
     */
    public void autoSizeColumns() {
        int lastColumnIndex = excelHeader.getLastColumnIndex();
        for (int colIndex = 0; colIndex <= lastColumnIndex; colIndex++) {
            sheet.autoSizeColumn(colIndex, true);
        }
    }

    @NotNull
    @Override
    public Iterator<ExcelRow> iterator() {
        return new ExcelSheetIterator(this, sheet.iterator());
    }

    public ExcelWorkbook getExcelWorkbook() {
        return excelWorkbook;
    }

    /**
     * Wraps each row from POI's row iterator in a new ExcelRow, so only rows that exist in the
     * sheet are visited. remove is not overridden, so the default Iterator.remove throws
     * UnsupportedOperationException.
     */
    private static class ExcelSheetIterator implements Iterator<ExcelRow> {

        private final ExcelSheet excelSheet;
        private final Iterator<Row> iterator;

        public ExcelSheetIterator(ExcelSheet excelSheet, Iterator<Row> iterator) {
            this.excelSheet = excelSheet;
            this.iterator = iterator;
        }

        @Override
        public boolean hasNext() {
            return iterator.hasNext();
        }

        @Override
        public ExcelRow next() {
            return new ExcelRow(excelSheet, iterator.next());
        }
    }
}
