/*
 * Maps each string key to an array of translation paths.
 */
package com.galnevel.api.meta.base.dto;

import java.util.Map;

public class TranslateResult {
    public Map<String, TranslatePath[]> translateMap;
}
