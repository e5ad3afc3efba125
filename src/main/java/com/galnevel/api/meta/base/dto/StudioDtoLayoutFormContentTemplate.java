/*
 * Extends the form content base with shared header, footer and watermark settings and a paper
 * size, each of which may be null.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

/**
 * Form item that contains a template.
 */
public class StudioDtoLayoutFormContentTemplate extends StudioDtoLayoutFormContent {

    /**
     * Each of the three common sections may be null on its own, without the others being null.
     */
    @Nullable
    public StudioLayoutFormHeaderCommon commonHeader;

    @Nullable
    public StudioLayoutFormFooterCommon commonFooter;

    @Nullable
    public StudioLayoutFormWatermarkCommon commonWatermark;

    /**
     * Paper Size
     */
    @Nullable
    public Types.EnumDefnRenderingKind paperSize;

}
