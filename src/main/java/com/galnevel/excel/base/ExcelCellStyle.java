/*
 * Mirrors one cell style of an Apache POI workbook as a plain object whose nullable fields each
 * hold one style property, so it can be serialized with Gson, merged and written back. The private
 * constructor copies a POI CellStyle and its font into the fields. create() returns a fresh copy
 * of a default built once from a new XSSFWorkbook and cached as a JSON tree. fillFrom fills in
 * only the fields still null from another style, and fillTo writes only non-null fields onto a
 * target POI style, resolving the font through the workbook; null therefore means "leave
 * unchanged" there and "inherit" in fillFrom.
 */
package com.galnevel.excel.base;

import com.google.gson.JsonElement;
import com.galnevel.api.meta.base.Types;
import com.galnevel.util.gson.GsonPlus;

import java.io.IOException;

import lombok.Data;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

@Data
public final class ExcelCellStyle {
    /**
     * Holds the default as a JSON tree rather than an object, so each getNewDefaultStyle call
     * deserializes an independent instance that callers may mutate without changing the cached
     * default.
     */
    private static JsonElement _defaultCellStyle;//cached

    /**
     * Widened from POI's short format index; fillTo narrows it back with shortValue, so a value
     * outside the short range would wrap.
     */
    private Integer dataFormat;

    private ExcelFont excelFont;
    private Boolean hidden;
    private Boolean locked;
    private Boolean quotePrefixed;
    private HorizontalAlignment alignment;
    private Boolean wrapText;
    private VerticalAlignment verticalAlignment;
    private Integer rotation;
    private Integer indention;
    private BorderStyle borderLeft;
    private BorderStyle borderRight;
    private BorderStyle borderTop;
    private BorderStyle borderBottom;
    private Integer leftBorderColor;
    private Integer rightBorderColor;
    private Integer topBorderColor;
    private Integer bottomBorderColor;
    private FillPatternType fillPatternType;
    private Integer fillBackgroundColor;
    /**
     * Unlike the indexed short colors above, the foreground fill is kept as an XSSFColor ARGB hex
     * string, so custom RGB fills survive; it is only ever read from and written to XSSF styles.
     */
    private String fillForegroundColorArgbHex;

    private Boolean shrinkToFit;

    /**
     * Looks up the style's font by its index in the wrapped workbook, since a CellStyle only
     * refers to its font by index.
     */
    public ExcelCellStyle(IExcelWorkbook excelWorkbook, CellStyle style) {
        this(style, excelWorkbook.getWorkbook().getFontAt(style.getFontIndexAsInt()));
    }

    /**
     * Boxes each primitive and short getter result, so every field except
     * fillForegroundColorArgbHex is set after this constructor.
     */
    private ExcelCellStyle(CellStyle style, Font font) {
        this.dataFormat = (int) style.getDataFormat();
        this.excelFont = new ExcelFont(font);
        this.hidden = style.getHidden();
        this.locked = style.getLocked();
        this.quotePrefixed = style.getQuotePrefixed();
        this.alignment = style.getAlignment();
        this.wrapText = style.getWrapText();
        this.verticalAlignment = style.getVerticalAlignment();
        this.rotation = (int) style.getRotation();
        this.indention = (int) style.getIndention();
        this.borderLeft = style.getBorderLeft();
        this.borderRight = style.getBorderRight();
        this.borderTop = style.getBorderTop();
        this.borderBottom = style.getBorderBottom();
        this.leftBorderColor = (int) style.getLeftBorderColor();
        this.rightBorderColor = (int) style.getRightBorderColor();
        this.topBorderColor = (int) style.getTopBorderColor();
        this.bottomBorderColor = (int) style.getBottomBorderColor();
        this.fillPatternType = style.getFillPattern();
        this.fillBackgroundColor = (int) style.getFillBackgroundColor();
        // Only an XSSF style yields an XSSFColor; for any other style, or one with no foreground
        // color, the hex field stays null and fillTo later skips it.
        if (style instanceof XSSFCellStyle) {
            XSSFCellStyle xssfCellStyle = (XSSFCellStyle) style;
            XSSFColor fillForegroundColorColor = xssfCellStyle.getFillForegroundColorColor();
            if (fillForegroundColorColor != null) {
                this.fillForegroundColorArgbHex = fillForegroundColorColor.getARGBHex();
            }
        }
        this.shrinkToFit = style.getShrinkToFit();
    }

    public static ExcelCellStyle create() {
        return ExcelCellStyle.getNewDefaultStyle();
    }

