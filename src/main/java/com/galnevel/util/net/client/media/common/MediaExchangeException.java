/*
 * Checked exception for a failed media exchange, built from a message, a cause, or an HTTP
 * response code with its raw body.
 */
package com.galnevel.util.net.client.media.common;

import com.galnevel.util.plus.StringPlus;

public class MediaExchangeException extends Exception {
    private int responseCode;
    private byte[] response;

    public MediaExchangeException(String msg) {
        super(msg);
    }

    public MediaExchangeException(Exception e) {
        super(e);
    }

    public MediaExchangeException(int responseCode, byte[] response) {
        this.responseCode = responseCode;
        this.response = response;
    }

    /**
     * Any exception while decoding the stored body yields an empty string.
     */
    public String getErrorMessage() {
        try {
            return StringPlus.toString(response);
        } catch (Exception ex) {
            return "";
        }
    }

    /**
     * Zero unless the code-and-body constructor was used.
     */
    public int getResponseCode() {
        return responseCode;
    }
}
