/*
 * Derives a per-machine password string that serves as the source of the local encryption key. It
 * mixes a hash of system properties, fixed strings, and the contents, sizes and modification times
 * of two random files it creates in the private directory, then takes an MD5 of the whole. The
 * result is cached after the first call. reset drops it and deletes both files, so the next call
 * produces a different password.
 */
package com.galnevel.srvc.local;

import com.galnevel.util.AppLog;
import com.galnevel.util.plus.IOPlus;
import com.galnevel.util.plus.SocketPlus;
import com.galnevel.util.plus.StringPlus;

import java.io.File;
import java.net.SocketException;
import java.util.Map;
import java.util.Random;

class LocalPassword {

    private static final AppLog LOG = new AppLog(LocalPassword.class);

    private final File localHashFile;
    private final File macHashFile;
    /**
     * Volatile for the double-checked locking in getPassword.
     */
    private volatile String password;

    LocalPassword(File dir) {
        localHashFile = new File(dir, "local.hash");
        macHashFile = new File(dir, "mac.hash");
    }

    void reset() {
        password = null;
        localHashFile.delete();
        macHashFile.delete();
    }

    String getPassword() {
        if (password == null) {
            synchronized (this) {
                if (password == null) {
                    var p = guessMachineId();
                    // A static secret
                    p += "t2fsdaGDFVdvsd#@$@#3r2tw232432rweqS#$RSdG4tav";
                    p += StringPlus.md5(p);
                    // These calls create local.hash and mac.hash when they are missing. That must
                    // happen before their length and modification time are read below, since a
                    // missing file reports 0 for both.
                    p += getLocalHash() + StringPlus.md5(getMacHash());
                    p += StringPlus.md5(p);
                    p += getMacHash() + StringPlus.md5(getLocalHash());
                    // A static secret
                    p += "@#%WETQ#$#@%#$TQgdaT#!%!#%!@#@!RdfsadFAD#$%#RHFSGMHGMafE@#TADhfgASasdfKnsk";
                    // A password recomputed after either file is rewritten or touched comes out
                    // different, and data encrypted with the old key will not decrypt.
                    p += macHashFile.length() + "asdf$^#TADS3" + macHashFile.lastModified();
                    p += localHashFile.length() + "W$YQzgwtbq45y" + localHashFile.lastModified();
                    p = StringPlus.md5(p);
                    if (LOG.isTraceEnabled()) {
                        LOG.trace("## Password computed");
                    }
                    password = p;
                }
            }
        }
        return password;
    }

    private String getLocalHash() {
        var localHash = IOPlus.readText(localHashFile);
        if (localHash == null) {
            final var random = new Random();
            // nextInt(origin, bound) yields a value from 65536 to 131071, which is passed to
            // newGuid. The result is written to the file so later calls and later runs read the
            // same value.
            localHash = StringPlus.newGuid(random.nextInt(65536, 131072));
            IOPlus.write(localHashFile, localHash);
        }
        return localHash;
    }

    /**
     * Same read-or-create pattern as getLocalHash, built around an MD5 of the MAC address. A
     * SocketException from reading the address becomes unchecked and aborts getPassword.
     */
    private String getMacHash() {
        var macHash = IOPlus.readText(macHashFile);
        if (macHash == null) {
            try {
                final var random = new Random();
                String md5Mac = StringPlus.md5(SocketPlus.getMacAddress());
                macHash = md5Mac;
                macHash += "2394212asdfetaSAFASD23fdfSDFrhyFSFADSftgFFHJhsSGFSFGQSFDG";
                macHash += md5Mac;
                macHash += StringPlus.newGuid(random.nextInt(65536, 131072));
                macHash += md5Mac;
            } catch (SocketException e) {
                throw new RuntimeException(e);
            }
            IOPlus.write(macHashFile, macHash);
        }
        return macHash;
    }

    /**
     * Joins JVM system properties with a fixed separator and hashes the result, so a change of OS,
     * user, working directory, locale, timezone or temp directory yields a different password.
     */
    private static String guessMachineId() {
        final StringBuilder buff = new StringBuilder();
        final String sep = "$$<35fqrdf>%%";
        final Map<?, ?> props = System.getProperties();
        buff.append(sep).append(props.get("os.arch"));
        buff.append(sep).append(props.get("os.name"));
        buff.append(sep).append(props.get("path.separator"));
        buff.append(sep).append(props.get("user.country"));
        buff.append(sep).append(props.get("user.dir"));
        buff.append(sep).append(props.get("user.language"));
        buff.append(sep).append(props.get("user.name"));
        buff.append(sep).append(props.get("user.timezone"));
        buff.append(sep).append(props.get("java.io.tmpdir"));
        buff.append(sep).append(props.get("!@#^#$YTHEWRsfgg1%#@23sgsg1t515235asdASD13525YT^"));
        final Runtime runtime = Runtime.getRuntime();
        buff.append(sep).append(props.get(runtime.availableProcessors()));
        return StringPlus.md5(buff.toString());
    }

}
