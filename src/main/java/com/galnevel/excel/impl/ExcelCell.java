/*
 * Wraps one Apache POI cell and converts between it and the library's value and style objects.
 * getValue maps the POI cell type to an ExcelCellValue. setValue writes a themed value according
 * to its valueType and can also attach a hyperlink and a hover comment. Styles are built by
 * merging the non-null fields of a requested ExcelCellStyle into a fresh one, then asking the
 * owning ExcelWorkbook, reached through ExcelRow and ExcelSheet, for the matching POI style.
 * setCellPickOptions adds a dropdown list validation for the cell to its sheet.
 */
package com.galnevel.excel.impl;

import com.galnevel.excel.base.ExcelCellStyle;
import com.galnevel.excel.base.ExcelCellValue;
import com.galnevel.excel.base.ExcelCellValueThemed;
import com.galnevel.excel.base.ExcelCellValueType;
import com.galnevel.excel.base.ExcelFont;
import com.galnevel.util.plus.MiscPlus;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Date;

import org.apache.poi.common.usermodel.HyperlinkType;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.Comment;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.DataValidation;
import org.apache.poi.ss.usermodel.DataValidationConstraint;
import org.apache.poi.ss.usermodel.DataValidationHelper;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Hyperlink;
import org.apache.poi.ss.usermodel.RichTextString;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddressList;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFClientAnchor;
import org.apache.poi.xssf.usermodel.XSSFDataValidationHelper;
import org.apache.poi.xssf.usermodel.XSSFSheet;

public class ExcelCell {

    /**
     * The POI cell that every read and write acts on; the wrapper stores no copy of its content.
     */
    private final Cell cell;
    /**
     * Owning row, used only to reach the ExcelWorkbook that supplies POI cell styles.
     */
    private final ExcelRow excelRow;

    public ExcelCell(ExcelRow excelRow, Cell cell) {
        this.excelRow = excelRow;
        this.cell = cell;
    }

    /**
     * Reads the cell by its POI type: strings come back as String and booleans as Boolean. Numeric
     * cells come back as Date when the cell's number format is a date format, otherwise as Double.
     * Formula cells come back as the formula text, such as "SUM(A1:A3)", not its computed result.
     * Blank, error and any other types read as an empty string.
     */
    public ExcelCellValue<?> getValue() {
        ExcelCellValue<?> excelCellValue = new ExcelCellValue<>();
        switch (cell.getCellType()) {
            case STRING:
                return excelCellValue.setValue(cell.getStringCellValue());
            case NUMERIC:
                if (DateUtil.isCellDateFormatted(cell)) {
                    return excelCellValue.setValue(cell.getDateCellValue());
                }
                return excelCellValue.setValue(cell.getNumericCellValue());
            case BOOLEAN:
                return excelCellValue.setValue(cell.getBooleanCellValue());
            case FORMULA:
                return excelCellValue.setValue(cell.getCellFormula());
            default:
                return excelCellValue.setValue("");
        }
    }

