/*
 * Topic made of a type, the id it is about, and an artifact id.
 */
package com.galnevel.api.core.base.dto;

import com.galnevel.api.meta.base.SysId;
import com.galnevel.api.meta.base.Types;

public class DtoTopic {
    /**
     * Written fully qualified because the imported Types is the meta one, not core.
     */
    public com.galnevel.api.core.base.Types.EnumTopicType type;
    public SysId aboutId;
    public Types.ArtifactId artifactId;
}
