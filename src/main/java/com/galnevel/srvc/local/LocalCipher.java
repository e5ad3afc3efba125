/*
 * Encrypts and decrypts strings with AES, using a key derived from LocalPassword. The key bytes
 * are computed once and cached until reset, so reset must run whenever the password changes or the
 * old key stays in use. Ciphertext is Base64 without padding, which the standard decoder used in
 * decrypt accepts.
 */
package com.galnevel.srvc.local;

import com.galnevel.util.plus.StringPlus;

import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

class LocalCipher {

    private static final String ALGORITHM = "AES";
    private static final int KEY_SIZE = 16;

    private final LocalPassword password;
    private byte[] passwordBytes;

    LocalCipher(LocalPassword password) {
        this.password = password;
    }

    String encrypt(String payload) throws LocalCipherException {
        try {
            final var cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(getPasswordBytes(), ALGORITHM));
            final var payloadBytes = StringPlus.toBytes(payload);
            return Base64.getEncoder().withoutPadding().encodeToString(cipher.doFinal(payloadBytes));
        } catch (Exception e) {
            // Any failure, including an unchecked one raised while deriving the password, becomes
            // the checked LocalCipherException.
            throw new LocalCipherException(e);
        }
    }

    String decrypt(String payload) throws LocalCipherException {
        try {
            final var cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(getPasswordBytes(), ALGORITHM));
            return new String(cipher.doFinal(Base64.getDecoder().decode(payload)));
        } catch (Exception e) {
            throw new LocalCipherException(e);
        }
    }

    private synchronized byte[] getPasswordBytes() {
        if (passwordBytes == null) {
            // copyOf fits the key to 16 bytes for AES-128: longer password bytes are cut to the
            // first 16, and shorter ones are padded with zero bytes.
            passwordBytes = Arrays.copyOf(StringPlus.toBytes(password.getPassword()), KEY_SIZE);
        }
        return passwordBytes;
    }

    synchronized void reset() {
        passwordBytes = null;
    }

}
