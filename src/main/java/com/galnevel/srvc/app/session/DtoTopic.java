/*
 * Immutable key that names a server topic by subject id, artifact id and topic type. equals and
 * hashCode cover all three fields, so two instances built from the same values find the same entry
 * in the session service's subscription map.
 */
package com.galnevel.srvc.app.session;

import com.galnevel.api.meta.base.SysId;
import com.galnevel.api.meta.base.Types;

import java.util.Objects;

public class DtoTopic {

    public final SysId aboutId;
    public final Types.ArtifactId artifactId;
    public final com.galnevel.api.core.base.Types.EnumTopicType type;

    public DtoTopic(SysId aboutId, Types.ArtifactId artifactId, com.galnevel.api.core.base.Types.EnumTopicType type) {
        this.aboutId = aboutId;
        this.artifactId = artifactId;
        this.type = type;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("DtoTopic{");
        sb.append("aboutId=").append(aboutId);
        sb.append(", entId=").append(artifactId);
        sb.append(", type=").append(type);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final DtoTopic dtoTopic = (DtoTopic) o;
        return Objects.equals(aboutId, dtoTopic.aboutId)
                && Objects.equals(artifactId, dtoTopic.artifactId)
                && type == dtoTopic.type;
    }

    @Override
    public int hashCode() {
        // Must stay consistent with equals, or equal topics could land in different buckets and be
        // subscribed twice.
        return Objects.hash(aboutId, artifactId, type);
    }

}
