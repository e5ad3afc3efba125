/*
 * Checked wrapper that LocalCipher throws around any encryption or decryption failure.
 */
package com.galnevel.srvc.local;

public class LocalCipherException extends Exception {

    public LocalCipherException(Exception e) {
        super(e);
    }
}
