package com.galnevel.srvc.local;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

/** The local cookie's cipher: a round trip under the per-install key, and what a wrong key gives. */
class LocalCipherTest {
    /**
     * Any text works; the checks only need it not to appear in the cookie file.
     */
    private static final String TOKEN = "3f9a0c7e1b2d4c6e8f0a1b2c3d4e5f60";

    @TempDir
    Path dir;

    @Test
    void cookieRoundTripsEncryptedUnderTheKeyFiles() throws Exception {
        // The second argument true is rememberMe, so the cookie is written encrypted to
        // cookie.hash.
        new LocalCookie(dir.toFile(), new LocalCipher(new LocalPassword(dir.toFile()))).set(TOKEN, true);
        Path file = dir.resolve("cookie.hash");
        assertThat(Files.readString(file)).isNotEmpty().doesNotContain(TOKEN);
        assertThat(dir.resolve("local.hash")).isNotEmptyFile();
        assertThat(dir.resolve("mac.hash")).isNotEmptyFile();

        // As after a restart: a new password from the same key files reads the cookie back
        LocalCookie again = new LocalCookie(dir.toFile(), new LocalCipher(new LocalPassword(dir.toFile())));
        assertThat(again.has()).isTrue();
        assertThat(again.get()).isEqualTo(TOKEN);

        // Without rememberMe the cookie stays in memory only
        again.set("other", false);
        assertThat(again.get()).isEqualTo("other");
        // Setting without rememberMe also removes the file written earlier.
        assertThat(file).doesNotExist();
    }

    @Test
    void wrongKeyDoesNotGiveThePayloadBack() throws Exception {
        // The subdirectories a and b give two independent sets of key files.
        LocalPassword password = new LocalPassword(dir.resolve("a").toFile());
        LocalCipher cipher = new LocalCipher(password);
        String encrypted = cipher.encrypt(TOKEN);
        assertThat(cipher.decrypt(encrypted)).isEqualTo(TOKEN);

        // Another install's key: AES fails on the padding, or (rarely) yields other bytes
        assertThat(decryptOrNull(new LocalCipher(new LocalPassword(dir.resolve("b").toFile())), encrypted)).isNotEqualTo(TOKEN);

        // As SrvcLocal.doSignOut: the key is dropped and the key files deleted, so a new key is derived
        cipher.reset();
        password.reset();
        // After both resets a different key is derived, so decrypting either throws or yields
        // other text.
        assertThat(decryptOrNull(cipher, encrypted)).isNotEqualTo(TOKEN);

        assertThatThrownBy(() -> cipher.decrypt("not base64 !")).isInstanceOf(LocalCipherException.class);
        // "AAAA" decodes to 3 bytes, fewer than one 16-byte AES block.
        assertThatThrownBy(() -> cipher.decrypt("AAAA")).isInstanceOf(LocalCipherException.class); // not a whole block
    }

    /**
     * Maps a decrypt failure to null, so one isNotEqualTo covers both outcomes.
     */
    private static String decryptOrNull(LocalCipher cipher, String encrypted) {
        try {
            return cipher.decrypt(encrypted);
        } catch (LocalCipherException e) {
            return null;
        }
    }
}
