// Stand-in for MSA's OAID service on a device that supports OAID: it hands the listener a supplier
// with the device's OAID, an id made once, and returns the code for "the result comes through the
// listener".
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

import java.util.UUID;

public class MdidSdkHelper {
    static final int RESULT_THROUGH_LISTENER = 1008614;
    private static final String OAID = UUID.randomUUID().toString();

    public static int InitSdk(Context context, boolean logEnabled, IIdentifierListener listener) {
        listener.OnSupport(true, () -> OAID);
        return RESULT_THROUGH_LISTENER;
    }
}