    /**
     * Writes the value by valueType, then handles the tooltip separately. A null value skips all
     * value writing but still applies the tooltip, and a valueType that matches no branch leaves
     * the cell content unchanged. The integer and decimal branches cast directly, so the value
     * must already be an Integer or Double or a ClassCastException is thrown. Returns this for
     * chaining.
     */
    public ExcelCell setValue(ExcelCellValueThemed excelCellValue) {
        if (excelCellValue.value != null) {
            if (excelCellValue.valueType.equals(ExcelCellValueType.text)) {
                cell.setCellValue(String.valueOf(excelCellValue.value));
            } else if (excelCellValue.valueType.equals(ExcelCellValueType.integer)) {
                Integer value = (Integer) excelCellValue.value;
                cell.setCellValue(value);
            } else if (excelCellValue.valueType.equals(ExcelCellValueType.decimal)) {
                Double value = (Double) excelCellValue.value;
                cell.setCellValue(value);
            } else if (excelCellValue.valueType.equals(ExcelCellValueType.date)
                    || excelCellValue.valueType.equals(ExcelCellValueType.dateTime)) {
                // Dates and date-times are written as text, not as Excel date serials. The Date is
                // shifted into the named time zone and formatted with defaultDateFormat, so both
                // kinds use the same pattern. Both settings are checked with assertNotNull before
                // any conversion.
                String timeZoneKey = excelCellValue.timeZoneKey;
                String defaultDateFormat = excelCellValue.defaultDateFormat;
                MiscPlus.assertNotNull("timeZoneKey", timeZoneKey);
                MiscPlus.assertNotNull("defaultDateFormat", defaultDateFormat);
                Object value = excelCellValue.value;
                LocalDateTime localDateTime = ((Date) value).toInstant().atZone(ZoneId.of(timeZoneKey)).toLocalDateTime();
                DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern(defaultDateFormat);
                cell.setCellValue(localDateTime.format(dateFormatter));
            } else if (excelCellValue.valueType.equals(ExcelCellValueType.dateArray)) {
                String timeZoneKey = excelCellValue.timeZoneKey;
                String defaultDateFormat = excelCellValue.defaultDateFormat;
                MiscPlus.assertNotNull("timeZoneKey", timeZoneKey);
                MiscPlus.assertNotNull("defaultDateFormat", defaultDateFormat);
                Object value = excelCellValue.value;
                Date[] dateArray = (Date[]) value;
                DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern(defaultDateFormat);
                StringBuilder stringBuilder = new StringBuilder();
                // Each date is converted as in the single-date branch, wrapped in double quotes
                // and followed by a comma. Dates a and b become "a","b", after the regex drops the
                // one trailing comma; an empty array writes an empty string.
                Arrays.stream(dateArray)
                        .map(date -> date.toInstant().atZone(ZoneId.of(timeZoneKey)).toLocalDateTime())
                        .forEach(dateTime -> stringBuilder.append("\"").append(dateTime.format(dateFormatter)).append("\","));
                cell.setCellValue(stringBuilder.toString().replaceAll(",$", ""));
            } else if (excelCellValue.valueType.equals(ExcelCellValueType.httpLink)) {
                // The displayed text is value.toString(), while the link target comes from the
                // separate hyperlink field. An existing hyperlink on the cell is reused, keeping
                // its type and, when hyperlink is null, its previous address. A new URL link is
                // created only when the cell has none.
                Object value = excelCellValue.value;
                String address = value.toString();
                Workbook workbook = cell.getSheet().getWorkbook();
                Hyperlink link = cell.getHyperlink();
                if (link == null) {
                    CreationHelper createHelper = workbook.getCreationHelper();
                    link = createHelper.createHyperlink(HyperlinkType.URL);
                }
                if (excelCellValue.hyperlink != null) {
                    link.setAddress(excelCellValue.hyperlink);
                }
                cell.setCellValue(address);
                cell.setHyperlink(link);
            } else if (excelCellValue.valueType.equals(ExcelCellValueType.fileHyperlink)) {
                // Same as the URL branch, except that a newly created link has the FILE type.
                Object value = excelCellValue.value;
                String address = value.toString();
                Workbook workbook = cell.getSheet().getWorkbook();
                Hyperlink link = cell.getHyperlink();
                if (link == null) {
                    CreationHelper createHelper = workbook.getCreationHelper();
                    link = createHelper.createHyperlink(HyperlinkType.FILE);
                }
                if (excelCellValue.hyperlink != null) {
                    link.setAddress(excelCellValue.hyperlink);
                }
                cell.setCellValue(address);
                cell.setHyperlink(link);
            }
        }

        // Tooltips are stored as cell comments. The anchor runs from the cell's own column and row
        // to two columns right and three rows down, which sizes the comment box. The anchor
        // matters only when the cell has no comment yet; an existing comment is reused and only
        // its text is replaced.
        if (excelCellValue.toolTip != null) {
            Sheet sheet = cell.getSheet();
            Workbook workbook = sheet.getWorkbook();
            int rowIndex = cell.getRowIndex();
            int colIndex = cell.getColumnIndex();

            CreationHelper ch = workbook.getCreationHelper();
            ClientAnchor anchor = new XSSFClientAnchor(0, 0, 0, 0, colIndex, rowIndex, colIndex + 2, rowIndex + 3);

            RichTextString tooltip = ch.createRichTextString(excelCellValue.toolTip);
            Comment comment = cell.getCellComment();
            if (comment == null) {
                comment = sheet.createDrawingPatriarch().createCellComment(anchor);
                comment.setColumn(colIndex);
                comment.setRow(rowIndex);
            }
            comment.setString(tooltip);
            cell.setCellComment(comment);
        }
        return this;
    }

