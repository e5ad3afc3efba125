/*
 * Wraps an Apache POI Workbook so fonts and cell styles are reused rather than duplicated. On
 * first use, each cache indexes every font or style already in the workbook under a value key. The
 * createOrGet methods then return the POI object for an equal key, or create, fill and cache a new
 * one. Sheet methods find or create POI sheets by name and wrap each in a new ExcelSheet, together
 * with the ExcelDefn header entry for that name.
 */
package com.galnevel.excel.impl;

import com.galnevel.excel.ExcelDefn;
import com.galnevel.excel.base.ExcelCellStyle;
import com.galnevel.excel.base.ExcelFont;
import com.galnevel.excel.base.ExcelSheetName;
import com.galnevel.excel.base.IExcelWorkbook;

import java.util.HashMap;
import java.util.Map;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

public final class ExcelWorkbook implements IExcelWorkbook {

    private final Workbook workbook;
    /**
     * Null until the first font request; getFontMap builds it and createOrGetFont adds to it.
     */
    private Map<ExcelFont, Font> fontMap;
    private Map<ExcelCellStyle, CellStyle> cellStyleMap;
    private ExcelDefn excelDefn;

    public ExcelWorkbook(final Workbook workbook, final ExcelDefn excelDefn) {
        this.workbook = workbook;
        this.excelDefn = excelDefn;
    }

    /**
     * Fills a local map and assigns the field only once it is complete. When two existing fonts
     * have equal keys the later index wins: if fonts 0 and 3 compare equal, font 3 is kept.
     */
    private Map<ExcelFont, Font> getFontMap() {
        if (fontMap == null) {
            synchronized (this) {
                final Map<ExcelFont, Font> map = new HashMap<ExcelFont, Font>();
                int size = workbook.getNumberOfFontsAsInt();
                for (int i = 0; i < size; i++) {
                    final Font font = workbook.getFontAt(i);
                    map.put(new ExcelFont(font), font);
                }
                this.fontMap = map;
            }
        }
        return fontMap;
    }

    private Map<ExcelCellStyle, CellStyle> getCellStyleMap() {
        if (cellStyleMap == null) {
            synchronized (this) {
                final Map<ExcelCellStyle, CellStyle> map = new HashMap<ExcelCellStyle, CellStyle>();
                int size = workbook.getNumCellStyles();
                for (int i = 0; i < size; i++) {
                    final CellStyle cellStyle = workbook.getCellStyleAt(i);
                    // The same rule applies here: a later style with an equal key replaces the
                    // earlier one.
                    map.put(new ExcelCellStyle(this, cellStyle), cellStyle);
                }
                this.cellStyleMap = map;
            }
        }
        return cellStyleMap;
    }

    @Override
    public Font createOrGetFont(final ExcelFont font) {
        final Map<ExcelFont, Font> map = getFontMap();
        final Font existingFont = map.get(font);
        if (existingFont != null) {
            return existingFont;
        }
        // On a miss, the new POI font takes its properties from the key, and the caller's
        // ExcelFont instance becomes the key for later lookups.
        final Font newFont = workbook.createFont();
        font.fillTo(newFont);
        map.put(font, newFont);
        return newFont;
    }

    public CellStyle createOrGetCellStyle(final ExcelCellStyle style) {
        final Map<ExcelCellStyle, CellStyle> map = getCellStyleMap();
        final CellStyle existingCellStyle = map.get(style);
        if (existingCellStyle != null) {
            return existingCellStyle;
        }
        final CellStyle newCellStyle = workbook.createCellStyle();
        style.fillTo(this, newCellStyle);
        // Later requests with an equal style get this same POI style.
        map.put(style, newCellStyle);
        return newCellStyle;
    }

    public ExcelSheet createSheet(final ExcelSheetName name) {
        // Does not look for an existing sheet first; POI rejects a name already in the workbook,
        // so use createOrGetSheet when the sheet may exist.
        final ExcelSheet newSheet = new ExcelSheet(this, workbook.createSheet(name.name),
                excelDefn.getSheetHederMap().get(name));
        return newSheet;
    }

    public ExcelSheet getSheet(final ExcelSheetName name) {
        final Sheet sheet = workbook.getSheet(name.name);
        if (sheet == null) {
            return null;
        }
        // Each call builds a fresh wrapper, so two lookups give distinct ExcelSheet objects over
        // one POI sheet.
        return new ExcelSheet(this, sheet, excelDefn.getSheetHederMap().get(name));
    }

    public ExcelSheet checkSheet(final ExcelSheetName sheetName) {
        final ExcelSheet existingSheet = getSheet(sheetName);
        if (existingSheet == null) {
            throw new IllegalStateException("Sheet not found, " + sheetName);
        }
        return existingSheet;
    }

    public ExcelSheet createOrGetSheet(final ExcelSheetName sheetName) {
        Sheet sheet = workbook.getSheet(sheetName.name);
        if (sheet == null) {
            sheet = workbook.createSheet(sheetName.name);
        }
        return new ExcelSheet(this, sheet, excelDefn.getSheetHederMap().get(sheetName));
    }

    /**
     * Returns false and changes nothing when the sheet is absent.
     */
    public boolean removeSheet(final ExcelSheetName sheetName) {
        final ExcelSheet existingSheet = getSheet(sheetName);
        if (existingSheet == null) {
            return false;
        }
        workbook.removeSheetAt(existingSheet.getSheetIndex());
        return true;
    }

    /**
     * Visits only names in the header map and skips those not yet in the workbook.
     */
    public void autoSizeSheetColumns() {
        for (final ExcelSheetName sheetName : excelDefn.getSheetHederMap().keySet()) {
            final ExcelSheet excelSheet = getSheet(sheetName);
            if (excelSheet != null) {
                excelSheet.autoSizeColumns();
            }
        }
    }

    @Override
    public Workbook getWorkbook() {
        return this.workbook;
    }
}
