/*
 * Keeps a local attachment directory in step with a set of media ids, one file per id named by the
 * id string. Missing ids are downloaded one by one on the calling thread from the app server
 * configured in Cfg, and the first non-success status stops the run with an exception. scrubEntDir
 * works out which existing names remain allowed once deleted ids are taken out.
 */
package com.galnevel.util.net.client.media.download;

import com.galnevel.api.meta.base.Types;
import com.galnevel.util.AppLog;
import com.galnevel.util.cfg.Cfg;
import com.galnevel.util.cfg.CfgAppServer;
import com.galnevel.util.net.base.MediaExchangeStatus;
import com.galnevel.util.net.client.media.common.MediaClientConfig;
import com.galnevel.util.plus.IOPlus;
import com.sun.jdi.request.InvalidRequestStateException;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class MediaFileDownloader {

    private static final AppLog LOG = new AppLog(MediaFileDownloader. class );
    private final File attachmentDir;

    public MediaFileDownloader(File attachmentDir) {
        this.attachmentDir = attachmentDir;
    }

    public void ensureDirsAndDownloadFiles(Types.EntId entId, Set<Types.MediaId> mediaIdSet) {
        if (!attachmentDir.exists()) {
            IOPlus.ensureDirs(attachmentDir);
        }
        for (Types.MediaId mediaId: mediaIdSet) {
            // Listed again for each id so files written earlier in the loop are seen; a listing
            // error gives an empty set, making the id look missing.
            Set<String> existingFileSet = listFilesAndDirectory(attachmentDir);
            if (existingFileSet.contains(mediaId.getId())) {
                continue;
            }
            // Throws on failure, so ids later in the set are not attempted.
            downloadAttachment(entId, attachmentDir, mediaId);
        }
    }


    public void scrubEntDir(Set<Types.MediaId> deletedMediaIdSet) {
        if (!attachmentDir.exists()) return;
        Set<String> deletedAttachmentFiles = new HashSet<>();
        deletedMediaIdSet.forEach(mediaId -> {
            deletedAttachmentFiles.add(mediaId.getId());
        });
        Set<String> existingFileSet = listFilesAndDirectory(attachmentDir);
        Set<String> allowedFileFileSet = new HashSet<>(existingFileSet);
        // Example: existing {a, b, c} and deleted {b} give allowed {a, c}; both sets go to
        // scrubDir.
        allowedFileFileSet.removeAll(deletedAttachmentFiles);
        IOPlus.scrubDir(attachmentDir, allowedFileFileSet, existingFileSet);
    }

    private void downloadAttachment(Types.EntId entId, File attachmentDir, Types.MediaId attachmentMediaId) {
        String attachmentFileName = attachmentMediaId.getId();
        File file = new File(attachmentDir, attachmentFileName);
        LOG.debug("Downloading attachment file, entId = %s, file = %s",entId, attachmentFileName);
        if (!file.exists()) {
            // An empty bearer token passes the null check in MediaClientConfig, so the request
            // carries an empty Authorization header.
            MediaClientConfig cfg = new MediaClientConfig("");
            MediaFileDownloadJob job = new MediaFileDownloadJob(cfg, entId, attachmentMediaId, file);
            MediaFileDownload download = new MediaFileDownload(job, (jobKey, percent) -> {
                LOG.trace("Downloading attachment file, entId = %s, file = %s, progress = %s",entId, attachmentFileName, percent);
            });
            CfgAppServer appServer = Cfg.cfg.getAppServer();
            // A null ssl setting counts as false.
            MediaExchangeStatus status = download.execute(appServer.getHost(), appServer.getPort(), Boolean.TRUE.equals(appServer.getSsl()) );
            // notFound, timeout and cancel all count as failure here.
            if (!MediaExchangeStatus.success.equals(status)) {
                String errorMsg = "Failed to download attached file, entId = %s, fileId = %s".formatted(entId.getId(), attachmentFileName);
                LOG.error(errorMsg);
                throw new InvalidRequestStateException(errorMsg);
            }
        }
    }


    private Set<String> listFilesAndDirectory(File dir) {
        try {
            return IOPlus.listFilesAndDirectory(dir);
        } catch (IOException e) {
            return Set.of();
        }
    }


}
