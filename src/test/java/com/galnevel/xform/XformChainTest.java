/*
 * Converts one order row through each xform and checks that every representation agrees. The form
 * definition comes from the DefnFormOrder.json resource and the row from RAW_JSON; the
 * FormValueRaw becomes a FormValue through DefnCompFlatMap, then an OrderDto and back, then a
 * JsonObject and back. FormValueEqualityComparator must find both round trips equal to the first
 * FormValue.
 */
package com.galnevel.xform;

import com.galnevel.api.meta.base.GridRowList;
import com.galnevel.api.meta.base.SysId;
import com.galnevel.api.meta.base.dto.DefnForm;
import com.galnevel.api.meta.base.dto.FieldValueGrid;
import com.galnevel.api.meta.base.dto.FieldValueNumber;
import com.galnevel.api.meta.base.dto.FieldValueOptionId;
import com.galnevel.api.meta.base.dto.FormValue;
import com.galnevel.api.meta.base.dto.FormValueRaw;
import com.galnevel.base.comparator.FormValueEqualityComparator;
import com.galnevel.util.gson.GsonPlus;
import com.google.gson.JsonObject;
import org.junit.jupiter.api.Test;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Date;

import static org.assertj.core.api.Assertions.assertThat;

class XformChainTest {

    /** Form class of the order form in DefnFormOrder.json. */
    public static class OrderDto {
        public String title;
        public Long qty;
        public Date dueDate;
        public FieldValueOptionId status;
        /**
         * Grid rows are reached by row id through items.map, as the asserts do.
         */
        public GridRowList<ItemRow> items;
    }

    /**
     * Row class of the items grid, one field per grid column.
     */
    public static class ItemRow {
        public String item;
        public Double price;
    }

    /**
     * row_12 has no rowOrder and no price, so the round trips also carry absent values; qty is a
     * JSON integer that must come back as Long 3.
     */
    private static final String RAW_JSON = """
        {"rowId": "row_1", "rowOrder": "a0", "createdBy": "entuser_alice", "createdOn": "2024-05-01T08:00:00Z",
         "valueMap": {
           "metafield_title": {"value": "Pens"},
           "metafield_qty": {"value": 3},
           "metafield_dueDate": {"value": "2024-06-01T09:30:00Z"},
           "metafield_status": {"optionId": "open", "value": "Open"},
           "metagrid_items": {"keys": ["row_11", "row_12"], "map": {
             "row_11": {"rowId": "row_11", "rowOrder": "b0", "valueMap": {"metafield_item": {"value": "Blue"}, "metafield_price": {"value": 2.5}}},
             "row_12": {"rowId": "row_12", "valueMap": {"metafield_item": {"value": "Red"}}}}}}}
        """;

    @Test
    void formValueRawGoesThroughTheChainAndComesBackEqual() throws Exception {
        DefnForm form;
        try (InputStream in = getClass().getResourceAsStream("/DefnFormOrder.json")) {
            form = GsonPlus.fromJson(DefnForm.class, new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        FormValueRaw raw = GsonPlus.fromJson(FormValueRaw.class, RAW_JSON);

        // The raw row holds five entries in valueMap, four fields and one grid, hence hasSize(5).
        FormValue formValue = XformFormValueRawToFormValue.INSTANCE.xform(DefnCompFlatMap.create(form), raw);
        assertThat(formValue.rowId).hasToString("row_1");
        assertThat(formValue.createdBy).hasToString("entuser_alice");
        assertThat(formValue.valueMap).hasSize(5);
        assertThat(((FieldValueNumber) formValue.valueMap.get(SysId.create("metafield_qty"))).value).isEqualTo(3L);
        FieldValueGrid grid = (FieldValueGrid) formValue.valueMap.get(SysId.create("metagrid_items"));
        assertThat(grid.keys).extracting(SysId::getId).containsExactly("row_11", "row_12");
        assertThat(grid.map.get(SysId.create("row_11")).rowOrder).isEqualTo("b0");

        // The DTO is filled from the raw row, not from formValue, and is turned back into a
        // FormValue to compare with the first result.
        OrderDto dto = XformFormValueToDto.INSTANCE.xform(form, raw, OrderDto.class);
        assertThat(dto.title).isEqualTo("Pens");
        assertThat(dto.qty).isEqualTo(3L);
        assertThat(dto.status.optionId).isEqualTo("open");
        assertThat(dto.items.map.get(SysId.create("row_11")).price).isEqualTo(2.5);
        FormValue fromDto = XformDtoToFormValue.INSTANCE.xform(form, dto);
        assertThat(FormValueEqualityComparator.equals(formValue, fromDto)).isTrue();

        JsonObject json = XformFormValueToJsonObject.INSTANCE.xform(form, raw);
        // The JSON key is the bare field name, not the metafield id, and the date comes out
        // without the zero seconds of the input.
        assertThat(json.get("dueDate").getAsString()).isEqualTo("2024-06-01T09:30Z");
        FormValue fromJson = XformJsonObjToFormValue.INSTANCE.xform(form, json);
        assertThat(FormValueEqualityComparator.equals(formValue, fromJson)).isTrue();
    }
}
