/*
 * Thin wrapper over android.util.Log: the one-argument forms use the shared LOG_TAG and delegate
 * to the tagged forms. isDebugOn returns true and buildMessage returns its input, so every message
 * is logged unchanged.
 */
package com.lorriro.sdk;

import android.util.Log;

import com.lorriro.sdk.common.IFGameDefine;

public class IFGameLogger
{
    public static void d(String msg) {
        if (isDebugOn()) {
            d(IFGameDefine.LOG_TAG, buildMessage(msg));
        }
    }

    public static void d( String tag, String msg)
    {
        if (isDebugOn()) {
            Log.d(tag, buildMessage(msg));
        }
    }

    public static void e(String msg) {
        if (isDebugOn()) {
            e(IFGameDefine.LOG_TAG, buildMessage(msg));
        }
    }

    public static void e( String tag, String msg)
    {
        if (isDebugOn()) {
            Log.e(tag, buildMessage(msg));
        }
    }

    public static void i(String msg) {
        if (isDebugOn()) {
            i(IFGameDefine.LOG_TAG, buildMessage(msg));
        }
    }

    public static void i(String tag, String msg)
    {
        if (isDebugOn()) {
            Log.i(tag, buildMessage(msg));
        }
    }

    /**
     * Both the short and the tagged forms check this, so changing it turns every level on or off
     * at once.
     */
    public static boolean isDebugOn() {
        return true;
    }

    private static String buildMessage(String msg) {
        return msg;
    }
}
