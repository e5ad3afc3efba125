package com.galnevel.util.net.client.media.common;

import javax.net.ssl.SSLSocketFactory;

public class MediaSocketFactory {

    private MediaSocketFactory() {
    }

    /**
     * Socket factory for media connections to the app server: the JVM's default, which trusts the
     * usual certificate authorities.
     */
    public static SSLSocketFactory getThirdPartySocketFactory() {
        // getDefault is declared as SocketFactory but returns an SSLSocketFactory, so the cast
        // holds.
        return (SSLSocketFactory) SSLSocketFactory.getDefault();
    }
}
