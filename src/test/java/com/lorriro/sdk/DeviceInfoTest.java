/*
 * Checks IFGameSDKApi's device getters, the order of fallbacks for the IDFA, clipboard copying
 * from a background thread, and BaseDialog's size, touch bounds and refusal to show for a finished
 * activity. Each test starts the game activity through Host, which resets the SDK's statics.
 * Device ids are filled in through Robolectric shadows where a test needs them.
 */
package com.lorriro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.lorriro.sdk.dialog.BaseDialog;
import com.lorriro.sdk.util.DeviceInfoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
    static final String IMEI = "860000000000001";

    /**
     * Sets a fixed IMEI on the shadow TelephonyManager and a fixed ANDROID_ID. The IMEI stays
     * hidden from the SDK until READ_PHONE_STATE is granted.
     */
    private static IFGameActivity startWithDeviceIds() {
        IFGameActivity activity = Host.start();
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setDeviceId(IMEI);
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        return activity;
    }

    @Test
    public void gettersAnswerWithTheDevicesValues() {
        IFGameActivity activity = startWithDeviceIds();
        // The device id is already set, yet getIMEI gives "" because the permission check comes
        // before the telephony read.
        assertEquals("", IFGameSDKApi.getIMEI());
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);

        assertEquals(IMEI, IFGameSDKApi.getIMEI());
        assertEquals(Build.SUPPORTED_ABIS[0], IFGameSDKApi.getABI());
        assertEquals(Build.VERSION.RELEASE, IFGameSDKApi.getOSVersion());
        assertEquals(Build.MODEL, IFGameSDKApi.getModel());
        // The empty first alternative of the pattern accepts "", so the check passes whether or
        // not a Wi-Fi address is found.
        assertTrue(IFGameSDKApi.getMac().matches("|([0-9a-f]{2}:){5}[0-9a-f]{2}"));
        assertTrue(IFGameSDKApi.getUsedMem() > 0);
        assertEquals("a1b2c3d4e5f60718", IFGameSDKApi.getAndroidID());
        // Nothing has been stored yet, so both of these come back empty.
        assertEquals("", IFGameSDKApi.getOAID());
        assertEquals("", IFGameSDKApi.getUUID());
    }

    @Test
    public void idfaIsTheImeiElseTheOaidElseTheAndroidId() {
        IFGameActivity activity = startWithDeviceIds();
        // Each step adds a source that ranks above the last. ANDROID_ID wins while it is alone, a
        // stored OAID then replaces it, and granting the phone permission lets the IMEI win.
        assertEquals("a1b2c3d4e5f60718", IFGameSDKApi.getIDFA());
        DeviceInfoUtil.setOAID("oaid-1");
        assertEquals("oaid-1", IFGameSDKApi.getIDFA());
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals(IMEI, IFGameSDKApi.getIDFA());
    }

    @Test
    public void copyToClipboardWorksFromAThreadWithoutALooper() throws Exception {
        IFGameActivity activity = Host.start();
        // copyToClipboard is called from a plain thread that has no Looper. join makes sure the
        // call has finished before the clipboard is read.
        Thread thread = new Thread(() -> IFGameSDKApi.copyToClipboard("gift-code-42"));
        thread.start();
        thread.join();

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("gift-code-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void baseDialogShowsAt90PercentOnlyWhileItsActivityIsAlive() {
        IFGameActivity activity = Host.start();
        BaseDialog dialog = new BaseDialog(activity);
        dialog.show(new View(activity));
        // Idling the main looper runs anything show queued before isShowing and the window
        // attributes are checked.
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.isShowing());
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        assertEquals(Gravity.CENTER, params.gravity);
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, params.height);
        // The width is 90 percent of the display width, cut to an int, e.g. 1080 pixels gives 972.
        assertEquals((int) (activity.getResources().getDisplayMetrics().widthPixels * 0.9), params.width);

        // Points up to the window touch slop outside the decor view still count as inside. One
        // pixel further to the left or below counts as out.
        int slop = ViewConfiguration.get(activity).getScaledWindowTouchSlop();
        View decor = dialog.getWindow().getDecorView();
        assertFalse(dialog.isOutOfBounds(activity, touch(-slop, decor.getHeight() + slop)));
        assertTrue(dialog.isOutOfBounds(activity, touch(-slop - 1, 0)));
        assertTrue(dialog.isOutOfBounds(activity, touch(0, decor.getHeight() + slop + 1)));

        activity.finish();
        dialog.dismiss();
        assertFalse(dialog.isShowing());
        // Once the activity is finishing, show on a new dialog does nothing, so isShowing stays
        // false.
        BaseDialog late = new BaseDialog(activity);
        late.show();
        assertFalse(late.isShowing());
    }

    /**
     * Makes an ACTION_DOWN at x, y with zero times and zero meta state, the only fields
     * isOutOfBounds is checked with here.
     */
    private static MotionEvent touch(int x, int y) {
        return MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0);
    }
}
