/*
 * Checks the startSDK chain: the permission request for phone and storage, the OAID lookup, and
 * the start of Bugly, Tracking, AppLog and GCloudVoice, each once, ending in one OnStartCallback
 * to Unity. answer fakes the player's reply by returning the result intent that Android's
 * permission screen would. The class also covers PermissionManager's all-or-nothing grant,
 * MiitHelper, Tracking's device id used in place of a missing OAID, and OceanEngineManager
 * dropping events until an init with a channel.
 */
package com.lorriro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.lorriro.sdk.channel.ChannelSDK;
import com.lorriro.sdk.permission.PermissionManager;
import com.reyun.tracking.sdk.Tracking;

import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartSdkTest {
    /**
     * These are the three permissions the DEVICE and STORAGE groups widen to, in that order. Both
     * the request check and the grants use them.
     */
    static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * The extra in which Android's permission request carries the names. answer copies it into the
     * result.
     */
    static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";

    @Test
    public void startSdkRunsTheWholeChainOnce() {
        IFGameActivity activity = Host.start();
        // With all three granted first, startSDK asks nothing and runs straight through.
        shadowOf(activity.getApplication()).grantPermissions(PERMISSIONS);
        IFGameSDKApi.initSDK();

        IFGameSDKApi.startSDK();
        ShadowLooper.idleMainLooper();

        assertEquals("[{\"result\":0}]", Host.unity("OnStartCallback").toString());
        String oaid = IFGameSDKApi.getOAID();
        assertFalse(oaid.isEmpty());
        assertEquals("sample-bugly-app-id", CrashReport.getAppID());
        assertEquals("android", CrashReport.getAppChannel());
        // Tracking is started with the OAID that startSDK obtained, so the logged oaid must equal
        // getOAID.
        assertEquals("[init appKey=sample-reyun-app-key channelId=1 oaid=" + oaid + "]",
                Host.logs("Tracking", "init").toString());
        assertEquals(1, Host.logs("AppLog", "init appId=100000 channel=1001 ").size());
        assertEquals(1, Host.logs("GCloudVoice", "init").size());

        // A second startSDK adds no OnStartCallback and starts no service again.
        IFGameSDKApi.startSDK();
        ShadowLooper.idleMainLooper();
        assertEquals(1, Host.unity("OnStartCallback").size());
        assertEquals(1, Host.logs("Tracking", "init").size());
        assertEquals(1, Host.logs("GCloudVoice", "init").size());
    }

    @Test
    public void theChainGoesOnWhateverThePlayerAnswers() {
        // Both a grant and a denial are tried. Either way the chain goes on to one OnStartCallback
        // and a stored OAID.
        for (int answer : new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}) {
            IFGameActivity activity = Host.start();
            IFGameSDKApi.initSDK();

            IFGameSDKApi.startSDK();
            Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(Arrays.asList(PERMISSIONS), Arrays.asList(request.getStringArrayExtra(NAMES)));
            // Until the player answers, startSDK has not called back.
            assertTrue(Host.unity("OnStartCallback").isEmpty());

            int[] results = new int[PERMISSIONS.length];
            Arrays.fill(results, answer);
            answer(activity, request, results);
            ShadowLooper.idleMainLooper();
            assertEquals(1, Host.unity("OnStartCallback").size());
            assertFalse(IFGameSDKApi.getOAID().isEmpty());
        }
    }

    @Test
    public void permissionIsGrantedOnlyWhenEveryPermissionOfEveryGroupIs() {
        IFGameActivity activity = Host.start();
        List<String> answers = new ArrayList<>();
        PermissionManager.OnPermissionGrantCallback callback = new PermissionManager.OnPermissionGrantCallback() {
            @Override
            public void onGranted() {
                answers.add("granted");
            }

            @Override
            public void onDenied() {
                answers.add("denied");
            }
        };
        // The two group names widen to three permissions. The answer below denies only the last of
        // them.
        String[] groups = {"android.permission-group.DEVICE", "android.permission-group.STORAGE"};

        PermissionManager.permission(activity, callback, groups);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        answer(activity, request, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_DENIED});
        // Two grants and one denial give a single onDenied.
        assertEquals(Arrays.asList("denied"), answers);

        shadowOf(activity.getApplication()).grantPermissions(PERMISSIONS);
        // With all three already granted, permission calls onGranted at once and makes no request.
        PermissionManager.permission(activity, callback, groups);
        assertEquals(Arrays.asList("denied", "granted"), answers);
    }

    /** Answers Android's permission request as the player would. */
    private static void answer(IFGameActivity activity, Intent request, int[] results) {
        // Builds the result intent Android's permission screen returns: the requested names and
        // one result per name, in the same order.
        Intent result = new Intent().putExtra(NAMES, request.getStringArrayExtra(NAMES))
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
    }

    @Test
    public void miitHelperReportsTheOaidOnce() throws Exception {
        IFGameActivity activity = Host.start();
        List<String> oaids = new ArrayList<>();
        // requestOAID returns true and reports later. The sleep gives it time, and the size check
        // shows that it reported exactly once.
        assertTrue(new MiitHelper(oaids::add).requestOAID(activity));
        Thread.sleep(800);
        assertEquals(1, oaids.size());
        assertFalse(oaids.get(0).isEmpty());
    }

    @Test
    public void reYunDeviceIdStandsInForAMissingOaid() {
        Host.start();
        IFGameSDKApi.initSDK();
        List<Integer> results = new ArrayList<>();

        // Here ChannelSDK.start runs on its own, so no OAID reaches Tracking's init (oaid=null).
        // Tracking's device id is then stored as the OAID.
        new ChannelSDK().start((code, data) -> results.add(code));

        assertEquals(Arrays.asList(0), results);
        assertEquals("[init appKey=sample-reyun-app-key channelId=1 oaid=null]",
                Host.logs("Tracking", "init").toString());
        assertFalse(Tracking.getDeviceId().isEmpty());
        assertEquals(Tracking.getDeviceId(), IFGameSDKApi.getOAID());
    }

    @Test
    public void oceanEngineReportsReachAppLogOnlyAfterInit() {
        IFGameActivity activity = Host.start();
        // Events sent before any init, or after an init with an empty channel id, reach AppLog
        // neither as an init nor as events. They are not kept for later either, as the final list
        // shows.
        OceanEngineManager.onEventRegister("phone", true);
        OceanEngineManager.onEventUpdateLevel(3);
        OceanEngineManager.getInstance().initWithAppIdAndChannelId(activity, "100000", "");
        OceanEngineManager.onEventLogin("phone", true);
        assertTrue(Host.logs("AppLog", "init").isEmpty());
        assertTrue(Host.logs("AppLog", "onEventV3").isEmpty());

        OceanEngineManager.getInstance().initWithAppIdAndChannelId(activity, "100000", "7");
        // After the init with channel 7, each event is logged as onEventV3 with its name and a
        // JSON object of its fields. setEvent pairs the arguments after the name into keys and
        // values.
        OceanEngineManager.onEventPurchase("gem", "60 gems", "g60", 1, "wechat", "CNY", true, 6);
        OceanEngineManager.onEventUpdateLevel(3);
        OceanEngineManager.setEvent("pay", "level", "3", "spring", "banner");

        assertEquals(1, Host.logs("AppLog", "init appId=100000 channel=7 ").size());
        assertEquals(Arrays.asList(
                "onEventV3 purchase {\"content_type\":\"gem\",\"content_name\":\"60 gems\",\"content_id\":\"g60\","
                        + "\"content_num\":1,\"payment_channel\":\"wechat\",\"currency\":\"CNY\","
                        + "\"is_success\":true,\"currency_amount\":6}",
                "onEventV3 update_level {\"level\":3}",
                "onEventV3 pay {\"level\":\"3\",\"spring\":\"banner\"}"),
                Host.logs("AppLog", "onEventV3"));
    }
}
