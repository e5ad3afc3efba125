/*
 * Payload that serves as both API input and result, carrying a StudioBuildTree for the
 * $FormPickTree system form.
 */
package com.galnevel.plugin.base.forms;

import com.galnevel.api.meta.base.dto.StudioBuildTree;
import com.galnevel.plugin.base.IApiDone;
import com.galnevel.plugin.base.IApiInput;

public class SysFormPickTree implements IApiInput, IApiDone {
  public StudioBuildTree options;
}
