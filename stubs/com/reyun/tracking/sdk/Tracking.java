// Stand-in for the ReYun tracking SDK, an ad-attribution service: init keeps and logs its
// parameters; the device id is the OAID it was given or, without one, an id made once at init.
package com.reyun.tracking.sdk;

import android.content.Context;
import android.util.Log;

import java.util.UUID;

public class Tracking {
    private static InitParameters parameters;
    private static String deviceId = "";

    public static void initWithKeyAndChannelId(Context application, InitParameters initParameters) {
        parameters = initParameters;
        deviceId = (initParameters.oaid != null) ? initParameters.oaid : UUID.randomUUID().toString();
        Log.i("Tracking", "init appKey=" + parameters.appKey + " channelId=" + parameters.channelId
                + " oaid=" + parameters.oaid);
    }

    public static String getDeviceId() {
        return deviceId;
    }
}
