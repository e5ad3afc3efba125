/*
 * Holds the deeplink action type for a deeplink payload.
 */
package com.galnevel.api.core.base.dto;

import com.galnevel.api.core.base.Types;

public class DeeplinkDataPayload {
    public Types.EnumDeeplinkActionType deeplinkActionType;
}
