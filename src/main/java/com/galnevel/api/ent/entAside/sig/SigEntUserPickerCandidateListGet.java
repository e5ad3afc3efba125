/*
 * Response carrying the user picker's candidates as an array of picker entries.
 */
package com.galnevel.api.ent.entAside.sig;

import com.galnevel.api.ent.base.dto.DtoPickerEntUser;
import com.galnevel.api.nucleus.base.sig.Sig;

public class SigEntUserPickerCandidateListGet extends Sig {
    public DtoPickerEntUser[] candidateList;
}
