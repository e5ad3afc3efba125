package com.galnevel.api.meta.base.dto;

import java.util.Map;

/**
 * The option tree of a pick-tree field, nodes keyed by id.
 */
public class FieldDtoTree {
    /**
     * Holds only top-level nodes; deeper nodes sit in each node's own map.
     */
    public Map<String, FieldDtoTreeNode> map;
}
