/*
 * Carries the bearer credential for media requests and writes it, together with a newly generated
 * request id, onto each HTTP connection passed to authorize before that connection is opened.
 */
package com.galnevel.util.net.client.media.common;

import com.galnevel.api.meta.base.SysId;
import com.galnevel.api.meta.base.Types;

import java.net.HttpURLConnection;

import org.assertj.core.api.Assertions;

public class MediaClientConfig {
    public final String bearerToken;

    public MediaClientConfig(String bearerToken) {
        // Only null is rejected; an empty string passes.
        Assertions.assertThat(bearerToken).isNotNull();
        this.bearerToken = bearerToken;
    }

    /**
     * Adds creds and request id to given HTTP connection
     */
    public void authorize(HttpURLConnection conn) {
        conn.setRequestProperty("Authorization", bearerToken);
        conn.setRequestProperty("X-Request-Id", SysId.nextId(Types.RequestId.class).getId());
    }
}
