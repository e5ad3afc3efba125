/*
 * Fills the display value of a pick field from its selected option id when the value is still
 * null. For a pick text field it looks the id up in the field's option map and takes that option's
 * value. For a pick tree field it searches the field's source tree depth-first and joins the
 * values of the nodes on the path from a top-level node down to the match with " > ". For example,
 * a top-level node "Asia" holding a child "India" whose metaId is "o2" gives "Asia > India" for
 * option id "o2". Other field classes, missing maps or trees, and ids that are not found all leave
 * the value null.
 */
package com.galnevel.drive.base.fieldValue;

import com.galnevel.api.meta.base.dto.DefnDtoOption;
import com.galnevel.api.meta.base.dto.DefnField;
import com.galnevel.api.meta.base.dto.DefnFieldPickText;
import com.galnevel.api.meta.base.dto.DefnFieldPickTree;
import com.galnevel.api.meta.base.dto.DefnStudioMapOfDtoOption;
import com.galnevel.api.meta.base.dto.FieldDtoTree;
import com.galnevel.api.meta.base.dto.FieldDtoTreeNode;
import com.galnevel.api.meta.base.dto.FieldValueOptionId;
import com.galnevel.extn.dataexchange.IFormValueResolverCtx;
import com.galnevel.util.plus.StringPlus;

import java.util.Deque;
import java.util.LinkedList;
import java.util.Objects;

import org.jetbrains.annotations.Nullable;

class FieldValueOptionIdCompleter extends FieldValueCompleter {

    public static final FieldValueOptionIdCompleter INSTANCE = new FieldValueOptionIdCompleter();

    /**
     * Separator placed between node values along a tree path.
     */
    public static final String TREE_OPTION_DELIMITER = " > ";

    @Override
    public void reallyComplete(IFormValueResolverCtx ctx, DefnField defnField, Object fieldValue) {

        // Pick text and pick tree both store a FieldValueOptionId; other value classes throw
        // ClassCastException.
        final FieldValueOptionId fieldValueOptionId = (FieldValueOptionId) fieldValue;

        if (fieldValueOptionId.value != null) {
            // Value is already set
            return;
        }

        // A null result leaves the value null, so a later call tries the lookup again.
        fieldValueOptionId.value = getOptionValue(fieldValueOptionId.optionId, defnField);
    }

    @Nullable
    private String getOptionValue(String optionId, DefnField field) {

        // Dispatches on the runtime class of the definition, so the overload matching the field
        // kind is picked.
        if (field instanceof DefnFieldPickText fieldPickText) {
            return getOptionValueFromPickerField(optionId, fieldPickText);

        } else if (field instanceof DefnFieldPickTree fieldPickTree) {
            return getOptionValueFromPickerField(optionId, fieldPickTree);
        }

        return null;
    }

    private String getOptionValueFromPickerField(String optionId, DefnFieldPickText fieldPickText) {

        final DefnStudioMapOfDtoOption optionMap = fieldPickText.optionMap;
        // A null optionMap, a null inner map or an empty map all mean no option can match.
        if (optionMap == null || optionMap.map == null || optionMap.map.isEmpty()) {
            return null;
        }

        final DefnDtoOption option = optionMap.map.get(optionId);
        // Unknown option ids give null rather than throwing.
        if (option == null) return null;

        return option.value;
    }

    private String getOptionValueFromPickerField(String optionId, DefnFieldPickTree fieldPickTree) {

        final FieldDtoTree sourceVar = fieldPickTree.sourceVar;
        if (sourceVar == null) return null;

        // Used as a stack: each recursion step pushes a node value and pops it again when no match
        // lies below.
        final Deque<String> optionPath = new LinkedList<>();
        searchTreeNode(optionId, sourceVar, optionPath);

        // An empty path means no node matched; a found path has at least the matching node's own
        // value.
        return optionPath.isEmpty()
                ? null
                : StringPlus.join(TREE_OPTION_DELIMITER, optionPath.toArray(String[]::new));
    }

    /**
     * Searches the top-level nodes in the map's iteration order and stops at the first match, so
     * with duplicate metaIds the first one reached wins.
     */
    private void searchTreeNode(String optionId, FieldDtoTree tree, Deque<String> optionPath) {

        for (FieldDtoTreeNode treeNode : tree.map.values()) {
            boolean isNodeFound = searchTreeNode(optionId, treeNode, optionPath);
            if (isNodeFound) return;
        }
    }

    // Depth-first search; on success optionPath holds the node values from the root down to the match
    private boolean searchTreeNode(String optionId, FieldDtoTreeNode treeNode, Deque<String> optionPath) {

        // The node's value is pushed before the match test, so the matching node itself ends the
        // path.
        optionPath.add(treeNode.value);
        if (Objects.equals(treeNode.metaId, optionId)) return true;

        if (treeNode.map == null || treeNode.map.isEmpty()) {
            // A leaf that does not match pops its own value, leaving the path as it was on entry.
            optionPath.removeLast();
            return false;
        }

        for (FieldDtoTreeNode itemTreeNode : treeNode.map.values()) {
            boolean isOptionFound = searchTreeNode(optionId, itemTreeNode, optionPath);
            // Returning true here keeps the whole path, including this node's value, on the deque.
            if (isOptionFound) return true;
        }

        // No child matched, so this node's value is popped and the caller sees the path unchanged.
        optionPath.removeLast();
        return false;
    }

    private FieldValueOptionIdCompleter() {
    }
}
