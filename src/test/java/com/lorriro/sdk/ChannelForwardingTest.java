/*
 * Checks that IFGameSDKApi passes every activity lifecycle event and every game call on to its
 * channel, in order and with the data unchanged. A RecordingChannel is put into IFGameSDKApi's
 * channelSDK field by reflection. The test then drives IFGameActivity through Robolectric and the
 * game API, and compares the recorded calls with the expected list.
 */
package com.lorriro.sdk;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChannelForwardingTest {
    /**
     * Records only each call's name, plus its data string where there is one, so that order and
     * arguments can be compared as one list.
     */
    static class RecordingChannel extends ChannelSDKBase {
        final List<String> calls = new ArrayList<>();

        @Override public void onCreate(Activity activity, Bundle savedInstanceState) { calls.add("onCreate"); }
        @Override public void onStart() { calls.add("onStart"); }
        @Override public void onRestart() { calls.add("onRestart"); }
        @Override public void onResume() { calls.add("onResume"); }
        @Override public void onPause() { calls.add("onPause"); }
        @Override public void onStop() { calls.add("onStop"); }
        @Override public void onDestroy() { calls.add("onDestroy"); }
        @Override public void onActivityResult(int requestCode, int resultCode, Intent data) { calls.add("onActivityResult"); }
        @Override public void onNewIntent(Intent intent) { calls.add("onNewIntent"); }
        @Override public void onSaveInstanceState(Bundle outState) { calls.add("onSaveInstanceState"); }
        @Override public void onConfigurationChanged(Configuration newConfig) { calls.add("onConfigurationChanged"); }
        @Override public void login(String data) { calls.add("login " + data); }
        @Override public void pay(String data) { calls.add("pay " + data); }
        @Override public void logout() { calls.add("logout"); }
        @Override public void switchUser(String data) { calls.add("switchUser " + data); }
        @Override public void online(String data) { calls.add("online " + data); }
        @Override public void offline(String data) { calls.add("offline " + data); }
        @Override public void reportPay(String data) { calls.add("reportPay " + data); }
        @Override public void reportRoleInfo(String data) { calls.add("reportRoleInfo " + data); }
    }

    @Test
    public void activityEventsAndGameCallsReachTheChannel() throws Exception {
        ActivityController<IFGameActivity> controller = Host.launch();
        RecordingChannel channel = new RecordingChannel();
        // The channel is swapped in after launch, which only builds the activity, but before
        // setup. That is why onCreate already reaches it.
        Host.setField(IFGameSDKApi.class, IFGameSDKApi.getInstance(), "channelSDK", channel);

        // setup gives onCreate, onStart and onResume. restart then runs onRestart and onStart
        // before the following resume, which is why onStart and onResume appear twice in the
        // expected list.
        controller.setup().pause().saveInstanceState(new Bundle()).stop().restart().resume()
                .newIntent(new Intent()).configurationChange(new Configuration());
        // onActivityResult is called on the activity directly, so it lands after
        // onConfigurationChanged in the record.
        controller.get().onActivityResult(1, Activity.RESULT_OK, null);
        IFGameSDKApi.login("l");
        IFGameSDKApi.pay("p");
        IFGameSDKApi.logout();
        IFGameSDKApi.switchUser("s");
        IFGameSDKApi.online("o");
        IFGameSDKApi.offline("f");
        IFGameSDKApi.reportPay("r");
        IFGameSDKApi.reportRoleInfo("i");
        controller.pause().stop().destroy();

        // A forward that is missing, doubled or out of order fails here. Each game call must carry
        // exactly the argument it was given.
        assertEquals(Arrays.asList("onCreate", "onStart", "onResume", "onPause", "onSaveInstanceState", "onStop",
                "onRestart", "onStart", "onResume", "onNewIntent", "onConfigurationChanged", "onActivityResult",
                "login l", "pay p", "logout", "switchUser s", "online o", "offline f", "reportPay r",
                "reportRoleInfo i", "onPause", "onStop", "onDestroy"), channel.calls);
    }
}