    /**
     * Restricts this single cell to the pickOptions strings through an explicit-list validation,
     * and does nothing when pickOptions is null. The validation helper needs an XSSFSheet. For a
     * streaming SXSSFSheet, the helper is therefore built on the backing XSSFWorkbook's sheet of
     * the same name, while the validation is still added to the streaming sheet. Any other sheet
     * kind returns without a validation.
     */
    public ExcelCell setCellPickOptions(ExcelCellValueThemed excelCellValue) {
        if (excelCellValue.pickOptions != null) {
            Sheet sheet = cell.getSheet();
            int rowIndex = cell.getRowIndex();
            int colIndex = cell.getColumnIndex();

            DataValidationHelper validationHelper;
            if (sheet instanceof XSSFSheet) {
                validationHelper = new XSSFDataValidationHelper((XSSFSheet) sheet);
            } else if (sheet instanceof SXSSFSheet) {
                SXSSFWorkbook workbook = (SXSSFWorkbook) sheet.getWorkbook();
                validationHelper = new XSSFDataValidationHelper(workbook.getXSSFWorkbook().getSheet(sheet.getSheetName()));
            } else {
                return this;
            }

            CellRangeAddressList addressList = new CellRangeAddressList(rowIndex, rowIndex, colIndex, colIndex);
            DataValidationConstraint constraint = validationHelper.createExplicitListConstraint(
                    excelCellValue.pickOptions);
            DataValidation dataValidation = validationHelper.createValidation(constraint, addressList);
            dataValidation.setSuppressDropDownArrow(true);
            // Each call adds a new validation entry; repeated calls for the same cell are not
            // merged here.
            sheet.addValidationData(dataValidation);
        }
        return this;
    }


    /**
     * Starts from a fresh ExcelCellStyle.create() and copies onto it every non-null border, fill,
     * font, alignment and lock setting of newCellStyle. Settings left null take the fresh style's
     * values, not the cell's current ones, and a null argument applies that fresh style unchanged.
     * To change one property, callers read getStyle first and pass the modified result back, as
     * ExcelSheet does for borders and locks.
     */
    public ExcelCell setStyle(ExcelCellStyle newCellStyle) {
        ExcelCellStyle currentCellStyle = ExcelCellStyle.create();
        if (newCellStyle != null) {
            setBorderStyle(newCellStyle, currentCellStyle);
            setStyleWithoutBorders(newCellStyle, currentCellStyle);
        }
        ExcelWorkbook excelWorkbook = excelRow.getExcelSheet().getExcelWorkbook();
        cell.setCellStyle(excelWorkbook.createOrGetCellStyle(currentCellStyle));
        return this;
    }

    /**
     * Same as setStyle, but border settings are never copied, so borders take the fresh style's
     * values.
     */
    public ExcelCell setStyleWithoutBorders(ExcelCellStyle newCellStyle) {
        ExcelCellStyle currentCellStyle = ExcelCellStyle.create();
        if (newCellStyle != null) {
            setStyleWithoutBorders(newCellStyle, currentCellStyle);
        }
        ExcelWorkbook excelWorkbook = excelRow.getExcelSheet().getExcelWorkbook();
        cell.setCellStyle(excelWorkbook.createOrGetCellStyle(currentCellStyle));
        return this;
    }

    private void setStyleWithoutBorders(ExcelCellStyle newCellStyle, ExcelCellStyle currentCellStyle) {
        setBackGroundColorStyle(newCellStyle, currentCellStyle);
        setFontStyle(newCellStyle, currentCellStyle);
        setAlignmentStyle(newCellStyle, currentCellStyle);
        setVerticleAlignmentStyle(newCellStyle, currentCellStyle);
        setLockStyle(newCellStyle, currentCellStyle);
    }

    private void setLockStyle(ExcelCellStyle newCellStyle, ExcelCellStyle currentCellStyle) {
        if (newCellStyle.getLocked() != null) {
            currentCellStyle.setLocked(newCellStyle.getLocked());
        }
    }

    private void setVerticleAlignmentStyle(ExcelCellStyle newCellStyle, ExcelCellStyle currentCellStyle) {
        if (newCellStyle.getVerticalAlignment() != null) {
            currentCellStyle.setVerticalAlignment(newCellStyle.getVerticalAlignment());
        }
    }

    private void setAlignmentStyle(ExcelCellStyle newCellStyle, ExcelCellStyle currentCellStyle) {
        if (newCellStyle.getAlignment() != null) {
            currentCellStyle.setAlignment(newCellStyle.getAlignment());
        }
    }

