/*
 * Response for report field data: the report's output form definition and that form's values.
 */
package com.galnevel.api.ent.entAside.sig;

import com.galnevel.api.meta.base.dto.DefnForm;
import com.galnevel.api.meta.base.dto.FormValue;
import com.galnevel.api.nucleus.base.sig.Sig;

public class SigReportFieldData extends Sig {
    public DefnForm reportOutputForm;

    public FormValue reportOutputFormValue;
}
