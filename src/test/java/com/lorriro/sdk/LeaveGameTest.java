/*
 * Checks the calls that take the player out of the game: the pay page, opening URLs, updating the
 * package, exit and restart. ExitTrap installs a SecurityManager whose checkExit throws, so an
 * exit from the SDK is counted on a latch instead of ending the test JVM. Each try-with-resources
 * block removes the trap again. The pay test follows PayNowActivity from its start intent, through
 * its WebViewClient, to its close button.
 */
package com.lorriro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorriro.sdk.pay.PayNowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.security.Permission;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LeaveGameTest {
    /** Stops System.exit and Runtime.exit from ending the test JVM, and counts them. */
    static final class ExitTrap extends SecurityManager implements AutoCloseable {
        /**
         * The latch has a count of one, so the first exit opens it. await then tells whether an
         * exit happened within the wait.
         */
        final CountDownLatch exits = new CountDownLatch(1);

        ExitTrap() {
            System.setSecurityManager(this);
        }

        /**
         * Left empty so that every other permission check passes and only exit is refused.
         */
        @Override
        public void checkPermission(Permission permission) {
        }

        @Override
        public void checkExit(int status) {
            exits.countDown();
            // Throwing stops the exit, and the SDK code that asked for it receives the
            // SecurityException.
            throw new SecurityException("exit " + status);
        }

        @Override
        public void close() {
            // Removes the security manager so later tests run without the trap.
            System.setSecurityManager(null);
        }
    }

    @Test
    public void payPageOpensHandsWalletLinksOnAndCloses() {
        IFGameActivity activity = Host.start();
        IFGameSDKApi.openPayNow("https://pay.example/order");
        // Idling the main looper lets anything openPayNow queued run before the started intent is
        // read.
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayNowActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<PayNowActivity> controller = Robolectric.buildActivity(PayNowActivity.class, intent).setup();
        PayNowActivity page = controller.get();
        // The page puts itself into IFGameSDKApi.payNowActivity when created and is cleared from
        // it when destroyed, as the last assert checks.
        assertSame(page, IFGameSDKApi.payNowActivity);
        assertEquals("https://pay.example/order", shadowOf(page._webView).getLastLoadedUrl());
        // A second openPayNow while the page is open starts no new activity.
        IFGameSDKApi.openPayNow("https://pay.example/again");
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(activity).getNextStartedActivity());

        WebViewClient client = shadowOf(page._webView).getWebViewClient();
        client.onPageStarted(page._webView, "https://pay.example/order", null);
        assertEquals(View.VISIBLE, page._progress.getVisibility());
        client.onPageFinished(page._webView, "https://pay.example/order");
        assertEquals(View.INVISIBLE, page._progress.getVisibility());
        // A weixin: URL is taken away from the web view and handed to an ACTION_VIEW intent. An
        // https URL stays in the web view and starts nothing.
        assertTrue(client.shouldOverrideUrlLoading(page._webView, "weixin://wap/pay?prepay_id=1"));
        Intent wallet = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, wallet.getAction());
        assertEquals("weixin://wap/pay?prepay_id=1", wallet.getDataString());
        assertFalse(client.shouldOverrideUrlLoading(page._webView, "https://pay.example/next"));
        assertNull(shadowOf(page).getNextStartedActivity());

        // Clicking the button finishes the page, and destroying it then clears the static
        // reference.
        page.findViewById(com.quavator.proja.tlbb.R.id.button).performClick();
        assertTrue(page.isFinishing());
        controller.destroy();
        assertNull(IFGameSDKApi.payNowActivity);
    }

    @Test
    public void openUrlByActivityReportsWhetherAnAppOpenedIt() {
        IFGameActivity activity = Host.start();
        IFGameSDKApi.openUrlByActivity("https://game.example/news");
        assertEquals("https://game.example/news", shadowOf(activity).getNextStartedActivity().getDataString());

        // checkActivities(true) makes startActivity fail for an intent that no activity resolves,
        // which produces the result 2 case below.
        shadowOf(activity.getApplication()).checkActivities(true);
        IFGameSDKApi.openUrlByActivity("nothing://handles/this");

        // Result 0 is given for the URL an activity took and 2 for the one none could. The slashes
        // are escaped because that is how JSONObject writes them.
        assertEquals("[{\"result\":0,\"url\":\"https:\\/\\/game.example\\/news\",\"dispatch\":\"openUrlByActivity\"}, "
                + "{\"result\":2,\"url\":\"nothing:\\/\\/handles\\/this\",\"dispatch\":\"openUrlByActivity\"}]",
                Host.unity("OnCustomCallback").toString());
    }

    @Test
    public void updatePackageOpensTheFilledUrlAndExits() throws Exception {
        IFGameActivity activity = Host.start();
        IFGameSDKApi.initSDK();
        try (ExitTrap trap = new ExitTrap()) {
            // Without target_abi nothing is opened and no exit comes within 700 ms.
            IFGameSDKApi.updatePackage("{\"package_url\":\"https://dl.example/%s_%s_%s.apk\"}");
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertFalse(trap.exits.await(700, TimeUnit.MILLISECONDS));

            // With target_abi the three %s are filled in order, here with android, main and
            // arm64-v8a. An exit then follows within five seconds.
            IFGameSDKApi.updatePackage("{\"package_url\":\"https://dl.example/%s_%s_%s.apk\",\"target_abi\":\"arm64-v8a\"}");
            assertEquals("https://dl.example/android_main_arm64-v8a.apk",
                    shadowOf(activity).getNextStartedActivity().getDataString());
            assertTrue(trap.exits.await(5, TimeUnit.SECONDS));
        }
    }

    @Test
    public void exitAppEndsLaterAndRestartAppRelaunchesTheGame() throws Exception {
        IFGameActivity activity = Host.start();
        try (ExitTrap trap = new ExitTrap()) {
            // exitApp returns before the activity is finishing. The finish and the exit both come
            // later, inside the five-second wait.
            IFGameSDKApi.exitApp();
            assertFalse(activity.isFinishing());
            assertTrue(trap.exits.await(5, TimeUnit.SECONDS));
            assertTrue(activity.isFinishing());
        }

        activity = Host.start();
        try (ExitTrap trap = new ExitTrap()) {
            try {
                // The trap's SecurityException reaches the test here and is swallowed. The latch
                // count of 0 proves that exit was called.
                IFGameSDKApi.restartApp();
            } catch (SecurityException expected) {
            }
            assertEquals(0, trap.exits.getCount());
        }
        // The restart intent launches IFGameActivity again in a new, cleared task.
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(IFGameActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                restart.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }
}
