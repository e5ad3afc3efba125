/*
 * A cell format paired with a condition operator and a bound value, carrying the same styling
 * fields as its parent plus these two read-only condition fields.
 */
package com.galnevel.extn.dataexchange.excel.schema;

import com.galnevel.api.meta.base.Types.EnumDefnConditionOperator;
import com.galnevel.api.meta.base.Types.EnumDefnContentAlignment;
import com.galnevel.api.meta.base.Types.EnumDefnShowBorderKind;
import com.galnevel.api.meta.base.Types.EnumDefnTextStyle;
import com.galnevel.api.meta.base.dto.DefnDtoColor;
import com.galnevel.api.meta.base.dto.StudioBuildArgBinder;
import lombok.Getter;

public class ExcelSchemaCellFormatConditional extends ExcelSchemaCellFormat {

    public ExcelSchemaCellFormatConditional(DefnDtoColor bgColor, DefnDtoColor textColor, EnumDefnContentAlignment alignment, Long fontSize, EnumDefnTextStyle[] textStyleSet, EnumDefnShowBorderKind[] borderSet, final EnumDefnConditionOperator conditionOperator, final StudioBuildArgBinder conditionValue)
    {
        // The parent's all-fields constructor sets the styling; the final condition fields must
        // then be assigned before the constructor ends, as Java requires.
        super(bgColor, textColor, alignment, fontSize, textStyleSet, borderSet);
        this.conditionOperator = conditionOperator;
        this.conditionValue = conditionValue;
    }

    @Getter
    private final EnumDefnConditionOperator conditionOperator;
    @Getter
    private final StudioBuildArgBinder conditionValue;
}
