/*
 * Reply to putCliCode; all four fields are nullable, so each one, including the log items to
 * append, must be checked before use.
 */
package com.galnevel.api.app.cli.sig;

import com.galnevel.api.meta.base.Types;
import com.galnevel.api.meta.base.dto.DtoLogItemList;
import com.galnevel.api.nucleus.base.sig.Sig;

import org.jetbrains.annotations.Nullable;

public class SigCliCode extends Sig {
    @Nullable
    public DtoLogItemList appendItemList;
    @Nullable
    public String lastArtifactName;
    @Nullable
    public Types.ArtifactId lastDeployUnitId;
    @Nullable
    public String cliCodeId;
}
