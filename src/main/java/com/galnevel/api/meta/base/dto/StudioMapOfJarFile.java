/*
 * Jar file entries keyed by jar media id, held as a key array plus a map.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import java.util.Map;

public class StudioMapOfJarFile extends StudioBase {
    public Types.MediaIdJar[] keys;

    public Map<Types.MediaIdJar, StudioDtoJarFile> map;
}
