/*
 * Response carrying the transactions of a log number field as an array.
 */
package com.galnevel.api.ent.entAside.sig;

import com.galnevel.api.ent.base.dto.DtoEntLogNumberFieldTransaction;
import com.galnevel.api.nucleus.base.sig.Sig;

public class SigEntLogNumberFieldDataGet extends Sig {
    public DtoEntLogNumberFieldTransaction[] transactionList;
}
