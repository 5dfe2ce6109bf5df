/*
 * Plays the host game under Robolectric: it launches IFGameActivity, grants three permissions,
 * then calls IFGameSDKApi's init, config, start and IDFA methods in that order and prints what
 * they return. UnitySendMessage in the UnityPlayer stub only logs under tag "Unity", so the final
 * loop reads the game's messages back from ShadowLog.
 */
package com.lorriro.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Does the game's part: Android launches IFGameActivity, the player allows the permissions, and
 * the game's scripts call the SDK. Prints every message the game's SDKSystem object receives.
 * Run it with: mvn test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    @Test
    public void run() {
        IFGameActivity activity = Robolectric.buildActivity(IFGameActivity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        IFGameSDKApi.initSDK();
        System.out.println("getConfigData: " + IFGameSDKApi.getConfigData());
        IFGameSDKApi.startSDK();
        // Runs the tasks queued on the main looper, so anything startSDK posted there has finished
        // before getIDFA is read.
        ShadowLooper.idleMainLooper();
        System.out.println("getIDFA: " + IFGameSDKApi.getIDFA());

        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            System.out.println("UnitySendMessage: " + item.msg);
        }
    }
}