    /**
     * If the target has no font yet, the new ExcelFont is handed to setExcelFont as a whole.
     * Otherwise each non-null attribute is copied across one at a time, and attributes that are
     * null in the new font keep their current values.
     */
    private void setFontStyle(ExcelCellStyle newCellStyle, ExcelCellStyle currentCellStyle) {
        ExcelFont newExcelFont = newCellStyle.getExcelFont();
        if (newExcelFont != null) {
            ExcelFont currentExcelFont = currentCellStyle.getExcelFont();
            if (currentExcelFont == null) {
                currentCellStyle.setExcelFont(newExcelFont);
            } else {
                if (newExcelFont.getFontName() != null) {
                    currentExcelFont.setFontName(newExcelFont.getFontName());
                }
                if (newExcelFont.getFontHeight() != null) {
                    currentExcelFont.setFontHeight(newExcelFont.getFontHeight());
                }
                if (newExcelFont.getFontHeightInPoints() != null) {
                    currentExcelFont.setFontHeightInPoints(newExcelFont.getFontHeightInPoints());
                }
                if (newExcelFont.getItalic() != null) {
                    currentExcelFont.setItalic(newExcelFont.getItalic());
                }
                if (newExcelFont.getStrikeout() != null) {
                    currentExcelFont.setStrikeout(newExcelFont.getStrikeout());
                }
                if (newExcelFont.getColorArgbHex() != null) {
                    currentExcelFont.setColorArgbHex(newExcelFont.getColorArgbHex());
                }
                if (newExcelFont.getTypeOffset() != null) {
                    currentExcelFont.setTypeOffset(newExcelFont.getTypeOffset());
                }
                if (newExcelFont.getUnderline() != null) {
                    currentExcelFont.setUnderline(newExcelFont.getUnderline());
                }
                if (newExcelFont.getCharSet() != null) {
                    currentExcelFont.setCharSet(newExcelFont.getCharSet());
                }
                if (newExcelFont.getBold() != null) {
                    currentExcelFont.setBold(newExcelFont.getBold());
                }
            }
        }
    }

    /**
     * Each side's border style and colour are copied independently. A request that sets only the
     * top border leaves the other three sides at the fresh style's values.
     */
    private void setBorderStyle(ExcelCellStyle newCellStyle, ExcelCellStyle currentCellStyle) {
        if (newCellStyle.getBorderLeft() != null) {
            currentCellStyle.setBorderLeft(newCellStyle.getBorderLeft());
        }
        if (newCellStyle.getBorderRight() != null) {
            currentCellStyle.setBorderRight(newCellStyle.getBorderRight());
        }
        if (newCellStyle.getBorderTop() != null) {
            currentCellStyle.setBorderTop(newCellStyle.getBorderTop());
        }
        if (newCellStyle.getBorderBottom() != null) {
            currentCellStyle.setBorderBottom(newCellStyle.getBorderBottom());
        }
        if (newCellStyle.getLeftBorderColor() != null) {
            currentCellStyle.setLeftBorderColor(newCellStyle.getLeftBorderColor());
        }
        if (newCellStyle.getRightBorderColor() != null) {
            currentCellStyle.setRightBorderColor(newCellStyle.getRightBorderColor());
        }
        if (newCellStyle.getTopBorderColor() != null) {
            currentCellStyle.setTopBorderColor(newCellStyle.getTopBorderColor());
        }
        if (newCellStyle.getBottomBorderColor() != null) {
            currentCellStyle.setBottomBorderColor(newCellStyle.getBottomBorderColor());
        }
    }

    /**
     * Setting a fill colour also forces the SOLID_FOREGROUND pattern, because a foreground fill
     * colour is drawn only through a fill pattern. Without a colour the pattern is left untouched.
     */
    private void setBackGroundColorStyle(ExcelCellStyle newCellStyle, ExcelCellStyle currentCellStyle) {
        if (newCellStyle.getFillForegroundColorArgbHex() != null) {
            currentCellStyle.setFillForegroundColorArgbHex(newCellStyle.getFillForegroundColorArgbHex());
            currentCellStyle.setFillPatternType(FillPatternType.SOLID_FOREGROUND);
        }
    }


    /**
     * Builds an ExcelCellStyle from the cell's current POI style and the owning workbook; a null
     * POI style yields a fresh default description. ExcelSheet's border and lock methods modify
     * this result and pass it back to setStyle.
     */
    public ExcelCellStyle getStyle() {
        ExcelWorkbook excelWorkbook = excelRow.getExcelSheet().getExcelWorkbook();
        CellStyle style = cell.getCellStyle();
        return style == null ? ExcelCellStyle.create() : new ExcelCellStyle(excelWorkbook, style);
    }
}
