package com.galnevel.api.meta.base.dto;

import org.jetbrains.annotations.Nullable;

import java.util.Map;

/**
 * A node of an option tree; map holds its children.
 */
public class FieldDtoTreeNode {
    /**
     * Children keyed by id; the tree nests through this map to any depth.
     */
    public Map<String, FieldDtoTreeNode> map;
    public String metaId;
    @Nullable
    public String value;
}
