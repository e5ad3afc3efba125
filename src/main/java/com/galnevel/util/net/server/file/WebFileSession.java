/*
 * Serves a static file over HTTP with Netty for one request. init captures the request's
 * keep-alive flag, protocol version, headers and URI path. When channelRead sees the last content
 * piece, the path is checked and resolved under the subclass's root directory. A rejected or
 * missing path goes to the subclass's alternate file, and if that also fails a 404 is sent. A
 * found file gets a 304 when its validators match, otherwise a 200 with caching headers and a
 * chunked body. init must run before the last content arrives, because sending reads the fields it
 * sets.
 */
package com.galnevel.util.net.server.file;

import static io.netty.handler.codec.http.HttpHeaderNames.CACHE_CONTROL;
import static io.netty.handler.codec.http.HttpHeaderNames.CONNECTION;
import static io.netty.handler.codec.http.HttpHeaderNames.CONTENT_TYPE;
import static io.netty.handler.codec.http.HttpHeaderNames.DATE;
import static io.netty.handler.codec.http.HttpHeaderNames.ETAG;
import static io.netty.handler.codec.http.HttpHeaderNames.EXPIRES;
import static io.netty.handler.codec.http.HttpHeaderNames.IF_MODIFIED_SINCE;
import static io.netty.handler.codec.http.HttpHeaderNames.IF_NONE_MATCH;
import static io.netty.handler.codec.http.HttpHeaderNames.LAST_MODIFIED;
import static io.netty.handler.codec.http.HttpResponseStatus.INTERNAL_SERVER_ERROR;
import static io.netty.handler.codec.http.HttpResponseStatus.NOT_FOUND;
import static io.netty.handler.codec.http.HttpResponseStatus.NOT_MODIFIED;
import static io.netty.handler.codec.http.HttpResponseStatus.OK;
import static io.netty.handler.codec.http.HttpVersion.HTTP_1_0;
import static io.netty.handler.codec.http.HttpVersion.HTTP_1_1;

import com.galnevel.util.net.server.impl.WebMimeType;
import com.galnevel.util.net.server.impl.WebSession;

import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelFuture;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.DefaultHttpResponse;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpChunkedInput;
import io.netty.handler.codec.http.HttpContent;
import io.netty.handler.codec.http.HttpHeaderValues;
import io.netty.handler.codec.http.HttpHeaders;
import io.netty.handler.codec.http.HttpObject;
import io.netty.handler.codec.http.HttpRequest;
import io.netty.handler.codec.http.HttpResponse;
import io.netty.handler.codec.http.HttpUtil;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.LastHttpContent;
import io.netty.handler.stream.ChunkedFile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

//
// Abstract base class for a file session
//

public abstract class WebFileSession extends WebSession {

    /**
     * Bytes read per chunk when streaming the body: an 8192-byte file goes out as one chunk, an
     * 8193-byte file as two.
     */
    public static final int CHUNK_SIZE = 8192;

    /**
     * matches() must cover the whole string, hence the surrounding .*; this way any <, >, & or
     * double quote anywhere in the path is caught.
     */
    private static final Pattern INSECURE_URI = Pattern.compile(".*[<>&\"].*");
    /**
     * Used both as the Expires offset and as the Cache-Control max-age.
     */
    private static final int HTTP_CACHE_SECONDS = 3600;

    private static final String HTTP_DATE_FORMAT = "EEE, dd MMM yyyy HH:mm:ss zzz";
    private static final String HTTP_DATE_GMT_TIMEZONE = "GMT";

    /**
     * Set only by init and read when the response is built; before init these are null or false.
     */
    private boolean keepAlive;
    private HttpHeaders headers;
    private HttpVersion protocolVersion;
    private String uriPath;

    /**
     * Each content piece marks the session engaged, but only the last one starts sending, so the
     * reply follows the complete request. A FullHttpRequest counts as well, because it is also a
     * LastHttpContent.
     */
    public void channelRead(HttpObject httpObject) {
        if (httpObject instanceof HttpContent) {
            markEngaged();
            if (httpObject instanceof LastHttpContent) {
                onLastHttpContent();
            }
        }
    }

    /**
     * uriPath is resolved exactly as given, with no decoding and no query stripping here.
     */
    public final void init(HttpRequest request, String uriPath) {
        this.keepAlive = HttpUtil.isKeepAlive(request);
        this.protocolVersion = request.protocolVersion();
        this.headers = request.headers();
        this.uriPath = uriPath;
    }

