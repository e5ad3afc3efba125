/*
 * Flattens a form's nested component tree into lookup tables, starting at the form's display
 * composite and resolving each child id through the form's component map. Tabs and sections are
 * not stored themselves: their children land in the current table. A grid is stored in the current
 * table and also opens a child table, keyed by the grid's id, that receives the grid's own
 * children. Results are read through the getters after create returns.
 */
package com.galnevel.xform;

import com.galnevel.api.meta.base.Types.EnumDefnCompType;
import com.galnevel.api.meta.base.Types.MetaIdComp;
import com.galnevel.api.meta.base.Types.MetaIdForm;
import com.galnevel.api.meta.base.Types.MetaIdGrid;
import com.galnevel.api.meta.base.dto.DefnComp;
import com.galnevel.api.meta.base.dto.DefnForm;
import com.galnevel.api.meta.base.dto.DefnGrid;
import com.galnevel.api.meta.base.dto.DefnSection;
import com.galnevel.api.meta.base.dto.DefnTab;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import static com.galnevel.api.meta.base.Types.EnumDefnCompType.grid;
import static com.galnevel.api.meta.base.Types.EnumDefnCompType.section;
import static com.galnevel.api.meta.base.Types.EnumDefnCompType.tab;

public class DefnCompFlatMap {

    private static final String SEPARATOR = "/";
    private final MetaIdForm formId;
    /**
     * Keyed by plain name and, when a parent is given, also by parent/child name; a later
     * component with the same name replaces the earlier entry.
     */
    private final Map<String, DefnComp> namedFieldMap = new LinkedHashMap<>();
    /**
     * Insertion order follows the depth-first walk, so getFields returns components in the order
     * they were reached.
     */
    private final Map<MetaIdComp, DefnComp> compMap = new LinkedHashMap<>();
    /**
     * One nested table per grid holding the grid's own components, which are absent from this
     * table.
     */
    private final Map<MetaIdGrid, DefnCompFlatMap> childFlatMap = new LinkedHashMap<>();
    /**
     * The same components grouped by type, each inner map also in walk order.
     */
    private final Map<EnumDefnCompType, Map<MetaIdComp, DefnComp>> compTypeMap = new LinkedHashMap<>();

    public DefnCompFlatMap(MetaIdForm formId) {
        this.formId = formId;
    }

    /**
     * Tabs walk tabIdSet, sections and grids walk fieldIdSet, and any other type is a leaf added
     * to the current table.
     */
    private static void reallyParse(DefnComp field, DefnCompFlatMap fieldFlatMap, Function<MetaIdComp, DefnComp> allFieldMap, DefnComp parentField) {
        if (tab.equals(field.type)) {
            reallyParseComposite(((DefnTab) field).tabIdSet, fieldFlatMap, allFieldMap, parentField);
        } else if (section.equals(field.type)) {
            reallyParseComposite(((DefnSection) field).fieldIdSet, fieldFlatMap, allFieldMap, parentField);
        } else if (grid.equals(field.type)) {
            // The grid is registered in the current table before its children are walked into the
            // new nested table.
            DefnCompFlatMap gridFieldFlatMap = fieldFlatMap.addNestedGrid((DefnGrid) field, parentField);
            reallyParseComposite(((DefnGrid) field).fieldIdSet, gridFieldFlatMap, allFieldMap, parentField);
        } else {
            fieldFlatMap.addField(field, parentField);
        }
    }

    private static void reallyParseComposite(MetaIdComp[] innerFields, DefnCompFlatMap flatMap, Function<MetaIdComp, DefnComp> allFieldMap, DefnComp parentField) {
        for (MetaIdComp metaIdField : innerFields) {
            // An id missing from the form's map yields null, and reallyParse then throws
            // NullPointerException when it reads the type.
            DefnComp field = allFieldMap.apply(metaIdField);
            reallyParse(field, flatMap, allFieldMap, parentField);
        }
    }

    public static DefnCompFlatMap create(DefnForm defnForm) {
        Map<MetaIdComp, DefnComp> allFieldMap = defnForm.compMap;
        DefnCompFlatMap fieldFlatMap = new DefnCompFlatMap(defnForm.metaId);
        // The display composite is the root; components not reachable from it stay out of every
        // table.
        DefnComp field = allFieldMap.get(defnForm.displayCompositeId);
        reallyParse(field, fieldFlatMap, allFieldMap::get, null);
        return fieldFlatMap;
    }

    private void addField(DefnComp field, DefnComp parentField) {
        MetaIdComp fieldId = XformUtil.getMetaId(field);
        compMap.put(fieldId, field);
        namedFieldMap.put(field.name.name, field);
        compTypeMap.computeIfAbsent(field.type, k -> new LinkedHashMap<>()).put(fieldId, field);
        // E.g. a field named qty under a parent named items is also stored under items/qty.
        if (parentField != null) {
            namedFieldMap.put(generateQualifiedName(field, parentField), field);
        }
    }

    private DefnCompFlatMap addNestedGrid(DefnGrid field, DefnComp parentField) {
        // The nested table shares this form's id.
        DefnCompFlatMap gridMeta = new DefnCompFlatMap(formId);
        childFlatMap.put(field.metaId, gridMeta);
        addField(field, parentField);
        return gridMeta;
    }

    public DefnComp getField(MetaIdComp fieldId) {
        return compMap.get(fieldId);
    }

    public Iterable<DefnComp> getFields() {
        return compMap.values();
    }

    /**
     * Returns the internal map itself, not a copy.
     */
    public Map<EnumDefnCompType, Map<MetaIdComp, DefnComp>> getCompTypeMap() {
        return compTypeMap;
    }

    public DefnCompFlatMap getChildGrid(MetaIdGrid fieldId) {
        return childFlatMap.get(fieldId);
    }

    public Set<MetaIdGrid> getChildGridKeySet() {
        return childFlatMap.keySet();
    }

    private String generateQualifiedName(DefnComp field, DefnComp parentField) {
        return parentField.name.name + DefnCompFlatMap.SEPARATOR + field.name.name;
    }
}
