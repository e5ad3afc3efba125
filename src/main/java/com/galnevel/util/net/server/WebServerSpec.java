/*
 * Chooses the listening port at construction from the candidate ports through SocketPlus, and
 * asserts that it lies between 1 and 65535.
 */
package com.galnevel.util.net.server;

import com.galnevel.util.plus.SocketPlus;

import org.assertj.core.api.Assertions;

public class WebServerSpec {

    public final int port;

    public WebServerSpec(Integer[] ports) {
        int port = SocketPlus.nextFreePort(ports);
        Assertions.assertThat(port)
        .isBetween(1, 65535);
        this.port = port;
    }

    @Override
    public String toString() {
        return String.format("port = %s", port);
    }
}
