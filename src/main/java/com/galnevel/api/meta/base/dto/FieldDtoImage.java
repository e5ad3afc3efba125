package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

/**
 * An image held by an image or camera field.
 */
public class FieldDtoImage {
    /**
     * Shared by image and camera values, so a change here affects both.
     */
    @Nullable
    public Types.MediaIdImage mediaIdImage;
}
