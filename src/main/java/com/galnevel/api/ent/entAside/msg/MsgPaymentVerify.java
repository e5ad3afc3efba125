/*
 * Request to verify a payment, carrying payment id, signature and invoice id.
 */
package com.galnevel.api.ent.entAside.msg;

import com.galnevel.api.nucleus.base.msg.Msg;

public class MsgPaymentVerify extends Msg {
    public String paymentId;
    public String signature;
    public String invoiceId;
}
