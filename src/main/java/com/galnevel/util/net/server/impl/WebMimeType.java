/*
 * Maps a file path to a Content-Type header value in three tiers: a fixed extension table, then
 * the JDK's guess from the file name, then a binary default. The text types in the table carry a
 * UTF-8 charset.
 */
package com.galnevel.util.net.server.impl;

import java.net.URLConnection;
import java.util.Locale;
import java.util.Map;

/**
 * Content type of a served file from its extension.
 */
public class WebMimeType {

    private static final String DEFAULT = "application/octet-stream";

    /**
     * Keys must be lower case because the lookup lowercases the extension. Map.ofEntries rejects
     * duplicate keys when the class loads.
     */
    private static final Map<String, String> EXT_MAP = Map.ofEntries(
            Map.entry("html", "text/html; charset=UTF-8"),
            Map.entry("htm", "text/html; charset=UTF-8"),
            Map.entry("css", "text/css; charset=UTF-8"),
            Map.entry("js", "text/javascript; charset=UTF-8"),
            Map.entry("mjs", "text/javascript; charset=UTF-8"),
            Map.entry("json", "application/json; charset=UTF-8"),
            Map.entry("map", "application/json; charset=UTF-8"),
            Map.entry("txt", "text/plain; charset=UTF-8"),
            Map.entry("svg", "image/svg+xml"),
            Map.entry("png", "image/png"),
            Map.entry("jpg", "image/jpeg"),
            Map.entry("jpeg", "image/jpeg"),
            Map.entry("gif", "image/gif"),
            Map.entry("webp", "image/webp"),
            Map.entry("ico", "image/x-icon"),
            Map.entry("woff", "font/woff"),
            Map.entry("woff2", "font/woff2"),
            Map.entry("ttf", "font/ttf"),
            Map.entry("wasm", "application/wasm"));

    private WebMimeType() {
    }

    /**
     * Known web types first, then the JDK's table; unknown files are sent as octet-stream.
     */
    public static String getContentType(String path) {
        // Only the last dot counts, so "app.min.js" gives "js". A path with no dot skips the
        // table.
        int dot = path.lastIndexOf('.');
        // "Logo.PNG" lowercases to "png" and hits the table. A dot in a directory name, as in
        // "dir.v2/file", yields "v2/file", which misses the table.
        String type = dot < 0 ? null : EXT_MAP.get(path.substring(dot + 1).toLowerCase(Locale.ROOT));
        if (type == null) type = URLConnection.guessContentTypeFromName(path);
        // guessContentTypeFromName can return null, and then the octet-stream default is used.
        return type == null ? DEFAULT : type;
    }
}
