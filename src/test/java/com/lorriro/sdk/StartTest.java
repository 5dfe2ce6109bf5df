package com.lorriro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.unity3d.player.UnityPlayer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void activityStartsAndInitSdkReadsTheShippedConfig() throws Exception {
        IFGameActivity activity = Host.start();
        assertSame(activity, UnityPlayer.currentActivity);

        IFGameSDKApi.initSDK();

        assertEquals(1, Host.unity("OnInitCallback").size());
        JSONObject param = new JSONObject(IFGameSDKApi.getConfigData()).getJSONObject("Param");
        assertEquals("sample-bugly-app-id", param.getString("BuglyAppID"));
        IFGameConfig config = IFGameConfig.getInstance();
        assertEquals(1, config.GetChannelNo());
        assertEquals("android", config.GetChannelName());
        assertEquals("main", config.GetSubPkg());
        assertEquals(1001, config.GetUAID());
        assertEquals(1, config.GetAccountType());
        assertEquals(1, config.GetPayType());
        assertEquals("sample-bugly-app-id", config.GetBuglyAppID());
    }
}