    private static ExcelCellStyle getNewDefaultStyle() {
        if (ExcelCellStyle._defaultCellStyle == null) {
            // Try-with-resources closes the temporary workbook; style 0 and font 0 are the
            // workbook's built-in defaults, and an IOException from closing is rethrown unchecked.
            try (Workbook wb = new XSSFWorkbook()) {
                final ExcelCellStyle excelCellStyle = new ExcelCellStyle(wb.getCellStyleAt(0), wb.getFontAt(0));
                // Overrides three POI defaults: unlocked, so cells stay editable on a protected
                // sheet, white background index, and vertically centered.
                excelCellStyle.setLocked(false);
                excelCellStyle.setFillBackgroundColor(Short.valueOf(IndexedColors.WHITE.getIndex()).intValue());
                excelCellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
                ExcelCellStyle._defaultCellStyle = GsonPlus.toJsonElement(excelCellStyle);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        // Each call returns a new object, including a new nested ExcelFont, so changes to the
        // result never reach the cache.
        return GsonPlus.fromJson(ExcelCellStyle.class, ExcelCellStyle._defaultCellStyle);
    }

    /**
     * Writes the non-null fields onto an existing POI style; null fields leave the target's
     * current value as it is. The font goes through createOrGetFont because a style can only point
     * at a font that belongs to the same workbook.
     */
    public void fillTo(IExcelWorkbook workbook, CellStyle newCellStyle) {
        if (this.dataFormat != null) {
            // Narrows the stored Integer back to POI's short; for example a stored 49 is written
            // as 49.
            newCellStyle.setDataFormat(this.dataFormat.shortValue());
        }
        if (this.excelFont != null) {
            newCellStyle.setFont(workbook.createOrGetFont(this.excelFont));
        }
        if (this.hidden != null) {
            newCellStyle.setHidden(this.hidden);
        }
        if (this.locked != null) {
            newCellStyle.setLocked(this.locked);
        }
        if (this.quotePrefixed != null) {
            newCellStyle.setQuotePrefixed(this.quotePrefixed);
        }
        if (this.alignment != null) {
            newCellStyle.setAlignment(this.alignment);
        }
        if (this.wrapText != null) {
            newCellStyle.setWrapText(this.wrapText);
        }
        if (this.verticalAlignment != null) {
            newCellStyle.setVerticalAlignment(this.verticalAlignment);
        }
        if (this.rotation != null) {
            newCellStyle.setRotation(this.rotation.shortValue());
        }
        if (this.indention != null) {
            newCellStyle.setIndention(this.indention.shortValue());
        }
        if (this.borderLeft != null) {
            newCellStyle.setBorderLeft(this.borderLeft);
        }
        if (this.borderRight != null) {
            newCellStyle.setBorderRight(this.borderRight);
        }
        if (this.borderTop != null) {
            newCellStyle.setBorderTop(this.borderTop);
        }
        if (this.borderBottom != null) {
            newCellStyle.setBorderBottom(this.borderBottom);
        }
        if (this.leftBorderColor != null) {
            newCellStyle.setLeftBorderColor(this.leftBorderColor.shortValue());
        }
        if (this.rightBorderColor != null) {
            newCellStyle.setRightBorderColor(this.rightBorderColor.shortValue());
        }
        if (this.topBorderColor != null) {
            newCellStyle.setTopBorderColor(this.topBorderColor.shortValue());
        }
        if (this.bottomBorderColor != null) {
            newCellStyle.setBottomBorderColor(this.bottomBorderColor.shortValue());
        }
        if (this.fillPatternType != null) {
            newCellStyle.setFillPattern(this.fillPatternType);
        }
        if (this.fillBackgroundColor != null) {
            newCellStyle.setFillBackgroundColor(this.fillBackgroundColor.shortValue());
        }
        // The ARGB foreground color can only be applied to an XSSF target; for other style types
        // it is ignored.
        if (newCellStyle instanceof XSSFCellStyle) {
            XSSFCellStyle xssfCellStyle = (XSSFCellStyle) newCellStyle;
            if (this.fillForegroundColorArgbHex != null) {
                // A new XSSFColor is always created and attached, so a fill shared with other
                // styles keeps its own color.
                final XSSFColor xssfColor = new XSSFColor();
                xssfColor.setARGBHex(this.fillForegroundColorArgbHex);
                xssfCellStyle.setFillForegroundColor(xssfColor);
            }
        }
        if (this.shrinkToFit != null) {
            newCellStyle.setShrinkToFit(this.shrinkToFit);
        }
    }


    /**
     * Merges defaults under this style: any field already set wins, and each null field takes the
     * argument's value, which may itself be null. For example, with this alignment CENTER and
     * locked null, and the argument LEFT and false, the result is CENTER and false. The ExcelFont
     * is shared by reference, not copied, and a null argument throws on the first getter.
     */
    public void fillFrom(final ExcelCellStyle excelCellStyle) {
        if (this.dataFormat == null) {
            this.dataFormat = excelCellStyle.getDataFormat();
        }
        if (this.excelFont == null) {
            this.excelFont = excelCellStyle.getExcelFont();
        }
        if (this.hidden == null) {
            this.hidden = excelCellStyle.getHidden();
        }
        if (this.locked == null) {
            this.locked = excelCellStyle.getLocked();
        }
        if (this.quotePrefixed == null) {
            this.quotePrefixed = excelCellStyle.getQuotePrefixed();
        }
        if (this.alignment == null) {
            this.alignment = excelCellStyle.getAlignment();
        }
        if (this.wrapText == null) {
            this.wrapText = excelCellStyle.getWrapText();
        }
        if (this.verticalAlignment == null) {
            this.verticalAlignment = excelCellStyle.getVerticalAlignment();
        }
        if (this.rotation == null) {
            this.rotation = excelCellStyle.getRotation();
        }
        if (this.indention == null) {
            this.indention = excelCellStyle.getIndention();
        }
        if (this.borderLeft == null) {
            this.borderLeft = excelCellStyle.getBorderLeft();
        }
        if (this.borderRight == null) {
            this.borderRight = excelCellStyle.getBorderRight();
        }
        if (this.borderTop == null) {
            this.borderTop = excelCellStyle.getBorderTop();
        }
        if (this.borderBottom == null) {
            this.borderBottom = excelCellStyle.getBorderBottom();
        }
        if (this.leftBorderColor == null) {
            this.leftBorderColor = excelCellStyle.getLeftBorderColor();
        }
        if (this.rightBorderColor == null) {
            this.rightBorderColor = excelCellStyle.getRightBorderColor();
        }
        if (this.topBorderColor == null) {
            this.topBorderColor = excelCellStyle.getTopBorderColor();
        }
        if (this.bottomBorderColor == null) {
            this.bottomBorderColor = excelCellStyle.getBottomBorderColor();
        }
        if (this.fillPatternType == null) {
            this.fillPatternType = excelCellStyle.getFillPatternType();
        }
        if (this.fillBackgroundColor == null) {
            this.fillBackgroundColor = excelCellStyle.getFillBackgroundColor();
        }
        if (this.fillForegroundColorArgbHex == null) {
            this.fillForegroundColorArgbHex = excelCellStyle.getFillForegroundColorArgbHex();
        }
        if (this.shrinkToFit == null) {
            this.shrinkToFit = excelCellStyle.getShrinkToFit();
        }
    }

    /**
     * Each of these four helpers sets one side to THIN and leaves the others unchanged.
     */
    public void setBorderLeftThin() {
        this.borderLeft = BorderStyle.THIN;
    }

    public void setBorderRightThin() {
        this.borderRight = BorderStyle.THIN;
    }

    public void setBorderTopThin() {
        this.borderTop = BorderStyle.THIN;
    }

    public void setBorderBottomThin() {
        this.borderBottom = BorderStyle.THIN;
    }

    /**
     * True when at least one side has a style other than null or NONE; only borderTop THIN gives
     * true, while all four NONE gives false.
     */
    public boolean isBorderSet() {
        return this.isLeftBorderSet() || this.isRightBorderSet() || this.isTopBorderSet() || this.isBottomBorderSet();
    }

    /**
     * Maps center, start and end to CENTER, LEFT and RIGHT. A null argument leaves alignment
     * unchanged, but any other constant sets it to null, so fillTo skips it and fillFrom inherits
     * it.
     */
    public void setAlignmentFrom(Types.EnumDefnContentAlignment alignment) {
        if (alignment != null) {
            HorizontalAlignment horizontalAlignment = null;
            if (alignment == Types.EnumDefnContentAlignment.center) {
                horizontalAlignment = HorizontalAlignment.CENTER;
            } else if (alignment == Types.EnumDefnContentAlignment.start) {
                horizontalAlignment = HorizontalAlignment.LEFT;
            } else if (alignment == Types.EnumDefnContentAlignment.end) {
                horizontalAlignment = HorizontalAlignment.RIGHT;
            }
            this.setAlignment(horizontalAlignment);
        }
    }

    /**
     * NONE counts as unset, the same as null, in this and the three checks below.
     */
    private boolean isLeftBorderSet() {
        return this.borderLeft != null && this.borderLeft != BorderStyle.NONE;
    }

    private boolean isRightBorderSet() {
        return this.borderRight != null && this.borderRight != BorderStyle.NONE;
    }

    private boolean isTopBorderSet() {
        return this.borderTop != null && this.borderTop != BorderStyle.NONE;
    }

    private boolean isBottomBorderSet() {
        return this.borderBottom != null && this.borderBottom != BorderStyle.NONE;
    }

    /**
     * Leaves every field null, so fillTo changes nothing and fillFrom copies every field; Gson can
     * also use it to build instances.
     */
    public ExcelCellStyle() {
    }
}
