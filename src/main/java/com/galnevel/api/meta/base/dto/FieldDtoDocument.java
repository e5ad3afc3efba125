package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

/**
 * A document held by a document field.
 */
public class FieldDtoDocument {
    /**
     * Null means no media id is held for this document.
     */
    @Nullable
    public Types.MediaIdDocument mediaIdDocument;
}
