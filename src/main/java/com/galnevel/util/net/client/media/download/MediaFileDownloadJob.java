/*
 * Holds one download's inputs plus a mutable progress value; fields are package-private so
 * MediaFileDownload reads them and MediaFilesDownload updates percent.
 */
package com.galnevel.util.net.client.media.download;

import com.galnevel.api.meta.base.Types;
import com.galnevel.util.net.client.media.common.MediaClientConfig;
import com.galnevel.util.net.client.media.common.MediaJobKey;

import java.io.File;

public class MediaFileDownloadJob {
    MediaClientConfig   config;
    File                outputFile;
    Types.MediaId       mediaId;
    /**
     * Last percent reported for this job, 0 until then; MediaFilesDownload averages it across the
     * batch.
     */
    int                 percent;
    Types.EntId         entId;

    public MediaFileDownloadJob(MediaClientConfig config, Types.EntId entId, Types.MediaId mediaId, File outputFile) {
        this.config = config;
        this.entId = entId;
        this.mediaId = mediaId;
        this.outputFile = outputFile;
    }

    public MediaJobKey getJobKey() {
        return new MediaJobKey(entId, mediaId);
    }
}
