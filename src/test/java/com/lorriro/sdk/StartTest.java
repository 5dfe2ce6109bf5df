/*
 * Checks that the started activity becomes UnityPlayer.currentActivity and that initSDK reads the
 * shipped IFGameConfig.json, calling back OnInitCallback once. IFGameConfig lookups are tested
 * with JSON supplied through an overridden ReadConfig. A key is looked for in Param first, then at
 * the top level, and otherwise the default is given.
 */
package com.lorriro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;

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
        // getConfigData returns the whole config as JSON, and its Param object carries BuglyAppID.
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

    /**
     * Overrides ReadConfig so that Init parses the given text. The context passed to Init is null
     * because this ReadConfig ignores it.
     */
    private static IFGameConfig configOf(String json) {
        IFGameConfig config = new IFGameConfig() {
            @Override
            String ReadConfig(Context context) {
                return json;
            }
        };
        config.Init(null);
        return config;
    }

    @Test
    public void configLooksInParamThenAtTopLevelThenGivesTheDefault() {
        IFGameConfig config = configOf("{\"channel\":\"top\",\"sub_pkg\":\"s\",\"uaid\":5,"
                + "\"Param\":{\"channel\":\"param\",\"pay_type\":\"card\"}}");
        // channel is present in both places and Param wins. sub_pkg and uaid exist only at the top
        // level and are found there.
        assertEquals("param", config.GetChannelName());
        assertEquals("s", config.GetSubPkg());
        assertEquals(5, config.GetUAID());
        // pay_type holds text where a number is expected, so the int default -1 comes back.
        assertEquals(-1, config.GetPayType());
        assertEquals("none", config.GetParam("BuglyAppID", "none"));

        IFGameConfig withoutParam = configOf("{\"channel_no\":3,\"channel\":\"top\",\"account_type\":2,"
                + "\"BuglyAppID\":\"b\"}");
        assertEquals(3, withoutParam.GetChannelNo());
        assertEquals("top", withoutParam.GetChannelName());
        assertEquals(2, withoutParam.GetAccountType());
        assertEquals("b", withoutParam.GetBuglyAppID());
    }

    @Test
    public void missingConfigFileLeavesTheDefaults() {
        // Returns the system's assets, which hold no IFGameConfig.json, so reading the config
        // fails.
        Context withoutConfig = new ContextWrapper(Host.start()) {
            @Override
            public AssetManager getAssets() {
                return Resources.getSystem().getAssets();
            }
        };
        IFGameConfig config = new IFGameConfig();
        config.Init(withoutConfig);

        // The failure is logged once, and every getter keeps its default: -1 for the numbers and
        // "" for the channel name.
        assertEquals(1, Host.logs("IFGameSDK", "failed read IFGameConfig.json").size());
        assertEquals(-1, config.GetAccountType());
        assertEquals(-1, config.GetPayType());
        assertEquals("", config.GetChannelName());
    }
}
