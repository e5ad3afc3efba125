/*
 * Runs a batch of downloads one after another and reports each result and an averaged batch
 * percentage to its ICaller. Jobs are added first; execute and add share the monitor, so an add
 * made after execute starts waits and then fails its assertion. The object itself is the per-file
 * callback, so each file's progress updates its job's percent before the average is forwarded.
 * cancel is unsynchronized and may run from another thread during execute.
 */
package com.galnevel.util.net.client.media.download;

import com.galnevel.api.meta.base.Types;
import com.galnevel.util.net.base.MediaExchangeStatus;
import com.galnevel.util.net.client.media.common.MediaClientConfig;
import com.galnevel.util.net.client.media.common.MediaJobKey;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import org.assertj.core.api.Assertions;

/**
 * Sync multiple files downloader with cancelation support
 */
public final class MediaFilesDownload implements MediaFileDownload.ICaller {

    private final ICaller caller;
    private final MediaClientConfig config;
    /**
     * Keeps add order; adding an equal key replaces the job but keeps its first position.
     */
    private final Map<MediaJobKey, MediaFileDownloadJob> jobMap = new LinkedHashMap<>();
    private volatile boolean cancelled;
    private volatile MediaFileDownload download;
    private boolean executionStarted;

    //===

    public MediaFilesDownload(MediaClientConfig config, ICaller caller) {
        Assertions.assertThat(config).isNotNull();
        Assertions.assertThat(caller).isNotNull();

        this.config = config;
        this.caller = caller;
    }

    //===

    /**
     * if file with same mediaId already added to list, it's gonna be replaced by new one
     */
    public synchronized void add(final Types.EntId entId, final Types.MediaId mediaId, final File outputFile) {
        Assertions.assertThat(mediaId).isNotNull();
        Assertions.assertThat(outputFile).isNotNull();
        Assertions.assertThat(executionStarted).isFalse();

        final MediaFileDownloadJob job = new MediaFileDownloadJob(config, entId, mediaId, outputFile);
        jobMap.put(job.getJobKey(), job);
    }

    //===

    public void cancel() {
        this.cancelled = true;

        final MediaFileDownload download = this.download;
        
        if (download != null) {
            download.cancel();
        }
    }

    //===

    /**
     * Executes added download jobs against the server at given `host` and `port`
     *
     */
    public synchronized void execute(final String host, final int port, final boolean ssl) {
        executionStarted = true;

        for (MediaFileDownloadJob job : jobMap.values()) {
            // Assigned before the flag is checked: a cancel before this point is caught by the
            // check, and one after reaches this instance directly.
            download = new MediaFileDownload(job, this);
            if (cancelled) {
                download.cancel();
            }

            final MediaJobKey jobKey = job.getJobKey();
            final MediaExchangeStatus status = download.execute(host, port, ssl);
            if (status.equals(MediaExchangeStatus.success)) {
                // Per-file callbacks stop short of the last chunk, so success is raised to 100
                // here, also for files that already existed.
                this.onFileSyncProgress(jobKey, 100);
            }

            caller.onCompleted(jobKey, status);
            // if connection timeout, we should break loop and return
            if (status == MediaExchangeStatus.timeout) {
                // A timeout ends the batch; remaining jobs get no onCompleted call.
                break;
            }
        }

        // Sent even when the batch was cancelled or cut short.
        caller.onProgress(100);
    }

    //=========================================================

    @Override
    public void onFileSyncProgress(final MediaJobKey jobKey, final int percent) {
        final MediaFileDownloadJob job = jobMap.get(jobKey);
        job.percent = percent;
        int total = 0;

        for (MediaFileDownloadJob jb : jobMap.values()) {
            total += jb.percent;
        }

        // Integer average over all jobs: 100, 50 and 0 give 50.
        caller.onProgress(total / jobMap.size());
    }

    //===

    public synchronized int size() {
        return jobMap.size();
    }

    //===

    /**
     * Caller to get some progress info about download in batch mode
     */
    public interface ICaller {
        void onProgress(int percent);
        void onCompleted(MediaJobKey jobKey, MediaExchangeStatus status);
    }

}
