/*
 * Payload that serves as both API input and result, carrying a FieldSetOfEntUserId for the
 * $FormSetOfUser system form.
 */
package com.galnevel.plugin.base.forms;

import com.galnevel.api.meta.base.dto.FieldSetOfEntUserId;
import com.galnevel.plugin.base.IApiDone;
import com.galnevel.plugin.base.IApiInput;

public class SysFormSetOfUser implements IApiInput, IApiDone {
  public FieldSetOfEntUserId options;
}
