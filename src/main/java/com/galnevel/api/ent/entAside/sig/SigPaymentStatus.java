/*
 * Response giving a payment's status as an enum value.
 */
package com.galnevel.api.ent.entAside.sig;

import com.galnevel.api.meta.base.Types;
import com.galnevel.api.nucleus.base.sig.Sig;

public class SigPaymentStatus extends Sig {
    public Types.EnumDefnPaymentStatus paymentStatus;
}
