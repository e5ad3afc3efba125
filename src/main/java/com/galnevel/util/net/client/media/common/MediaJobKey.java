/*
 * Value key naming one download job by entity id and media id; equals and hashCode both use the
 * two fields, so it works as a map key.
 */
package com.galnevel.util.net.client.media.common;

import com.galnevel.api.meta.base.Types;

import java.util.Objects;

import org.assertj.core.api.Assertions;

public class MediaJobKey {
    public final Types.EntId  entId;
    public final Types.MediaId     mediaId;

    public MediaJobKey(Types.EntId entId, Types.MediaId mediaId) {
        // mediaId must be non-null because equals dereferences it; entId may be null and is
        // compared null-safely.
        Assertions.assertThat(mediaId).isNotNull();
        this.entId = entId;
        this.mediaId = mediaId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(entId, mediaId);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MediaJobKey jobKey = (MediaJobKey) o;
        return mediaId.equals(jobKey.mediaId) && Objects.equals(entId, jobKey.entId);
    }

    @Override
    public String toString() {
        return entId + "/" + mediaId;
    }
}
