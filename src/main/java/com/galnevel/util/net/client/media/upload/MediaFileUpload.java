/*
 * Uploads one file's remaining bytes to a media server in a single HTTP POST, starting at the
 * length the server already holds. The constructor copies the job's settings, and execute opens
 * the file at that offset, builds the request URI, streams the rest in 8192-byte chunks and
 * reports the percentage of the whole file to the caller after each read. cancel() may run on
 * another thread: it sets a volatile flag and closes the stream and connection, so a blocked write
 * fails, and execute also checks the flag between steps. onCancel and onSuccess set skipCaller,
 * after which cancel() does nothing and progress is no longer reported.
 */
package com.galnevel.util.net.client.media.upload;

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
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

import javax.net.ssl.HttpsURLConnection;

public class MediaFileUpload {

    /**
     * Milliseconds, used for both the connect and the read timeout.
     */
    private static final int CONST_SocketTimeout = 20000;

    private static final AppLog LOG = new AppLog(MediaFileUpload.class);

    private static final int BUFF_SIZE = 8192; // For IO

    private final MediaClientConfig config;

    private final MediaJobKey jobKey;

    private final long serverUploadLen;
    private final File file;

    private final Types.EntId entId;
    private final Types.MediaId mediaId;
    private final ICaller caller;

    /**
     * These four fields are volatile because cancel() reads or changes them from a thread other
     * than the one running execute.
     */
    private volatile OutputStream os = null;
    private volatile HttpURLConnection conn = null;
    /**
     * Set when execute ends, either way; from then on cancel() and onProgress do nothing.
     */
    private volatile boolean skipCaller;
    private volatile boolean cancelled;
    /**
     * File length read once in execute; it is the denominator for every progress percentage.
     */
    private long actualFileLen;

    public MediaFileUpload(MediaFileUploadJob job, ICaller caller) {
        this.config = job.config;
        this.jobKey = job.getJobKey();
        this.serverUploadLen = job.serverUploadLen;
        this.file = job.inputFile;
        this.entId = job.entId;
        this.mediaId = job.mediaId;
        this.caller = caller;
    }

    /**
     * Only acts while the upload is still running; closing the stream makes an in-progress write
     * or response read throw, and execute turns that into the cancel status.
     */
    public void cancel() {
        if (!skipCaller && !cancelled) {
            cancelled = true;
            closeConnection();
        }
    }

    public MediaExchangeStatus execute(String host, int port, boolean ssl) {
        if (cancelled) {
            return onCancel();
        }
        FileChannel fc = null;
        // The server's stored length is the resume point: a 1000-byte file with 400 bytes on the
        // server is read from position 400.
        final long offset = serverUploadLen;
        try {
            FileInputStream is = new FileInputStream(file);
            fc = is.getChannel(); // Get the file channel
            fc.position(offset); // Move to resume point
        } catch (Exception e) {
            if (fc != null) {
                try {
                    fc.close();
                } catch (IOException ignore) {
                }
            }
            LOG.error(e, "!! File = %s", file.getAbsolutePath());
            return onCancel();
        }
        actualFileLen = file.length();
        // Number of bytes the body will carry; in the example above 1000 - 400 = 600.
        int contentLen = (int) (actualFileLen - offset); // Note 2gb limit
        if (cancelled) {
            return onCancel();
        }
        byte[] bytes = new byte[BUFF_SIZE]; // ByteBuffer holder
        try {
            // The URI carries both the offset and the full length, so the server knows where these
            // bytes go and when the file is complete.
            String path = MsgMediaRequest.toUri(entId, mediaId, offset, actualFileLen, null);
            URL url = new URL(ssl ? "https" : "http",
                    host, port, path);

            conn = (HttpURLConnection) url.openConnection();
            conn.setUseCaches(false);
            conn.setConnectTimeout(CONST_SocketTimeout);
            conn.setReadTimeout(CONST_SocketTimeout);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setDoInput(true);

            // Fixed-length mode sends Content-Length up front and streams the body rather than
            // buffering it in memory.
            conn.setFixedLengthStreamingMode(contentLen);
            conn.setRequestProperty(HttpHeaderNames.CONNECTION.toString(), "close"); // close the connection once this stream is closed
            conn.setRequestProperty(HttpHeaderNames.CACHE_CONTROL.toString(), "private, no-cache, no-store");
            conn.setRequestProperty(HttpHeaderNames.PRAGMA.toString(), "no-cache"); // HTTP 1.0
            conn.setRequestProperty(HttpHeaderNames.CONTENT_TYPE.toString(), "application/octet-stream");
            // The config adds its authorization to the request before any connection is made.
            config.authorize(conn);

            if (ssl) {
                HttpsURLConnection sslConn = (HttpsURLConnection) conn;
                sslConn.setSSLSocketFactory(MediaSocketFactory.getThirdPartySocketFactory());
            }
            if (cancelled) {
                return onCancel();
            }
            // Obtaining the output stream opens the connection, so this is the last point where a
            // cancel costs no network traffic.
            os = conn.getOutputStream();

            int count;
            ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
            int total = 0;

            // Progress is reported before each write, so it counts what was sent before this chunk
            // plus the offset; the buffer is re-wrapped after each read because reading advances
            // its position.
            while ((count = fc.read(byteBuffer)) > 0) {
                onProgress(total + offset);
                os.write(bytes, 0, count);
                os.flush();
                byteBuffer = ByteBuffer.wrap(bytes);
                total += count;
                // A cancel seen between chunks ends the loop through the catch below without an
                // error being logged.
                if (cancelled) {
                    throw new MediaExchangeCancelException();
                }
            }

            // Reading the response to its end waits for the server's reply; HttpURLConnection
            // throws here on an error status, which also ends as cancel.
            InputStream is = null;
            try {
                is = conn.getInputStream();

                while (is.read() != -1) {
                    // consume all the returned bytes
                }
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException ignore) {
                    }
                }
            }
            return onSuccess();
        } catch (Exception e) {
            if (!(e instanceof MediaExchangeCancelException)) {
                LOG.error(e, "!! Error while uploading file, %s", file);
            }
            return onCancel();
        } finally {
            // Runs on every exit path, so the connection and the file channel are released
            // whatever the outcome.
            closeConnection();
            try {
                fc.close();
            } catch (IOException ignore) {
            }
        }
    }

    /**
     * Each volatile field is read once into a local, so a concurrent cancel and the end of execute
     * each work on a stable reference; close failures are ignored.
     */
    private void closeConnection() {
        OutputStream os = this.os;
        if (os != null) {
            try {
                os.close();
            } catch (IOException ignore) {
            }
        }
        HttpURLConnection conn = this.conn;
        if (conn != null) {
            try {
                conn.disconnect();
            } catch (Exception ignore) {
            }
        }
    }

    private MediaExchangeStatus onCancel() {
        skipCaller = true;
        cancelled = true;
        return MediaExchangeStatus.cancel;
    }

    /**
     * Example: 400 bytes sent of a 1000-byte file gives 400 * 100 / 1000 = 40; the length check
     * avoids dividing by zero for an empty file.
     */
    private void onProgress(long totalRead) {
        if (!skipCaller && caller != null && actualFileLen > 0) {
            int percent = (int) (totalRead * 100 / actualFileLen);
            caller.onFileSyncProgress(jobKey, percent);
        }
    }

    private MediaExchangeStatus onSuccess() {
        skipCaller = true;
        return MediaExchangeStatus.success;
    }

    /**
     * Receives the per-file percentage for the job identified by the key.
     */
    public interface ICaller {
        void onFileSyncProgress(MediaJobKey jobKey, int percent);
    }
}
