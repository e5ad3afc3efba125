/*
 * Response data for fetching a report's output form: the report's name and optional label,
 * optional content and template layout ids, and the form id with its filled form values.
 */
package com.galnevel.api.ent.ent.sig;

import com.galnevel.api.meta.base.Types;
import com.galnevel.api.meta.base.dto.FormValue;
import com.galnevel.api.nucleus.base.sig.Sig;

import org.jetbrains.annotations.Nullable;

    public class SigReportOutputFormGet extends Sig {

        public String reportName;

        @Nullable
        public String reportLabel;

        @Nullable
        public Types.MetaIdLayoutFormContent outputFormContentLayoutId;

        @Nullable
        public Types.MetaIdLayoutFormContent outputFormTemplateLayoutId;

        public Types.MetaIdForm formId;

        public FormValue formValue;
    }
