/*
 * Copies the properties of an Apache POI Font into a mutable value object and writes them onto
 * another Font with fillTo. Lombok's @Data generates getters, setters, equals, hashCode and
 * toString from the instance fields.
 */
package com.galnevel.excel.base;

import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFFont;

@lombok.Data
public final class ExcelFont {
    private static final String HYPERLINK_COLOR = "FF1565C0";

    private String fontName;

    private Integer fontHeight;
    private Integer fontHeightInPoints;

    private Boolean italic;
    private Boolean strikeout;

    private String colorArgbHex;

    private Integer typeOffset;

    private Byte underline;

    private Integer charSet;
    private Boolean bold;

    /**
     * Snapshots the workbook's first font, the one at index 0.
     */
    public ExcelFont(IExcelWorkbook excelWorkbook) {
        this(excelWorkbook.getWorkbook().getFontAt(0));
    }

    /**
     * Widens the numeric properties to Integer for storage; fillTo narrows them back with
     * shortValue. Only an XSSFFont carries the ARGB color read here, so for other font types
     * colorArgbHex stays null.
     */
    public ExcelFont(Font font) {
        this.fontName = font.getFontName();
        this.fontHeight = (int) font.getFontHeight();
        this.fontHeightInPoints = (int) font.getFontHeightInPoints();
        this.italic = font.getItalic();
        this.strikeout = font.getStrikeout();

        if (font instanceof XSSFFont xssfFont) {
            XSSFColor xssfColor = xssfFont.getXSSFColor();
            this.colorArgbHex = xssfColor == null ? null : xssfColor.getARGBHex();
        }

        this.typeOffset = (int) font.getTypeOffset();
        this.underline = font.getUnderline();
        this.charSet = font.getCharSet();
        this.bold = font.getBold();
    }

    public void fillTo(Font font) {
        font.setFontName(this.fontName);
        // Setting the height in points after the height in twentieths of a point lets the points
        // value decide the final size; a snapshot from the constructor keeps the two in agreement.
        // Every boxed field used in this method must be non-null, or unboxing throws
        // NullPointerException.
        font.setFontHeight(this.fontHeight.shortValue());
        font.setFontHeightInPoints(this.fontHeightInPoints.shortValue());
        font.setItalic(this.italic);
        font.setStrikeout(this.strikeout);

        // A snapshot of a font without a color leaves the target's color as it is.
        if (font instanceof XSSFFont xssfFont && this.colorArgbHex != null) {
            XSSFColor xssfColor = xssfFont.getXSSFColor();
            // A target with no color yet gets a new XSSFColor; otherwise its existing color object
            // is changed in place.
            if (xssfColor == null) {
                XSSFColor newXssfColor = new XSSFColor();
                newXssfColor.setARGBHex(this.colorArgbHex);
                xssfFont.setColor(newXssfColor);
            } else {
                xssfColor.setARGBHex(this.colorArgbHex);
            }
        }

        font.setTypeOffset(this.typeOffset.shortValue());
        font.setUnderline(this.underline);
        font.setCharSet(this.charSet.intValue());
        font.setBold(this.bold);
    }

    /**
     * The value 1 is POI's Font.U_SINGLE, a single underline.
     */
    public void setUnderline() {
        this.underline = (byte) 1;
    }

}
