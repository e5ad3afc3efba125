/*
 * Request asking for the status of a payment, identified by invoice id.
 */
package com.galnevel.api.ent.entAside.msg;

import com.galnevel.api.nucleus.base.msg.Msg;

public class MsgPaymentStatus extends Msg {
    public String invoiceId;
}
