/*
 * Reply to getCliSuggestion: a token map, optional replace and icon maps keyed by string, and a
 * default icon.
 */
package com.galnevel.api.app.cli.sig;

import com.galnevel.api.app.base.Types;
import com.galnevel.api.nucleus.base.sig.Sig;

import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class SigCliSuggestion extends Sig {
    public Map<String, String> tokenMap;
    @Nullable
    public Map<String, String> replaceMap;
    @Nullable
    public Map<String, Types.EnumCliSuggestionIcon> iconMap;
    public Types.EnumCliSuggestionIcon defaultIcon;

}
