/*
 * Extends the form content base with editor settings: an optional label, a rendering mode, linked
 * content layouts, composite id arrays and a stepper flag.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

/**
 * Form item that contains editor.
 */
public class StudioDtoLayoutFormContentEditor extends StudioDtoLayoutFormContent {

    @Nullable
    public String label;

    @Nullable
    public Types.EnumDefnEditorLayoutRenderingMode editorLayoutRenderingMode;

    /**
     * Ids of other form content layouts this editor draws on; null and an empty array are
     * different states for readers of this object.
     */
    @Nullable
    public Types.MetaIdLayoutFormContent[] editorContentLayoutIdSet;

    @Nullable
    public Types.MetaIdComposite[] compositeIdSet;

    @Nullable
    public Boolean showStepper;

    /**
     * A separate array from compositeIdSet, and nothing in this class checks that one is contained
     * in the other.
     */
    @Nullable
    public Types.MetaIdComposite[] hideLabelCompositeIdSet;

}
