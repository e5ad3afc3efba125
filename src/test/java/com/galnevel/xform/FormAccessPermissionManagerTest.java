/*
 * Builds DefnForm instances in code and checks FormAccessPermissionManager's two answers: whether
 * the caller's role set may open the form, and whether a given component is inaccessible. The
 * matrix, comp, form and field helpers assemble forms whose components are keyed in compMap by
 * XformUtil.getMetaId, each with an optional DefnDtoPermissionMatrix made of a default permission
 * and a per-role map. The cases fix how a default alone, a role map alone or both decide access,
 * and that an empty role set is refused the form while no component is reported inaccessible.
 */
package com.galnevel.xform;

import com.galnevel.api.meta.base.Symbol;
import com.galnevel.api.meta.base.SysId;
import com.galnevel.api.meta.base.Types;
import com.galnevel.api.meta.base.Types.EnumDefnPermission;
import com.galnevel.api.meta.base.dto.DefnComp;
import com.galnevel.api.meta.base.dto.DefnDtoPermissionMatrix;
import com.galnevel.api.meta.base.dto.DefnFieldText;
import com.galnevel.api.meta.base.dto.DefnForm;
import com.galnevel.api.meta.base.dto.DefnGrid;
import com.galnevel.api.meta.base.dto.DefnSection;
import com.galnevel.api.meta.base.dto.DefnTab;
import org.junit.jupiter.api.Test;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import static com.galnevel.api.meta.base.Types.EnumDefnPermission.hide;
import static com.galnevel.api.meta.base.Types.EnumDefnPermission.invisible;
import static com.galnevel.api.meta.base.Types.EnumDefnPermission.read;
import static org.assertj.core.api.Assertions.assertThat;

class FormAccessPermissionManagerTest {

    private static final Types.MetaIdRole ADMIN = SysId.create("metarole_admin");
    private static final Types.MetaIdRole CLERK = SysId.create("metarole_clerk");
    private static final Types.MetaIdRole GUEST = SysId.create("metarole_guest");

    /**
     * Either argument may be null; the tests use null for no default or no role map.
     */
    private static DefnDtoPermissionMatrix matrix(EnumDefnPermission defaultPermission, Map<Types.MetaIdRole, EnumDefnPermission> map) {
        DefnDtoPermissionMatrix matrix = new DefnDtoPermissionMatrix();
        matrix.defaultPermission = defaultPermission;
        matrix.map = map;
        return matrix;
    }

    private static <T extends DefnComp> T comp(T comp, DefnDtoPermissionMatrix matrix) {
        comp.permissionMatrix = matrix;
        return comp;
    }

    /**
     * Components are keyed by their meta id in the order given; a null formMatrix leaves the form
     * with no permission matrix.
     */
    private static DefnForm form(DefnDtoPermissionMatrix formMatrix, DefnComp... comps) {
        DefnForm form = new DefnForm();
        form.name = new Symbol();
        form.permissionMatrix = formMatrix;
        form.compMap = new LinkedHashMap<>();
        for (DefnComp comp : comps) form.compMap.put(XformUtil.getMetaId(comp), comp);
        return form;
    }

    private static DefnFieldText field(String id) {
        DefnFieldText field = new DefnFieldText();
        field.type = Types.EnumDefnCompType.text;
        field.metaId = SysId.create(id);
        return field;
    }

    @Test
    void callerWithoutRolesIsDeniedTheFormAndNoCompIsMarked() {
        // The field's hide default would matter only for callers who have roles; with none, the
        // form is refused yet the component is not reported.
        DefnForm form = form(null, comp(field("metafield_a"), matrix(hide, null)));
        FormAccessPermissionManager manager = new FormAccessPermissionManager(form, Set.of());
        assertThat(manager.isFormAccessible()).isFalse();
        assertThat(manager.isCompInaccessible(SysId.create("metafield_a"))).isFalse();
    }

    @Test
    void formIsHiddenByAHideDefaultWithNoRoleMapOrWhenTheCallersMappedRolesGrantNoAccess() {
        Set<Types.MetaIdRole> roles = Set.of(ADMIN, CLERK);
        // With no form matrix, the form is open.
        assertThat(new FormAccessPermissionManager(form(null), roles).isFormAccessible()).isTrue();
        // A hide default with no role map hides the form from every caller.
        assertThat(new FormAccessPermissionManager(form(matrix(hide, null)), roles).isFormAccessible()).isFalse();
        // ADMIN is mapped to hide and CLERK is unmapped with no default, so none of the caller's
        // roles grants access.
        assertThat(new FormAccessPermissionManager(form(matrix(null, Map.of(ADMIN, hide))), roles).isFormAccessible()).isFalse();
        // One mapped role with read is enough, even though the other is mapped to hide.
        assertThat(new FormAccessPermissionManager(form(matrix(null, Map.of(ADMIN, hide, CLERK, read))), roles).isFormAccessible()).isTrue();
        // No caller role is mapped and there is no default, so the GUEST entry does not apply and
        // the form stays open.
        assertThat(new FormAccessPermissionManager(form(matrix(null, Map.of(GUEST, hide))), roles).isFormAccessible()).isTrue();
    }

    @Test
    void compsAreHiddenByDefaultPermissionOrByTheCallersRoles() {
        DefnSection section = new DefnSection();
        section.type = Types.EnumDefnCompType.section;
        section.metaId = SysId.create("metasection_s");
        DefnGrid grid = new DefnGrid();
        grid.type = Types.EnumDefnCompType.grid;
        grid.metaId = SysId.create("metagrid_g");
        DefnTab tab = new DefnTab();
        tab.type = Types.EnumDefnCompType.tab;
        tab.metaId = SysId.create("metasection_t");

        // Each component tests one rule: hide default with an empty map, caller role mapped to
        // hide, hide default with no map on a tab, invisible default, caller role mapped to read
        // over a hide default, a map naming only another role, and no matrix.
        DefnForm form = form(null,
            comp(section, matrix(hide, Map.of())),
            comp(grid, matrix(null, Map.of(ADMIN, hide))),
            comp(tab, matrix(hide, null)),
            comp(field("metafield_invisible"), matrix(invisible, null)),
            comp(field("metafield_readable"), matrix(hide, Map.of(ADMIN, read))),
            comp(field("metafield_otherRole"), matrix(hide, Map.of(GUEST, hide))),
            field("metafield_open"));
        // The caller holds only ADMIN, so ADMIN entries apply and GUEST entries do not.
        FormAccessPermissionManager manager = new FormAccessPermissionManager(form, Set.of(ADMIN));

        assertThat(manager.isFormAccessible()).isTrue();
        assertThat(manager.isCompInaccessible(section.metaId)).isTrue();
        assertThat(manager.isCompInaccessible(grid.metaId)).isTrue();
        // The tab is expected to be accessible under a hide default with no map, unlike the
        // section under a hide default with an empty map.
        assertThat(manager.isCompInaccessible(tab.metaId)).isFalse();
        assertThat(manager.isCompInaccessible(SysId.create("metafield_invisible"))).isTrue();
        assertThat(manager.isCompInaccessible(SysId.create("metafield_readable"))).isFalse();
        // A hide default with a map that names only GUEST is expected to leave the field
        // accessible to ADMIN.
        assertThat(manager.isCompInaccessible(SysId.create("metafield_otherRole"))).isFalse();
        assertThat(manager.isCompInaccessible(SysId.create("metafield_open"))).isFalse();
    }
}