    @Override
    public final boolean isFile() {
        return true;
    }

    /**
     * The URI path, which begins with a separator, is appended to this string directly.
     */
    protected abstract String getRootDir();

    /**
     * Receives the resolved file, or null when the path was refused. Returning null, or a file
     * that is missing, hidden or not a regular file, produces a 404.
     */
    protected abstract File sendAlternateFile(File file);

    //
    // Private methods
    //

    private void onLastHttpContent() {
        sendFile();
    }

    /**
     * Returns the file for a URI path, or null when the path is refused. On Unix with root /srv,
     * "/css/a.css" gives /srv/css/a.css, while "/a/../b" is refused because it contains "/.".
     */
    private File sanitizeUri(String uri) {

        if (uri.isEmpty() || uri.charAt(0) != '/') {
            return null;
        }
        // Convert file separators.

        uri = uri.replace('/', File.separatorChar);

        // Simplistic dumb security check.
        // You will have to do something serious in the production environment.

        if (uri.contains(File.separator + '.') ||
            uri.contains('.' + File.separator) ||
            uri.charAt(0) == '.' || uri.charAt(uri.length() - 1) == '.' ||
            INSECURE_URI.matcher(uri).matches()) {
            // Refused cases are a dot next to a separator (which covers hidden names and ..
            // segments), a leading or trailing dot, and any character matched by INSECURE_URI.
            return null;
        }

        // Convert to absolute path.

        String rootDir = getRootDir();
        String pathname = rootDir + uri;
        File file = new File(pathname);

        // Make sure the resolved path stays inside the root directory.

        try {
            Path rootPath = Paths.get(rootDir).toAbsolutePath().normalize();
            Path filePath = file.toPath().toAbsolutePath().normalize();
            if (!filePath.startsWith(rootPath)) {
                return null;
            }
        } catch (InvalidPathException e) {
            return null;
        }
        return file;
    }

    private void sendFile() {

        //
        // Try to read file
        //

        File file = sanitizeUri(uriPath);
        // Directories, hidden files and missing paths all fail this test and go to the alternate
        // file.
        if (file == null || !file.isFile() || file.isHidden() || !file.exists()) {

            // Not found
            // Try alternate
            //
            file = sendAlternateFile(file);
            // The alternate file gets the same tests, and the 404 reports the original URI path.
            if (file == null || !file.isFile() || file.isHidden() || !file.exists()) {
                sendError(NOT_FOUND, uriPath);
                return;
            }
        }

        try {
            // Anything thrown while building or starting the response is logged and answered with
            // a 500. This includes If-Modified-Since text that does not parse.
            sendFile(file);
        } catch (Throwable t) {

            LOG.error(t, "!! While executing for file = %s", file);

            sendError(INTERNAL_SERVER_ERROR, "Could not get, %s".formatted(uriPath));
        }
    }


