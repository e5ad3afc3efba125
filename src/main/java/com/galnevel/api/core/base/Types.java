/*
 * Topic and deeplink action enums; the deeplink one has no constants.
 */
package com.galnevel.api.core.base;

public class Types {
    public static enum EnumTopicType { caller, agentEnt, guaranteedRequest }

    public static enum EnumDeeplinkActionType {}
}
