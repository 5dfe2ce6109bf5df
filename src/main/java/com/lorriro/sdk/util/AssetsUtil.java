/*
 * Resolves a resource id by reflection on the nested class packageName + ".R$" + type, reading its
 * static int field name. Any failure is logged and gives 0.
 */
package com.lorriro.sdk.util;

import android.util.Log;

/**
 * Resource ids looked up by name in the R class of a package, for code that is built apart from
 * the app's resources.
 */
public class AssetsUtil {
    /**
     * The id of type/name in packageName.R, for example ("com.example", "layout", "main"); 0 when
     * there is none.
     */
    public static int getIdByName(String packageName, String type, String name) {
        try {
            // getInt(null) reads a static field. A missing class, a missing field or a field that
            // is not an int all throw into the catch below.
            return Class.forName(packageName + ".R$" + type).getField(name).getInt(null);
        } catch (Exception e) {
            Log.e("AssetsUtil", "no resource " + type + "/" + name + " in " + packageName, e);
            return 0;
        }
    }
}
