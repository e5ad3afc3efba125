/*
 * Holds a fixed, non-empty list of endpoint URLs and a synchronized index that next() moves
 * round-robin, wrapping to the first URL after the last.
 */
package com.galnevel.util.net.client.wsoc;

import org.assertj.core.api.Assertions;

public class WsocClientUrls {

    private int             index = 0;
    private final String[]  urls;

    public WsocClientUrls(String ... urls) {
        Assertions.assertThat(urls).isNotNull().isNotEmpty();
        this.urls = urls;
    }

    public synchronized String getUrl() {
        return urls[index];
    }

    public synchronized void next() {
        index ++;
        if (index == urls.length) {
            index = 0;
        }
    }
}
