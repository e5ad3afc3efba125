/*
 * Checks that GsonPlus reads a form definition into the right DefnComp subclasses and typed ids.
 * readOrderForm loads /DefnFormOrder.json from the test classpath, and comp looks up a component
 * by its id string. The single test walks the section, the grid and each kind of field, checking
 * their classes, types and values.
 */
package com.galnevel.util.gson;

import com.galnevel.api.meta.base.SysId;
import com.galnevel.api.meta.base.Types;
import com.galnevel.api.meta.base.dto.DefnComp;
import com.galnevel.api.meta.base.dto.DefnFieldDate;
import com.galnevel.api.meta.base.dto.DefnFieldNumber;
import com.galnevel.api.meta.base.dto.DefnFieldPickText;
import com.galnevel.api.meta.base.dto.DefnFieldText;
import com.galnevel.api.meta.base.dto.DefnForm;
import com.galnevel.api.meta.base.dto.DefnGrid;
import com.galnevel.api.meta.base.dto.DefnSection;
import org.junit.jupiter.api.Test;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import static org.assertj.core.api.Assertions.assertThat;

class GsonPlusDefnFormTest {

    /** The order form of DefnFormOrder.json: a section holding text, number, date, pick and a grid. */
    static DefnForm readOrderForm() throws IOException {
        // getResourceAsStream returns null when the resource is missing, which then fails with a
        // NullPointerException on readAllBytes.
        try (InputStream in = GsonPlusDefnFormTest.class.getResourceAsStream("/DefnFormOrder.json")) {
            return GsonPlus.fromJson(DefnForm.class, new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /**
     * The lookup works only if SysId.create gives a key equal to the one the parser built.
     */
    private static DefnComp comp(DefnForm form, String id) {
        return form.compMap.get(SysId.create(id));
    }

    @Test
    void readsComponentsAsTheirClassesWithTypedIds() throws IOException {
        DefnForm form = readOrderForm();

        assertThat(form.metaId).isInstanceOf(Types.MetaIdForm.class).hasToString("metaform_order");
        assertThat(form.name.name).isEqualTo("Order");
        assertThat(form.displayCompositeId).isInstanceOf(Types.MetaIdSection.class);
        assertThat(form.compMap).hasSize(8);
        // Every key must come back as a typed component id rather than a plain SysId.
        assertThat(form.compMap.keySet()).allMatch(id -> id instanceof Types.MetaIdComp);

        DefnSection section = (DefnSection) comp(form, "metasection_main");
        assertThat(section.type).isEqualTo(Types.EnumDefnCompType.section);
        assertThat(section.metaId).isInstanceOf(Types.MetaIdSection.class);
        assertThat(section.fieldIdSet).hasSize(5);
        // The fifth id in the section is the grid, and it is read as a grid id.
        assertThat(section.fieldIdSet[4]).isInstanceOf(Types.MetaIdGrid.class);

        DefnGrid grid = (DefnGrid) comp(form, "metagrid_items");
        assertThat(grid.metaId).isInstanceOf(Types.MetaIdGrid.class);
        assertThat(grid.fieldIdSet).allMatch(id -> id instanceof Types.MetaIdField);

        DefnFieldText title = (DefnFieldText) comp(form, "metafield_title");
        assertThat(title.metaId).isInstanceOf(Types.MetaIdField.class).hasToString("metafield_title");
        assertThat(title.label).isEqualTo("Title");
        assertThat(comp(form, "metafield_qty")).isInstanceOf(DefnFieldNumber.class);
        assertThat(comp(form, "metafield_dueDate")).isInstanceOf(DefnFieldDate.class);
        // The price field is checked only by its type, decimal, not by its class.
        assertThat(comp(form, "metafield_price").type).isEqualTo(Types.EnumDefnCompType.decimal);

        DefnFieldPickText status = (DefnFieldPickText) comp(form, "metafield_status");
        // The option order follows the keys array; the option with key done has value Done.
        assertThat(status.optionMap.keys).containsExactly("open", "done");
        assertThat(status.optionMap.map.get("done").value).isEqualTo("Done");
    }
}
