/*
 * Looks up color strings by theme color and shade. The table is loaded once from the
 * mui-colors.json classpath resource and parsed with Gson into nested maps keyed by enum.
 */
package com.galnevel.util.plus;

import com.google.common.reflect.TypeToken;
import com.galnevel.api.meta.base.Types;
import com.galnevel.util.gson.GsonPlus;

import java.lang.reflect.Type;
import java.util.Map;

public final class MUIColorPlus {
    private static final Map<Types.EnumDefnThemeColor, Map<Types.EnumDefnThemeColorShade, String>> colorShadeMap;

    static {
        // A missing resource fails here during class initialization, and the class cannot then be
        // used.
        final String muiColorsJson = IOPlus.getSystemResourceAsString("mui-colors.json");
        final Type type = new TypeToken<Map<Types.EnumDefnThemeColor, Map<Types.EnumDefnThemeColorShade, String>>>() {
        }.getType();
        colorShadeMap = GsonPlus.fromJson(type, muiColorsJson);
    }

    public static String getARGB(Types.EnumDefnThemeColor color, Types.EnumDefnThemeColorShade shade) {
        // A null shade falls back to s100. An unknown color or a shade absent from its map returns
        // null.
        final Types.EnumDefnThemeColorShade colorShade = shade != null ? shade : Types.EnumDefnThemeColorShade.s100;

        final Map<Types.EnumDefnThemeColorShade, String> shadeMap = colorShadeMap.get(color);
        if (shadeMap == null) {
            return null;
        }
        return shadeMap.get(colorShade);
    }

    private MUIColorPlus() {
    }
}
