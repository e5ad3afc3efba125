/*
 * Tests ExcelColValueResolverMap in both directions. resolve evaluates a column path against a
 * field value and returns what the cell should hold, or null. resolveAsFieldValue rebuilds a field
 * value from a row's cells through a schema column map. Paths appear with both "/" and "." after
 * the field id, and the read-back matches a row cell to a column by its ExcelColId index.
 */
package com.galnevel.extn.dataexchange.excel.value;

import com.galnevel.api.meta.base.SysId;
import com.galnevel.api.meta.base.Types;
import com.galnevel.api.meta.base.Types.EnumDefnCompType;
import com.galnevel.api.meta.base.dto.FieldValueDate;
import com.galnevel.api.meta.base.dto.FieldValueNumber;
import com.galnevel.api.meta.base.dto.FieldValueText;
import com.galnevel.excel.base.ExcelCellValue;
import com.galnevel.excel.base.ExcelColId;
import com.galnevel.extn.dataexchange.excel.schema.EnumExcelSchemaColumnType;
import com.galnevel.extn.dataexchange.excel.schema.ExcelColumnPath;
import com.galnevel.extn.dataexchange.excel.schema.ExcelSchemaColumn;
import com.galnevel.extn.dataexchange.excel.schema.ExcelSchemaColumnMap;
import org.junit.jupiter.api.Test;

import java.util.Date;
import java.util.Map;
import java.util.Set;

import static org.assertj.core.api.Assertions.assertThat;

/** A column path "<fieldId>/<attr>" is evaluated by the JS evaluator against the field value, and read back into it. */
class ExcelColValueResolverTest {

    private static final Types.MetaIdField TITLE = (Types.MetaIdField) SysId.create("metafield_title");

    /**
     * Passes null as resolve's first argument and wraps the path string in an ExcelColumnPath.
     */
    private static Object resolve(String fieldId, EnumDefnCompType type, String path, Object fieldValue) {
        return ExcelColValueResolverMap.INSTANCE.resolve(null, (Types.MetaIdField) SysId.create(fieldId), type, new ExcelColumnPath(path), fieldValue);
    }

    @Test
    void columnPathIsEvaluatedOnTheFieldValue() {
        FieldValueText text = new FieldValueText();
        text.value = "Pens";
        FieldValueNumber number = new FieldValueNumber();
        number.value = 3L;
        FieldValueDate date = new FieldValueDate();
        // The same millisecond value is expected back from resolve as a plain long.
        date.value = new Date(1_717_234_200_000L);

        assertThat(resolve("metafield_title", EnumDefnCompType.text, "metafield_title/value", text)).isEqualTo("Pens");
        // Cast to Number and compared as a long, so the check holds whatever numeric type resolve
        // returns.
        assertThat(((Number) resolve("metafield_qty", EnumDefnCompType.number, "metafield_qty.value", number)).longValue()).isEqualTo(3L);
        // a host Date comes back as epoch millis
        assertThat(resolve("metafield_dueDate", EnumDefnCompType.date, "metafield_dueDate.value", date)).isEqualTo(1_717_234_200_000L);
        // an attribute the value lacks, a script error, or no value at all give no cell value
        assertThat(resolve("metafield_title", EnumDefnCompType.text, "metafield_title.other", text)).isNull();
        // "(" makes the script invalid; the error is swallowed and the result is null.
        assertThat(resolve("metafield_title", EnumDefnCompType.text, "metafield_title.(", text)).isNull();
        assertThat(resolve("metafield_title", EnumDefnCompType.text, "metafield_title.value", null)).isNull();
    }

    @Test
    void cellUnderAColumnPathIsReadBackIntoTheFieldValue() {
        ExcelColumnPath path = new ExcelColumnPath("metafield_title/value");
        // Column index 2 here must match the ExcelColId(2) key of the row below, or the cell is
        // not found.
        ExcelSchemaColumn column = new ExcelSchemaColumn(2, path, EnumExcelSchemaColumnType.String, "Value", false, null, null);
        ExcelSchemaColumnMap columnMap = new ExcelSchemaColumnMap(Map.of(path, column), TITLE, EnumDefnCompType.text, "Title", false, null, Set.of());
        Map<ExcelColId, ExcelCellValue<?>> row = Map.of(new ExcelColId(2), new ExcelCellValue<>().setValue("Pencils"));

        // Passes null and a lookup that always returns null as the last two arguments; a text
        // column yields a FieldValueText.
        Object fieldValue = ExcelColValueResolverMap.INSTANCE.resolveAsFieldValue(EnumDefnCompType.text, columnMap, row, null, id -> null);
        assertThat(fieldValue).isInstanceOf(FieldValueText.class);
        assertThat(((FieldValueText) fieldValue).value).isEqualTo("Pencils");
        // an empty cell leaves the field unset
        assertThat(ExcelColValueResolverMap.INSTANCE.resolveAsFieldValue(EnumDefnCompType.text, columnMap,
                Map.of(new ExcelColId(2), new ExcelCellValue<>().setValue("")), null, id -> null)).isNull();
    }
}
