/*
 * Collects device identifiers and figures for the game. The OAID goes through
 * SharedPreferenceUtil, so that class's init must have run first. The other getters query Build,
 * the network interface, the runtime, telephony or secure settings on every call. Failures of the
 * MAC and IMEI reads come back as empty strings, never as exceptions.
 */
package com.lorriro.sdk.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;

/**
 * Device values for the game. The OAID is kept in SharedPreferenceUtil; the others are read from
 * the device on each call.
 */
public class DeviceInfoUtil {
    static final String KEY_OAID = "oaid";

    public static String getOAID() {
        return SharedPreferenceUtil.getString(KEY_OAID, "");
    }

    public static void setOAID(String oaid) {
        SharedPreferenceUtil.putString(KEY_OAID, oaid);
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * The hardware address of the Wi-Fi interface as aa:bb:cc:dd:ee:ff, or "" without one.
     */
    public static String getMac() {
        try {
            // Only the interface named wlan0 is read. Any other interface's address is ignored.
            NetworkInterface wifi = NetworkInterface.getByName("wlan0");
            byte[] address = (wifi != null) ? wifi.getHardwareAddress() : null;
            if (address == null) {
                return "";
            }
            StringBuilder mac = new StringBuilder();
            for (byte b : address) {
                if (mac.length() > 0) {
                    mac.append(':');
                }
                // %02x prints each signed byte as two lowercase hex digits and keeps the leading
                // zero, e.g. byte -1 becomes ff and 10 becomes 0a.
                mac.append(String.format("%02x", b));
            }
            return mac.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Memory the app's heap uses, in MB.
     */
    public static double getUsedMem() {
        Runtime runtime = Runtime.getRuntime();
        // totalMemory minus freeMemory is the heap in use. Dividing by 1024.0 squared gives MB as
        // a fraction, e.g. 3145728 bytes is 3.0.
        return (runtime.totalMemory() - runtime.freeMemory()) / (1024.0 * 1024.0);
    }

    /**
     * "" without READ_PHONE_STATE or when the phone refuses the device id.
     */
    public static String getIMEI(Context context) {
        // The permission check comes first so getDeviceId is never called without it. The catch
        // still covers a SecurityException the call may throw anyway.
        if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = telephonyManager.getDeviceId();
            return (imei != null) ? imei : "";
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getAndroidId(Context context) {
        // Settings.Secure.getString may return null, and unlike getIMEI there is no fallback to
        // "".
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
