/*
 * Converts a pick-tree field between a stored option and a cell holding a path of node texts
 * joined by " > ". Export writes the option's text. Import splits the path into tokens and walks
 * the field's tree one level per token, starting at the root nodes. It returns the option id of
 * the node reached by the last token and throws when any level has no match.
 */
package com.galnevel.extn.dataexchange.excel.value;

import com.galnevel.api.meta.base.Types;
import com.galnevel.api.meta.base.dto.DefnFieldPickTree;
import com.galnevel.api.meta.base.dto.FieldDtoTree;
import com.galnevel.api.meta.base.dto.FieldDtoTreeNode;
import com.galnevel.api.meta.base.dto.FieldValueOptionId;
import com.galnevel.extn.dataexchange.IFormValueResolverCtx;
import com.galnevel.extn.dataexchange.excel.exceptions.InvalidExcelSheetDataException;
import com.galnevel.extn.dataexchange.excel.schema.ExcelColumnPath;
import com.galnevel.util.StringTokenIterator;

import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;

public class ExcelColValueResolverPickTree extends ExcelColValueResolver {

    /**
     * Separates tree levels inside a cell, with a space on each side, as in "Asia > India >
     * Delhi".
     */
    private static final String TREE_OPTION_DELIMITER = " > ";

    @Override
    public Object reallyResolve(final IFormValueResolverCtx formValueCompleterCtx,
                                final Types.MetaIdField fieldId,
                                final Types.EnumDefnCompType type,
                                final ExcelColumnPath columnPath,
                                final Object fieldValue) {
        // Export writes the stored value text as is; no path is rebuilt from the tree.
        if (fieldValue instanceof FieldValueOptionId fieldValueOptionId) {
            return fieldValueOptionId.value;
        }
        return null;
    }

    @Override
    protected Object reallyResolveAsFieldValue(final Types.MetaIdField fieldId,
                                               final Class<?> outputClass,
                                               final Map<ExcelColumnPath,
                                                       Object> excelColValueMap,
                                               final IFormValueResolverCtx formValueCompleterCtx,
                                               final Function<Types.MetaIdField, Object> spreadsheetFieldGetterFn) {
        final String optionValue = (String) getFirstColValue(excelColValueMap);
        // Tokens are taken from the cell text in order, the first token naming a root node.
        final StringTokenIterator optionValIterator = new StringTokenIterator(optionValue, TREE_OPTION_DELIMITER);

        final DefnFieldPickTree fieldValuePickTree = (DefnFieldPickTree) formValueCompleterCtx.getField(fieldId);
        final FieldDtoTree fieldDtoTree = fieldValuePickTree.sourceVar;
        // A field without a tree cannot match any path, so it is reported as an invalid option.
        if (fieldDtoTree == null) {
            throw new InvalidExcelSheetDataException("Invalid option %s".formatted(optionValue));
        }

        final Map<String, FieldDtoTreeNode> treeNodeMap = fieldDtoTree.map;
        // treeNode is never null here, because searchTreeNode throws instead of returning a
        // missing node.
        final FieldDtoTreeNode treeNode = searchTreeNode(optionValue, optionValIterator, treeNodeMap);

        final FieldValueOptionId fieldValueOptionId = new FieldValueOptionId();
        // Only the option id is set, unlike pick-text import, which also copies the cell text.
        fieldValueOptionId.optionId = treeNode.metaId;
        return fieldValueOptionId;
    }

    // Descends one tree level per path segment and returns the node matching the last segment.
    private FieldDtoTreeNode searchTreeNode(final String optionValue, final StringTokenIterator optionValueIterator, final Map<String, FieldDtoTreeNode> treeNodeMap) {
        // Consumes exactly one token per call, so the recursion depth equals the number of path
        // segments.
        final String option = optionValueIterator.next();
        final Optional<FieldDtoTreeNode> optionalTreeNode = treeNodeMap.values()
                .stream()
                .filter(aTreeNode -> Objects.equals(aTreeNode.value, option))
                .findFirst();

        // The message carries the whole cell path, not only the segment that failed.
        if (optionalTreeNode.isEmpty()) {
            throw new InvalidExcelSheetDataException("Invalid option %s".formatted(optionValue));
        }

        // When the tokens run out the current match is the result, so "Asia > India" returns the
        // India node even if India has children.
        if (!optionValueIterator.hasNext()) {
            return optionalTreeNode.get();
        }

        // The matched node's own map holds its children; the same iterator continues with the next
        // token.
        return searchTreeNode(optionValue, optionValueIterator, optionalTreeNode.get().map);
    }
}