    /**
     * The validators are checked before the file is opened, so a 304 never touches the file
     * contents.
     */
    private void sendFile(File file) throws Exception {

        long lastModified = file.lastModified();
        long fileLength = file.length();

        //
        // Conditional caching
        //

        String currEtag = "W/\"" + fileLength + '-' + lastModified + "\"";
        String sentEtag = headers.get(IF_NONE_MATCH);
        // The weak ETag combines length and modification time: a 1024-byte file modified at
        // 1700000000000 ms gives W/"1024-1700000000000". The header must equal it exactly, so a
        // list of tags or * never matches.
        if (sentEtag != null && sentEtag.equals(currEtag)) {
            sendNotModified(currEtag);
            return;
        }

        //
        // If-Modified-Since
        //

        String ifModifiedSince = headers.get(IF_MODIFIED_SINCE);
        // This check runs only when no matching ETag was sent, and an empty header counts as
        // absent.
        if (ifModifiedSince != null && !ifModifiedSince.isEmpty()) {
            SimpleDateFormat dateFormatter = new SimpleDateFormat(HTTP_DATE_FORMAT, Locale.US);
            Date ifModifiedSinceDate = dateFormatter.parse(ifModifiedSince);

            // Only compare up to the second because the datetime format we send to the client
            // does not have milliseconds
            long ifModifiedSinceDateSeconds = ifModifiedSinceDate.getTime() / 1000;
            long fileLastModifiedSeconds = lastModified / 1000;
            // Only equal seconds give a 304. A header at second 1700000000 and lastModified
            // 1700000000999 ms both reduce to 1700000000, so a 304 is sent; a header one second
            // later gets the full file.
            if (ifModifiedSinceDateSeconds == fileLastModifiedSeconds) {
                sendNotModified(currEtag);
                return;
            }
        }

        //
        // Open file
        //

        RandomAccessFile raf;
        try {
            // The file can vanish after the earlier checks; if it cannot be opened here the reply
            // is a 404 rather than a 500.
            raf = new RandomAccessFile(file, "r");
        } catch (FileNotFoundException ignore) {
            sendError(NOT_FOUND, uriPath);
            return;
        }

        // Only the status line and headers are written first. Content-Length comes from the length
        // read before the ETag was built.
        HttpResponse response = new DefaultHttpResponse(HTTP_1_1, OK);
        HttpHeaders headers = response.headers();
        HttpUtil.setContentLength(response, fileLength);

        String contentType = WebMimeType.getContentType(file.getPath());
        headers.set(CONTENT_TYPE, contentType);

        SimpleDateFormat dateFormatter = new SimpleDateFormat(HTTP_DATE_FORMAT, Locale.US);
        // HTTP dates are in GMT, and this one formatter serves Date, Expires and Last-Modified.
        dateFormatter.setTimeZone(TimeZone.getTimeZone(HTTP_DATE_GMT_TIMEZONE));

        //
        // Date header
        //

        Calendar time = new GregorianCalendar();
        headers.set(DATE, dateFormatter.format(time.getTime()));

        //
        // Cache time
        //

        time.add(Calendar.SECOND, HTTP_CACHE_SECONDS);
        // The calendar still holds the time used for Date, so Expires becomes that time plus 3600
        // seconds; swapping these steps would shift Date as well.
        headers.set(EXPIRES, dateFormatter.format(time.getTime()));
        headers.set(CACHE_CONTROL, "private, max-age=" + HTTP_CACHE_SECONDS);
        headers.set(LAST_MODIFIED, dateFormatter.format(new Date(lastModified)));

        //
        // ETag
        //

        headers.set(ETAG, currEtag);

        // HTTP/1.1 is persistent by default, so a header is needed only to close, or to keep a 1.0
        // connection open.
        if (!keepAlive) {
            headers.set(CONNECTION, HttpHeaderValues.CLOSE);
        } else if (protocolVersion.equals(HTTP_1_0)) {
            headers.set(CONNECTION, HttpHeaderValues.KEEP_ALIVE);
        }

        // Write the initial line and the header.
        ctx.write(response);

        // Write the content.
        HttpChunkedInput chunkedInput = new HttpChunkedInput(new ChunkedFile(raf, 0, fileLength, CHUNK_SIZE));
        // The file is read from offset 0 for fileLength bytes, CHUNK_SIZE at a time, and
        // HttpChunkedInput finishes with a last content piece. The returned future is for that
        // whole write.
        ChannelFuture lastContentFuture = ctx.writeAndFlush(chunkedInput);

        reuseConnection(keepAlive, lastContentFuture);
    }

    /**
     * Sends an empty 304 that carries the same ETag, so the client can keep revalidating with it.
     */
    private void sendNotModified(String eTag) {
        FullHttpResponse response = new DefaultFullHttpResponse(HTTP_1_1, NOT_MODIFIED, Unpooled.EMPTY_BUFFER);
        HttpHeaders headers = response.headers();
        SimpleDateFormat dateFormatter = new SimpleDateFormat(HTTP_DATE_FORMAT, Locale.US);
        dateFormatter.setTimeZone(TimeZone.getTimeZone(HTTP_DATE_GMT_TIMEZONE));
        Calendar time = new GregorianCalendar();
        headers.set(DATE, dateFormatter.format(time.getTime()));
        // The content is the empty buffer, so this sets Content-Length to 0 and the client can
        // tell where the response ends.
        HttpUtil.setContentLength(response, response.content().readableBytes());
        if (!keepAlive) {
            headers.set(CONNECTION, HttpHeaderValues.CLOSE);
        } else if (protocolVersion.equals(HTTP_1_0)) {
            headers.set(CONNECTION, HttpHeaderValues.KEEP_ALIVE);
        }
        headers.set(ETAG, eTag);

        ChannelFuture flushPromise = ctx.writeAndFlush(response);
        reuseConnection(keepAlive, flushPromise);
    }

}
