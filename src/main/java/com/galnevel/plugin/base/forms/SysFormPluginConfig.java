/*
 * Input and result payload of the $FormPluginConfig system form, holding one url.
 */
package com.galnevel.plugin.base.forms;

import com.galnevel.plugin.base.IApiDone;
import com.galnevel.plugin.base.IApiInput;

public class SysFormPluginConfig implements IApiInput, IApiDone {
  public String url;
}
