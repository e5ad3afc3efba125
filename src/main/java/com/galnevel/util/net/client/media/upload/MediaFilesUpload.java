/*
 * Uploads a batch of files one at a time and folds each file's progress into one overall
 * percentage. add queues jobs in insertion order, and execute first checks that every file exists.
 * It then asks the server about each file and either skips it, resumes it, uploads it or drops the
 * batch, stopping at the first result that is not success. As MediaFileUpload's caller it receives
 * per-file percentages, and cancel() sets a flag and passes the cancel to the upload in progress.
 */
package com.galnevel.util.net.client.media.upload;

import com.galnevel.api.meta.base.Types;
import com.galnevel.util.AppLog;
import com.galnevel.util.net.base.MediaExchangeStatus;
import com.galnevel.util.net.client.media.common.MediaClientConfig;
import com.galnevel.util.net.client.media.common.MediaExchangeException;
import com.galnevel.util.net.client.media.common.MediaJobKey;

import io.netty.handler.codec.http.HttpResponseStatus;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import org.assertj.core.api.Assertions;

public class MediaFilesUpload implements MediaFileUpload.ICaller {

    private static final AppLog LOG = new AppLog(MediaFilesUpload.class);

    private final MediaClientConfig config;

    private final ICaller caller;

    /**
     * Keeps jobs in the order added; adding an equal key again replaces the job but keeps its
     * place.
     */
    private final Map<MediaJobKey, MediaFileUploadJob> jobMap = new LinkedHashMap<>();

    /**
     * The per-file upload running now; volatile so cancel() on another thread can reach it.
     */
    private volatile MediaFileUpload upload;
    private volatile boolean cancelled;

    public MediaFilesUpload(MediaClientConfig config, ICaller caller) {
        Assertions.assertThat(config).isNotNull();
        Assertions.assertThat(caller).isNotNull();
        this.config = config;
        this.caller = caller;
    }

    public synchronized void add(Types.EntId entId,
                                 Types.MediaId mediaId, File inputFile) {
        MediaFileUploadJob job = new MediaFileUploadJob(config, entId, mediaId, inputFile);
        jobMap.put(job.getJobKey(), job);
    }

    public synchronized int size() {
        return jobMap.size();
    }

    /**
     * The flag is checked between jobs and steps; forwarding stops a transfer that is already
     * under way.
     */
    public void cancel() {
        cancelled = true;
        MediaFileUpload upload = this.upload;
        if (upload != null) {
            upload.cancel();
        }
    }

    /**
     * Returns cancel, timeout or dropped at the first problem; success comes only after every job
     * has finished or was found already complete.
     */
    public MediaExchangeStatus execute(String host, int port, boolean ssl) {
        if (cancelled) {
            return MediaExchangeStatus.cancel;
        }

        if (jobMap.isEmpty()) {
            return MediaExchangeStatus.success;
        }

        /* All files should exist */
        for (MediaFileUploadJob job : jobMap.values()) {
            File file = job.getInputFile();
            if (!file.exists()) {
                return MediaExchangeStatus.dropped;
            }
        }

        for (MediaFileUploadJob job : jobMap.values()) {
            if (cancelled) {
                return MediaExchangeStatus.cancel;
            }

            /* Communicate with server */
            Throwable e = job.getPriorUpload(host, port, ssl);
            if (e != null) {
                LOG.error(e, "!! getPriorUpload");
                // A 406 or 413 response, or any other error, gives dropped; only a timeout, thrown
                // directly or as the cause, gives timeout.
                if (e instanceof MediaExchangeException) {
                    int statusCode = ((MediaExchangeException) e).getResponseCode();
                    if (statusCode == HttpResponseStatus.NOT_ACCEPTABLE.code() ||
                            statusCode == HttpResponseStatus.REQUEST_ENTITY_TOO_LARGE.code()) {
                        return MediaExchangeStatus.dropped;
                    }
                } else if (e instanceof TimeoutException || e.getCause() instanceof TimeoutException) {
                    return MediaExchangeStatus.timeout;
                }
                // Job Dropped, with unspecified error
                return MediaExchangeStatus.dropped;
            }
            if (cancelled) {
                return MediaExchangeStatus.cancel;
            }

            long length = job.inputFile.length();

            // A complete file on the server counts as 100% only if its length matches the local
            // one, and a partial file is resumed only if it is no longer than the local file; any
            // other server state drops the batch.
            if (MediaExchangeStatus.priorFileFound.equals(job.serverUploadState)) {
                if (job.serverUploadLen == length) {
                    // Nothing to upload
                    job.percent = 100;
                    onFileSyncProgress(job.getJobKey(), 100);
                } else { // there is a file with same name but of unexpected size
                    return MediaExchangeStatus.dropped;
                }
            } else if (MediaExchangeStatus.priorTempFileFound.equals(job.serverUploadState)) {
                if (length >= job.serverUploadLen) {
                    MediaExchangeStatus status = upload(job, host, port, ssl);
                    if (!MediaExchangeStatus.success.equals(status)) {
                        return status;
                    }
                } else {
                    return MediaExchangeStatus.dropped;
                }
            } else if (MediaExchangeStatus.notFound.equals(job.serverUploadState)) {
                MediaExchangeStatus status = upload(job, host, port, ssl);
                if (!MediaExchangeStatus.success.equals(status)) {
                    return status;
                }
            } else {
                return MediaExchangeStatus.dropped;
            }
        }
        // Sends a final 100 once every job is done, whatever the last average was.
        caller.onProgress(100);
        return MediaExchangeStatus.success;
    }

    @Override
    public void onFileSyncProgress(MediaJobKey jobKey, int percent) {
        MediaFileUploadJob job = jobMap.get(jobKey);
        if (job != null) {
            job.percent = percent;
            int total = 0;

            for (MediaFileUploadJob jb : jobMap.values()) {
                total += jb.percent;
            }
            caller.onProgress(total / jobMap.size());
        }
    }

    /**
     * Checking the flag after the field is set catches a cancel() that ran before this upload was
     * visible to it.
     */
    private MediaExchangeStatus upload(MediaFileUploadJob job, String host, int port, boolean ssl) {
        upload = new MediaFileUpload(job, this);
        if (cancelled) {
            upload.cancel();
        }
        return upload.execute(host, port, ssl);
    }

    /**
     * Receives the overall percentage for the whole batch.
     */
    public interface ICaller {
        void onProgress(int percent);
    }
}
