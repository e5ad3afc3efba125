/*
 * Reply to getCliCode; artifactId is not marked nullable, unlike code and metaId.
 */
package com.galnevel.api.app.cli.sig;

import com.galnevel.api.meta.base.SysId;
import com.galnevel.api.meta.base.Types;
import com.galnevel.api.nucleus.base.sig.Sig;

import org.jetbrains.annotations.Nullable;

public class SigCliGetCode extends Sig {
    public Types.ArtifactId artifactId;
    @Nullable
    public String code;
    @Nullable
    public SysId metaId;
}
