/*
 * Downloads one media file into a sibling "~temp" file, resuming from that file's current length,
 * and renames it onto the target only when the bytes received match Content-Length. execute runs
 * the whole transfer on the calling thread and returns a MediaExchangeStatus. cancel may come from
 * another thread: it sets the volatile flag that execute polls at checkpoints and after each
 * chunk, and closes the stream and connection. Once an outcome is settled, skipCaller stops
 * progress callbacks and makes cancel a no-op; neither flag is ever reset.
 */
package com.galnevel.util.net.client.media.download;

import com.galnevel.api.meta.base.Types;
import com.galnevel.util.AppLog;
import com.galnevel.util.net.base.MediaExchangeStatus;
import com.galnevel.util.net.base.MsgMediaRequest;
import com.galnevel.util.net.client.media.common.MediaClientConfig;
import com.galnevel.util.net.client.media.common.MediaExchangeCancelException;
import com.galnevel.util.net.client.media.common.MediaJobKey;
import com.galnevel.util.net.client.media.common.MediaSocketFactory;

import io.netty.handler.codec.http.HttpHeaderNames;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * Synchronous file download from server
 */
public class MediaFileDownload {

    private static final int                  BUFF_SIZE        = 8 * 1024;               // input stream buffer size
    /**
     * Milliseconds, used for both the connect and read timeouts; either expiring ends in the
     * timeout status.
     */
    private static final int                  CONST_SocketTimeout         = 20000;
    private static final AppLog               LOG              = new AppLog(MediaFileDownload.class);
    private final ICaller                     caller;
    private volatile boolean                  cancelled;
    /**
     * Volatile, like is, so that closeConnection running from cancel on another thread sees the
     * objects execute opened.
     */
    private volatile HttpURLConnection        conn;
    private Exception                         exception;
    private final File                        file;
    private volatile InputStream              is;
    /**
     * Set when an outcome is settled; blocks further progress callbacks and repeat cancels, and
     * makes onSuccess rename at most once.
     */
    private volatile boolean                  skipCaller;
    private final MediaJobKey           jobKey;
    private final MediaClientConfig           config;
    private final Types.EntId                 entId;
    private final Types.MediaId               mediaId;
    private final File                        tempFile;

    //===

    public MediaFileDownload(MediaFileDownloadJob job, ICaller caller) {
        this.config = job.config;
        this.file = job.outputFile;
        this.entId = job.entId;
        this.mediaId = job.mediaId;
        this.jobKey = job.getJobKey();
        this.caller = caller;
        // Example: target /media/a.jpg gives /media/a.jpg~temp; the temp file survives failed runs
        // so a later execute resumes from it.
        this.tempFile = new File(this.file.getPath() + "~temp");
    }

    //===

    public Exception getException() {
        return exception;
    }

    //===

    public void cancel() {
        // After an outcome or an earlier cancel this does nothing; otherwise closing the stream
        // and connection lets a read blocked in execute end early.
        if (!skipCaller && !cancelled) {
            cancelled = true;
            closeConnection();
        }
    }

    //===

