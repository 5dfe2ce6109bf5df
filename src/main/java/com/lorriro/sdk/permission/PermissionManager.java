/*
 * Checks which of the requested permissions the activity still lacks, after widening the two group
 * names into real permissions, and calls onGranted at once when none are missing. Otherwise it
 * attaches a PermissionFragment that holds the callback and asks for only the missing ones. The
 * fragment's result handler turns the answers into exactly one onGranted or onDenied.
 */
package com.lorriro.sdk.permission;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions and reports the answer. Besides Android's permission names it takes
 * the groups DEVICE and STORAGE. The request goes through a headless fragment, which receives the
 * player's answer and removes itself.
 */
public class PermissionManager {
    static final String GROUP_DEVICE = "android.permission-group.DEVICE";
    static final String GROUP_STORAGE = "android.permission-group.STORAGE";
    static final String FRAGMENT_TAG = "PermissionManager";
    static final int REQUEST_CODE = 0x1F6A;

    public interface OnPermissionGrantCallback {
        void onGranted();

        void onDenied();
    }

    /**
     * The callback runs synchronously when nothing is missing, otherwise later from the fragment's
     * result. Duplicate names are passed through as given.
     */
    public static void permission(Activity activity, OnPermissionGrantCallback callback, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : expand(permissions)) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onGranted();
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.callback = callback;
        FragmentManager fragmentManager = activity.getFragmentManager();
        // commitNow attaches the fragment before the next line, because requestPermissions needs
        // an attached fragment. A plain commit would still be pending there.
        fragmentManager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNow();
        fragment.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
    }

    /**
     * Keeps the input order, e.g. DEVICE then STORAGE gives READ_PHONE_STATE,
     * READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE.
     */
    static List<String> expand(String... permissions) {
        List<String> expanded = new ArrayList<>();
        for (String permission : permissions) {
            if (GROUP_DEVICE.equals(permission)) {
                expanded.add(Manifest.permission.READ_PHONE_STATE);
            } else if (GROUP_STORAGE.equals(permission)) {
                expanded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                expanded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else {
                expanded.add(permission);
            }
        }
        return expanded;
    }

    public static class PermissionFragment extends Fragment {
        OnPermissionGrantCallback callback;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            // commitAllowingStateLoss lets the removal go through even if the result arrives after
            // the activity saved its state.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // Starting from length > 0 makes an empty result array, which Android delivers when
            // the request is interrupted, count as denied. A single denial among grants also gives
            // denied, e.g. GRANTED, GRANTED, DENIED.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            // Only permission sets callback, so a fragment created any other way has none. It is
            // still removed above.
            if (callback == null) {
                return;
            }
            if (granted) {
                callback.onGranted();
            } else {
                callback.onDenied();
            }
        }
    }
}
