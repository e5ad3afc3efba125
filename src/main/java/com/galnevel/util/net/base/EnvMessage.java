/*
 * Holds an address and an optional body, parses them from the single-string form "address, body"
 * and produces that form again through encode.
 */
package com.galnevel.util.net.base;

import com.galnevel.util.gson.GsonPlus;

import org.assertj.core.api.Assertions;

/**
 * Address with an optional body, encoded as a single string separated by SEP.
 */
public class EnvMessage
{
    public static final String SEP = ", ";

    public final String address;
    public final String body;

    public EnvMessage(String envelop)
    {
        envelop = envelop.trim();
        // Splitting on the first SEP lets the body itself contain SEP: "a, b, c" gives address "a"
        // and body "b, c".
        int index = envelop.indexOf(SEP);
        if (index < 0) {
            address = envelop;
            body = null;
        }
        else {
            if (envelop.startsWith(SEP) || envelop.endsWith(SEP)) {
                throw new AssertionError("Payload is malformed");
            }

            address = envelop.substring(0, index);
            body = envelop.substring(index + SEP.length());
        }
    }

    /**
     * A non-null body object is serialized to JSON with GsonPlus before being stored.
     */
    public EnvMessage(String address, Object body) {
        this(address, body == null ? null : GsonPlus.toJsonString(body));
    }

    public EnvMessage(String address, String body)
    {
        // Forbidding SEP in the address keeps encode and the parsing constructor consistent, since
        // parsing splits on the first SEP.
        Assertions.assertThat(address).isNotBlank().isNotNull().doesNotContain(SEP);
        this.address = address.trim();
        this.body = body == null ? null : body.trim();
    }

    public String encode()
    {
        return body == null ? address : address + SEP + body;
    }

    @Override
    public String toString()
    {
        return encode();
    }
    
}
