package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

/**
 * Report action
 * - use to define action that will trigger request to generate a different kind of report.
 * N.B. The report should be outputted (eg. pdf) or json or csv rather than html for later processing by the user.
 * For viewing html, you should use `OverlayReport` instead.
 */
public class StudioEntActionReport extends StudioEntAction {

    /**
     * Form content layout used to lay out the generated output.
     */
    @Nullable
    public Types.MetaIdLayoutFormContent outputFormContentLayoutId;

    /**
     * Template layout applied to the output, for example page header, footer and watermark.
     */
    @Nullable
    public Types.MetaIdLayoutFormContent outputFormTemplateLayoutId;

    /**
     * Report to print
     * Should be kind of Printed or Pageable
     */
    @Nullable
    public Types.MetaIdReport reportId;

    /** If we send the report to inbox */
    @Nullable
    public Boolean sendMessageToInbox;
}
