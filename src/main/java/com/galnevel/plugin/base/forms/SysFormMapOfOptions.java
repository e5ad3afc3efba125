/*
 * Payload that serves as both API input and result, carrying a StudioMapOfOption for the
 * $FormMapOfOptions system form.
 */
package com.galnevel.plugin.base.forms;

import com.galnevel.api.meta.base.dto.StudioMapOfOption;
import com.galnevel.plugin.base.IApiDone;
import com.galnevel.plugin.base.IApiInput;

public class SysFormMapOfOptions implements IApiInput, IApiDone {
  public StudioMapOfOption options;
}