    public MediaExchangeStatus execute(final String host, final int port, final boolean ssl) {
        if (cancelled) {
            return onCancel();
        }

        // An existing target counts as success without contacting the server or checking its
        // content.
        if (file.exists()) { // skip it if file already exists
            skipCaller = true;
            return MediaExchangeStatus.success;
        }

        final File parentFile = file.getParentFile();

        if (parentFile != null && !parentFile.exists()) {
            if (!parentFile.mkdirs()) {
                return onCancel();
            }
        }

        // take length of temp file to use in range (if any)
        long offset = 0;

        try {
            // Example: 5000 bytes left by an earlier run give offset 5000, which goes into the
            // request path; a newly created temp file gives offset 0.
            if (tempFile.exists()) {
                offset = tempFile.length();
            } else if (!tempFile.createNewFile()) {
                // can't create temp at this path
                return onCancel();
            }
        } catch (Exception e) {
            LOG.error(e, "!! Error while handling temp file, %s", tempFile);
            return onCancel();
        }

        if (cancelled) {
            return onCancel();
        }

        final byte[] data = new byte[BUFF_SIZE];
        FileOutputStream fos = null;

        try {
            final String path = MsgMediaRequest.toUri(entId, mediaId, offset, 0, null);
            final URL url = new URL(ssl ? "https" : "http", host, port, path);
            conn = (HttpURLConnection) url.openConnection();
            conn.setUseCaches(false);
            conn.setConnectTimeout(CONST_SocketTimeout);
            conn.setReadTimeout(CONST_SocketTimeout);
            conn.setRequestMethod("GET");
            conn.setDoOutput(false);
            conn.setDoInput(true);
            conn.setRequestProperty(HttpHeaderNames.CONNECTION.toString(), "close");
            conn.setRequestProperty(HttpHeaderNames.CACHE_CONTROL.toString(), "private, no-cache, no-store");
            conn.setRequestProperty(HttpHeaderNames.PRAGMA.toString(), "no-cache");
            conn.setRequestProperty(HttpHeaderNames.CONTENT_TYPE.toString(), "application/octet-stream");

            // adds creds and request id to connection
            config.authorize(conn);

            // tune ssl options
            if (ssl) {
                final HttpsURLConnection _conn = (HttpsURLConnection) conn;
                _conn.setSSLSocketFactory(MediaSocketFactory.getThirdPartySocketFactory());
             }

            if (cancelled) {
                return onCancel();
            }

            // Request properties, including those set by authorize, must be in place before this,
            // as HttpURLConnection rejects them once connected.
            conn.connect();
            is = conn.getInputStream();

            if (conn.getResponseCode() == 404) {
                // drain the remaining response body
                while (is.read() != -1);
                skipCaller = true;
                return MediaExchangeStatus.notFound;
            }

            // Counts only the bytes after offset and is -1 when unknown; then no progress is
            // reported and the length check below cannot pass, so the result is cancel.
            final int contentLength = conn.getContentLength();
            fos = new FileOutputStream(tempFile, true);
            long total = 0;
            int count;

            while ((count = is.read(data)) != -1) {
                // Reported before adding the current chunk, so it never reflects the final chunk;
                // MediaFilesDownload supplies the 100 on success.
                onProgress(total + offset, contentLength);
                total += count;
                fos.write(data, 0, count);
                // Flushing each chunk keeps the temp file current, so an interrupted run still
                // leaves received bytes to resume from.
                fos.flush();

                if (cancelled) {
                    throw new MediaExchangeCancelException();
                }
            }

            try {
                // force(true) writes data and metadata to storage before the rename; nulling fos
                // keeps finally from closing it twice.
                fos.getChannel().force(true);
                fos.close();
                fos = null;
            } catch (IOException e) {
                LOG.error(e, "!! Error while closing file output stream, %s", tempFile);
            }

            // Compares only this run's bytes, since the response starts at offset: 5000 bytes kept
            // plus a 3000-byte response with Content-Length 3000 is success.
            if (contentLength == total) {
                return onSuccess();
            }

            return onCancel();
        } catch (Exception e) {
            exception = e;

            // Covers connect and read timeouts; MediaFilesDownload stops its batch on this status.
            if (e instanceof SocketTimeoutException) {
                skipCaller = true;
                cancelled = true;
                return MediaExchangeStatus.timeout;
            }

            // getInputStream throws this for a 404 or 410 response, and FileOutputStream throws it
            // when the temp file cannot be opened, so both map to notFound.
            if (e instanceof FileNotFoundException) {
                skipCaller = true;
                cancelled = true;
                return MediaExchangeStatus.notFound;
            }

            if (!(e instanceof MediaExchangeCancelException)) {
                LOG.error(e, "!! Error while downloading file, %s", tempFile);
            }

            return onCancel();
        } finally {
            // Runs after every return above, so stream and connection are closed on all paths; fos
            // is still open here only if the normal close was skipped or failed.
            closeConnection();

            try {
                if (fos != null) {
                    fos.getChannel().force(true);
                    fos.close();
                }
            } catch (IOException ignored) {
            }
        }
    }

    //===

    private void closeConnection() {
        final InputStream is = this.is;

        if (is != null) {
            try {
                is.close();
            } catch (Exception ignored) {
            }
        }

        final HttpURLConnection conn = this.conn;

        if (conn != null) {
            try {
                conn.disconnect();
            } catch (Exception ignored) {
            }
        }
    }

    //===

    private MediaExchangeStatus onCancel() {
        // Both flags are set so later cancel calls, progress callbacks and onSuccess do nothing.
        skipCaller = true;
        cancelled = true;

        return MediaExchangeStatus.cancel;
    }

    //===

    private void onProgress(long totalRead, int contentLength) {
        if (!skipCaller) {
            if (caller != null && contentLength > 0) {
                // Long arithmetic avoids overflow of totalRead * 100; example: 8192 of 16384 gives
                // 50.
                final int percent = (int) (totalRead * 100 / contentLength);
                caller.onFileSyncProgress(jobKey, percent);
            }
        }
    }

    //===

    private MediaExchangeStatus onSuccess() {
        // Rename is tried at most once; a missing temp file or a failed rename gives cancel.
        if (!skipCaller) {
            skipCaller = true;

            if (tempFile.exists()) {
                if (tempFile.renameTo(file)) {
                    return MediaExchangeStatus.success;
                }
            }
        }

        return MediaExchangeStatus.cancel;
    }

    //===

    /**
     * Caller to get some progress info about downloading
     */
    public interface ICaller {
        void onFileSyncProgress(MediaJobKey jobKey, final int percent);
    }

}
