/*
 * Response carrying the plugin API output as raw form values.
 */
package com.galnevel.api.ent.entAside.sig;

import com.galnevel.api.meta.base.dto.FormValueRaw;
import com.galnevel.api.nucleus.base.sig.Sig;

public class SigPluginApiOutput extends Sig {
    public FormValueRaw formValueRaw;
}
