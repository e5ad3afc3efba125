/*
 * Unchecked exception the WebSocket client throws when it is misused or fails to open.
 */
package com.galnevel.util.net.client.wsoc;

public class WsocClientException extends RuntimeException {

    public WsocClientException(String message) {
        super(message);
    }

    public WsocClientException(String message, Exception e) {
        super(message, e);
    }
}
