/*
 * Describes one file to upload and holds what the server reported about it. getPriorUpload asks
 * the server how much of the file it already has and stores the state and length, and
 * MediaFileUpload later reads that length as its resume offset. So getPriorUpload must succeed
 * before the upload starts, and percent keeps the file's latest progress so that an overall figure
 * can be computed across all jobs.
 */
package com.galnevel.util.net.client.media.upload;

import com.galnevel.api.meta.base.SysId;
import com.galnevel.api.meta.base.Types;
import com.galnevel.util.net.base.MediaExchangeStatus;
import com.galnevel.util.net.base.MsgMediaPriorUpload;
import com.galnevel.util.net.base.MsgMediaRequest;
import com.galnevel.util.net.client.http.HttpRequest;
import com.galnevel.util.net.client.media.common.MediaClientConfig;
import com.galnevel.util.net.client.media.common.MediaJobKey;

import io.netty.handler.codec.http.HttpMethod;

import java.io.File;

import org.assertj.core.api.Assertions;

public class MediaFileUploadJob {

    public final MediaClientConfig config;
    public final Types.EntId entId;
    public final File inputFile;
    public final Types.MediaId mediaId;
    /**
     * Last reported progress from 0 to 100; starts at 0 and is averaged with the other jobs'
     * values.
     */
    int percent;

    /**
     * Stays null, and the length below stays 0, until getPriorUpload succeeds.
     */
    MediaExchangeStatus serverUploadState; // from server

    long serverUploadLen; // from server

    public MediaFileUploadJob(MediaClientConfig config,
                              Types.EntId entId,
                              Types.MediaId mediaId, File inputFile) {
        this.config = config;
        this.entId = entId;
        this.mediaId = mediaId;
        this.inputFile = inputFile;
    }

    public File getInputFile() {
        return inputFile;
    }

    /**
     * Builds a new key from the entity and media ids on each call.
     */
    public MediaJobKey getJobKey() {
        return new MediaJobKey(entId, mediaId);
    }

    /**
     * Sends a GET with offset 0, the local file length and the priorUpload marker, tagged with a
     * new request id and the bearer token; any failure is returned rather than thrown, and null
     * means the two server fields were set.
     */
    Throwable getPriorUpload(String host, int port, boolean ssl) { // Check with server
        try {
            String toPriorUploadUri = MsgMediaRequest.toUri(entId, mediaId, 0L, inputFile.length(), "priorUpload");
            String url = toURL(ssl, host, port, toPriorUploadUri);

            HttpRequest get = new HttpRequest(HttpMethod.GET.name(), url);
            get.addNative(SysId.nextId(Types.RequestId.class), config.bearerToken);

            MsgMediaPriorUpload response = get.execute().readJson(MsgMediaPriorUpload.class);
            serverUploadLen = response.serverUploadLen;
            serverUploadState = response.serverUploadState;
        } catch (Throwable e) {
            return e;
        }
        return null;
    }

    private static String toURL(boolean ssl, String host, int port, String path) {
        if (path != null) {
            Assertions.assertThat(path).as("Path should begin with a /").startsWith("/");
        }
        return ((ssl) ? "https://" : "http://") + host + ":" + port + path;
    }
}
