/*
 * Owns the private data directory: it opens the local database there on init and exposes the
 * cookie store. The password, cipher and cookie helpers share that directory and are built in
 * declaration order, each taking the one declared before it.
 */
package com.galnevel.srvc.local;

import com.galnevel.db.GalnevelDb;
import com.galnevel.srvc.ISrvc;
import com.galnevel.util.cfg.Cfg;
import com.galnevel.util.plus.IOPlus;

import java.io.File;

public class SrvcLocal extends ISrvc {

    public final File galnevelDir = Cfg.cfg.getSrvcDir().getGalnevelDir();
    public final File privateDir = new File(galnevelDir, ".private");
    public GalnevelDb db;
    private final LocalPassword password = new LocalPassword(privateDir);
    private final LocalCipher cipher = new LocalCipher(password);
    private final LocalCookie cookie = new LocalCookie(privateDir, cipher);

    @Override
    protected void doInit() {
        super.doInit();
        IOPlus.ensureDirs(privateDir);
        db = GalnevelDb.getInstance(new File(privateDir, "db"));
    }

    @Override
    protected void doSignOut() {
        super.doSignOut();
        // The cipher drops its cached key first, then the password and its files are reset, so the
        // next encryption derives its key from a freshly generated password.
        cipher.reset();
        password.reset();
        cookie.reset();
    }

    public String getCookie() {
        return cookie.get();
    }

    public boolean hasCookie() {
        return cookie.has();
    }

    public void setCookie(String cookie, boolean rememberMe) {
        this.cookie.set(cookie, rememberMe);
    }

}
