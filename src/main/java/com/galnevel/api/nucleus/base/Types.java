package com.galnevel.api.nucleus.base;

import com.galnevel.api.meta.base.AnyKey;
import com.galnevel.api.meta.base.AnyValue;

public class Types {
    /** notChanged: the reply to a versioned get whose data has not changed since that version. */
    public static enum EnumEnvErrorCode {
        /**
         * isNotChangedSignal tests notChanged, and getErrorMessage falls back to these names, so
         * renaming changes both.
         */
        badRequest, networkError, pluginError, unauthorizedBearerToken, unauthorizedRefreshToken, duplicateTab, notChanged
    }

    public static enum EnumApiVer { v1 }

    public static enum EnumApiMethod { get, post, patch, put, delete }

    public static class AnyOtpValue extends AnyValue {}

    public static class AppVersion extends AnyValue {}

    public static class AnyPrefixKey extends AnyKey {}
}
