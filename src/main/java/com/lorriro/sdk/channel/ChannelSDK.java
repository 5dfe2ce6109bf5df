/*
 * Channel implementation that ties startup steps to the tracking SDKs. onCreate stores the
 * activity and bundle in static fields that every later method reads, so it must run first.
 * requestPermission and getOAID report through IFGameCallback. start runs on the UI thread: it
 * initializes Tracking when a ReYunAppKey param is set, falls back to Tracking's device id when no
 * OAID is known, then initializes OceanEngineManager and reports success. updatePackage fills a
 * download URL template from JSON, opens it and exits the app.
 */
package com.lorriro.sdk.channel;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.lorriro.sdk.ChannelSDKBase;
import com.lorriro.sdk.IFGameConfig;
import com.lorriro.sdk.IFGameSDKApi;
import com.lorriro.sdk.MiitHelper;
import com.lorriro.sdk.OceanEngineManager;
import com.lorriro.sdk.callback.IFGameCallback;
import com.lorriro.sdk.common.IFGameCode;
import com.lorriro.sdk.permission.PermissionManager;
import com.lorriro.sdk.util.DeviceInfoUtil;
import com.reyun.tracking.sdk.InitParameters;
import com.reyun.tracking.sdk.Tracking;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelSDK extends ChannelSDKBase {
    static Activity currentActivity;
    static Bundle savedInstanceState;

    @Override
    public void onCreate(Activity activity, Bundle bundle) {
        currentActivity = activity;
        savedInstanceState = bundle;
    }

    @Override
    public void requestPermission(final IFGameCallback callback) {
        // Requests the device and storage permission groups; granted reports SUCCESS and denied
        // reports FAIL, both with null data.
        PermissionManager.permission(currentActivity, new PermissionManager.OnPermissionGrantCallback() {
            @Override
            public void onGranted() {
                if (callback != null) {
                    callback.onCompleted(IFGameCode.SUCCESS, null);
                }
            }

            @Override
            public void onDenied() {
                if (callback != null) {
                    callback.onCompleted(IFGameCode.FAIL, null);
                }
            }
        }, "android.permission-group.DEVICE", "android.permission-group.STORAGE");
    }

    @Override
    public void getOAID(final IFGameCallback callback) {
        // This method only ever reports SUCCESS, carrying whatever string the helper delivers, so
        // callers must check that string themselves.
        new MiitHelper(new MiitHelper.IGetListener() {
            @Override
            public void onOAIDGetComplete(String result) {
                if (callback != null) {
                    callback.onCompleted(IFGameCode.SUCCESS, result);
                }
            }
        }).requestOAID(currentActivity.getApplicationContext());
    }

    @Override
    public void start(final IFGameCallback callback) {
        // The whole body runs on the UI thread, including the retry sleep below, which can block
        // that thread for 500 ms.
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                String oaid = DeviceInfoUtil.getOAID();
                String appKey = IFGameConfig.getInstance().GetParam("ReYunAppKey");
                if (!TextUtils.isEmpty(appKey)) {
                    InitParameters initParameters = new InitParameters(); //应用程序AppKey，不允许为空
                    initParameters.appKey = appKey;
                    initParameters.channelId = Integer.toString(IFGameConfig.getInstance().GetChannelNo());

                    // An empty OAID is turned into null before it is handed to Tracking.
                    if (TextUtils.isEmpty(oaid)) {
                        oaid = null;
                    }
                    initParameters.oaid = oaid;

                    Tracking.initWithKeyAndChannelId(currentActivity.getApplication(), initParameters);

                    // 没有OAID时改用热云设备ID
                    if (TextUtils.isEmpty(oaid)) {
                        // The device id may not be available right after init, so it is read once
                        // more after 500 ms; if it is still empty, DeviceInfoUtil is left
                        // unchanged.
                        oaid = Tracking.getDeviceId();
                        if (TextUtils.isEmpty(oaid)) {
                            try {
                                Thread.sleep(500);
                            } catch (Exception e) {
                            }
                            oaid = Tracking.getDeviceId();
                        }
                        if (!TextUtils.isEmpty(oaid)) {
                            DeviceInfoUtil.setOAID(oaid);
                        }
                    }
                }
                //巨量引擎
                OceanEngineManager.getInstance().initWithAppIdAndChannelId(currentActivity,IFGameConfig.getInstance().GetParam("OceanEngineAppID"),String.valueOf(IFGameConfig.getInstance().GetUAID()));

                // Reached whether or not an app key was set; the engine init above also runs in
                // every case, so success is always reported.
                if (callback != null) {
                    callback.onCompleted(IFGameCode.SUCCESS, null);
                }
            }
        });
    }

    @Override
    public void updatePackage(String pkgInfo) {
        super.updatePackage(pkgInfo);

        JSONObject json = null;

        try {
            if (pkgInfo != null) {
                json = new JSONObject(pkgInfo);
            }

            // If pkgInfo is null, both values become "" and an empty URL is opened; a missing key
            // throws instead, which skips both the open and the exit.
            String packageUrl = (json != null) ? json.getString("package_url") : "";
            String targetABI = (json != null) ? json.getString("target_abi") : "";

            // The template's three %s slots take the channel name, the sub-package and the ABI, in
            // that order: "%s_%s_%s.apk" with a, b and arm64 becomes "a_b_arm64.apk".
            packageUrl = String.format(packageUrl, IFGameConfig.getInstance().GetChannelName(), IFGameConfig.getInstance().GetSubPkg(), targetABI);

            IFGameSDKApi.openUrlByActivity(packageUrl);
            IFGameSDKApi.exitApp();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
