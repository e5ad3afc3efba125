/*
 * Holds the application version as a Types.AppVersion built once in a static initializer.
 */
package com.galnevel.util.plus;

import com.galnevel.api.nucleus.base.Types;

public class ConstantsPlus {
    public static final Types.AppVersion STR_APP_VERSION;
    static {
        STR_APP_VERSION = new Types.AppVersion();
        STR_APP_VERSION.value = "2023-05-10-v1";
    }
}
