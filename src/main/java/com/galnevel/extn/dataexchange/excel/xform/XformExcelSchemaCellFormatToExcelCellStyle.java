/*
 * Turns a schema cell format into an ExcelCellStyle. Background, borders and alignment are set on
 * the style, then text color, text styles and font size on the style's font. A null color, border
 * list, style list or size is skipped, and a null format gives a null style.
 */
package com.galnevel.extn.dataexchange.excel.xform;

import com.galnevel.api.meta.base.Types.EnumDefnContentAlignment;
import com.galnevel.api.meta.base.Types.EnumDefnShowBorderKind;
import com.galnevel.api.meta.base.Types.EnumDefnTextStyle;
import com.galnevel.api.meta.base.dto.DefnDtoColor;
import com.galnevel.excel.base.ExcelCellStyle;
import com.galnevel.excel.base.ExcelFont;
import com.galnevel.extn.dataexchange.excel.schema.ExcelSchemaCellFormat;
import com.galnevel.util.plus.MUIColorPlus;

public class XformExcelSchemaCellFormatToExcelCellStyle {
    public static final XformExcelSchemaCellFormatToExcelCellStyle INSTANCE = new XformExcelSchemaCellFormatToExcelCellStyle();

    public ExcelCellStyle xform(ExcelSchemaCellFormat excelSchemaCellFormat) {
        if (excelSchemaCellFormat == null) return null;
        ExcelCellStyle excelCellStyle = ExcelCellStyle.create();
        setBgColor(excelSchemaCellFormat.getBgColor(), excelCellStyle);
        setBorderSet(excelSchemaCellFormat.getBorderSet(), excelCellStyle);
        setAlignment(excelSchemaCellFormat.getAlignment(), excelCellStyle);
        // The font is fetched from the style after the style-level settings are done, and the
        // remaining setters act on that font object.
        ExcelFont excelFont = excelCellStyle.getExcelFont();
        setTextColor(excelSchemaCellFormat.getTextColor(), excelFont);
        setTextStyle(excelSchemaCellFormat.getTextStyleSet(), excelFont);
        setFontSize(excelSchemaCellFormat.getFontSize(), excelFont);
        return excelCellStyle;
    }

    private void setFontSize(final Long fontSize, final ExcelFont excelFont) {
        if (fontSize != null) {
            // shortValue keeps only the low 16 bits before widening: 11 stays 11, while 70000
            // becomes 4464.
            excelFont.setFontHeightInPoints((int) fontSize.shortValue());
        }
    }


    private void setBgColor(DefnDtoColor bgColor, ExcelCellStyle excelCellStyle) {
        if (bgColor == null) return;
        // The color value and shade are resolved to an ARGB hex string by MUIColorPlus and used as
        // the fill foreground color.
        String argbHex = MUIColorPlus.getARGB(bgColor.value, bgColor.shade);
        excelCellStyle.setFillForegroundColorArgbHex(argbHex);
    }

    private void setBorderSet(EnumDefnShowBorderKind[] borderSet, ExcelCellStyle excelCellStyle) {
        if (borderSet == null) return;
        // Each listed side gets a thin border. Other kinds are ignored, and a side listed twice is
        // simply set twice.
        for (EnumDefnShowBorderKind showBorderKind : borderSet) {
            if (showBorderKind == EnumDefnShowBorderKind.top) {
                excelCellStyle.setBorderTopThin();
            } else if (showBorderKind == EnumDefnShowBorderKind.bottom) {
                excelCellStyle.setBorderBottomThin();
            } else if (showBorderKind == EnumDefnShowBorderKind.left) {
                excelCellStyle.setBorderLeftThin();
            } else if (showBorderKind == EnumDefnShowBorderKind.right) {
                excelCellStyle.setBorderRightThin();
            }
        }
    }

    private void setAlignment(EnumDefnContentAlignment alignment, ExcelCellStyle excelCellStyle) {
        // The alignment is passed through even when null, so a missing alignment is left for
        // ExcelCellStyle to handle.
        excelCellStyle.setAlignmentFrom(alignment);
    }

    private void setTextColor(DefnDtoColor textColor, ExcelFont excelFont) {
        if (textColor == null) return;
        String argbHex = MUIColorPlus.getARGB(textColor.value, textColor.shade);
        excelFont.setColorArgbHex(argbHex);
    }


    private void setTextStyle(EnumDefnTextStyle[] textStyleSet, ExcelFont excelFont) {
        if (textStyleSet == null) return;
        // Styles only switch flags on: nothing here turns bold, italic, strikeout or underline
        // off, and unlisted styles are ignored.
        for (final EnumDefnTextStyle textStyle : textStyleSet) {
            if (textStyle == EnumDefnTextStyle.bold) {
                excelFont.setBold(true);
            } else if (textStyle == EnumDefnTextStyle.italic) {
                excelFont.setItalic(true);
            } else if (textStyle == EnumDefnTextStyle.strikeout) {
                excelFont.setStrikeout(true);
            } else if (textStyle == EnumDefnTextStyle.underlined) {
                excelFont.setUnderline();
            }
        }
    }

    private XformExcelSchemaCellFormatToExcelCellStyle() {}
}
