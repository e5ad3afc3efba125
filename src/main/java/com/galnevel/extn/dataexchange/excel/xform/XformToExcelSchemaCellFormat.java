/*
 * Turns one drive-sheet layout record into the cell format used by the Excel schema. It builds a
 * conditional format when a condition operator is set and a plain format otherwise. Colours,
 * alignment, font size, text styles and borders are passed through unchanged, and the grid and
 * section transforms share the single INSTANCE.
 */
package com.galnevel.extn.dataexchange.excel.xform;

import com.galnevel.api.meta.base.dto.StudioDtoLayoutDriveSheet;
import com.galnevel.extn.dataexchange.excel.schema.ExcelSchemaCellFormat;
import com.galnevel.extn.dataexchange.excel.schema.ExcelSchemaCellFormatConditional;

public class XformToExcelSchemaCellFormat {

    /**
     * The class holds no state, so one shared instance serves every caller, and the private
     * constructor keeps it the only one.
     */
    public static final XformToExcelSchemaCellFormat INSTANCE = new XformToExcelSchemaCellFormat();

    public ExcelSchemaCellFormat xform(StudioDtoLayoutDriveSheet layoutDriveSheet) {
        // Only a non-null operator selects the conditional subclass, and conditionValue is passed
        // on even when it is null. When the operator is null, any condition value is left out of
        // the plain format.
        if (layoutDriveSheet.conditionOperator != null) {
            return new ExcelSchemaCellFormatConditional(layoutDriveSheet.bgColor,
                                                        layoutDriveSheet.textColor,
                                                        layoutDriveSheet.alignment,
                                                        layoutDriveSheet.fontSize,
                                                        layoutDriveSheet.textStyleSet,
                                                        layoutDriveSheet.borderSet,
                                                        layoutDriveSheet.conditionOperator,
                                                        layoutDriveSheet.conditionValue);
        }
        return new ExcelSchemaCellFormat(layoutDriveSheet.bgColor,
                                         layoutDriveSheet.textColor,
                                         layoutDriveSheet.alignment,
                                         layoutDriveSheet.fontSize,
                                         layoutDriveSheet.textStyleSet,
                                         layoutDriveSheet.borderSet);
    }

    private XformToExcelSchemaCellFormat() {
    }

}
