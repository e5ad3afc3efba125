/*
 * Keeps the session cookie in memory and, when asked to remember it, encrypted in cookie.hash in
 * the private directory. get loads and decrypts the file on first use, set replaces both copies,
 * and reset clears both. A cipher failure in either direction is logged and signs the app out.
 */
package com.galnevel.srvc.local;

import com.galnevel.srvc.Srvc;
import com.galnevel.util.AppLog;
import com.galnevel.util.plus.IOPlus;

import java.io.File;

class LocalCookie {

    private static final AppLog LOG = new AppLog(LocalCookie.class);

    private final File cookieFile;
    private final LocalCipher cipher;
    private volatile String cookie;

    LocalCookie(File dir, LocalCipher cipher) {
        cookieFile = new File(dir, "cookie.hash");
        this.cipher = cipher;
    }

    /**
     * Goes through get, so the first call may read and decrypt the file.
     */
    boolean has() {
        return get() != null;
    }

    synchronized String get() {
        if (cookie == null) {
            cookie = IOPlus.readText(cookieFile);
            if (cookie != null) {
                try {
                    cookie = cipher.decrypt(cookie);
                } catch (LocalCipherException e) {
                    LOG.error(e, "Could not decrypt cookie");
                    Srvc.srvc.signOut();
                }
            }
        }
        return cookie;
    }

    synchronized void set(String cookie, boolean rememberMe) {
        reset();
        // An empty cookie is not stored, so after reset both the memory copy and the file stay
        // empty.
        if (!cookie.isEmpty()) {
            this.cookie = cookie;
            if (rememberMe) {
                try {
                    // This reassigns the parameter, not the field, so memory keeps the plain value
                    // and only the encrypted text reaches the file.
                    cookie = cipher.encrypt(cookie);
                    IOPlus.write(cookieFile, cookie);
                } catch (LocalCipherException e) {
                    LOG.error(e, "Could not encrypt cookie");
                    Srvc.srvc.signOut();
                }
            }
        }

    }

    synchronized void reset() {
        cookie = null;
        cookieFile.delete();
    }

}
