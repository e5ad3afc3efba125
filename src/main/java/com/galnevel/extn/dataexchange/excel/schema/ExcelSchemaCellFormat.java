/*
 * Mutable styling for a header or data cell: colours, alignment, font size, text styles and
 * borders, any of which may be null.
 */
package com.galnevel.extn.dataexchange.excel.schema;

import com.galnevel.api.meta.base.Types.EnumDefnContentAlignment;
import com.galnevel.api.meta.base.Types.EnumDefnShowBorderKind;
import com.galnevel.api.meta.base.Types.EnumDefnTextStyle;
import com.galnevel.api.meta.base.dto.DefnDtoColor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class ExcelSchemaCellFormat {

    private DefnDtoColor bgColor;
    private DefnDtoColor textColor;
    private EnumDefnContentAlignment alignment;
    private Long fontSize;
    private EnumDefnTextStyle[] textStyleSet;
    private EnumDefnShowBorderKind[] borderSet;

    /**
     * Builds a fresh instance on each call with only centred alignment set and every other field
     * null, so callers can change it without affecting other headers.
     */
    public static ExcelSchemaCellFormat getDefaultHeaderFormat() {
        final ExcelSchemaCellFormat instance = new ExcelSchemaCellFormat();
        instance.setAlignment(EnumDefnContentAlignment.center);
        return instance;
    }

    public ExcelSchemaCellFormat(
            DefnDtoColor bgColor,
            DefnDtoColor textColor,
            EnumDefnContentAlignment alignment,
            Long fontSize,
            EnumDefnTextStyle[] textStyleSet,
            EnumDefnShowBorderKind[] borderSet
    ) {
        this.bgColor = bgColor;
        this.textColor = textColor;
        this.alignment = alignment;
        this.fontSize = fontSize;
        // The arrays are kept by reference, so later changes to the caller's arrays show through.
        this.textStyleSet = textStyleSet;
        this.borderSet = borderSet;
    }
}
