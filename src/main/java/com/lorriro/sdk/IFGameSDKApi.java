/*
 * Bridge between the Unity game and a channel-specific adapter. Static methods called from the
 * game forward to a ChannelSDKBase subclass loaded by reflection, and results return through
 * CallUnity as JSON strings sent to the "SDKSystem" object. The host activity forwards its
 * lifecycle here, and its onCreate must come first because it stores the static currentActivity
 * that many calls use. Startup runs in order: initSDK loads the asset config and replies
 * OnInitCallback, then startSDK runs the privacy, permission and OAID steps before _start sets up
 * crash reporting and voice and replies OnStartCallback. The class also wraps device-info lookups,
 * URL opening, and exiting or restarting the app.
 */
package com.lorriro.sdk;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.gcloudsdk.gcloud.voice.GCloudVoiceEngine;
import com.lorriro.sdk.callback.IFGameCallback;
import com.lorriro.sdk.common.IFGameCode;
import com.lorriro.sdk.pay.PayNowActivity;
import com.lorriro.sdk.util.DeviceInfoUtil;
import com.lorriro.sdk.util.SharedPreferenceUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.bugly.crashreport.CrashReport.UserStrategy;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class IFGameSDKApi 
{
	private ChannelSDKBase channelSDK = null;	

    
    private static IFGameActivity currentActivity;
	public static PayNowActivity payNowActivity;

    /**
     * Set by the first _start call, so the start sequence runs at most once.
     */
    boolean _started = false;
	
    private static IFGameSDKApi _instance;
    public static IFGameSDKApi getInstance() {
        if ( _instance == null ) {
            _instance = new IFGameSDKApi();
        }
        return _instance;
    }

    public IFGameSDKApi()
	{
		try {
            // The concrete adapter is looked up by class name at run time, so this code needs no
            // compile-time reference to it. If the class is missing or cannot be created, the
            // error is logged and channelSDK stays null.
            channelSDK = (ChannelSDKBase)Class.forName( "com.lorriro.sdk.channel.ChannelSDK" ).newInstance();
        } catch (Exception e) {
		    IFGameLogger.e( "ChannelSDK not exist" );
            e.printStackTrace();
        }
	}

	static void initCrashReport()
    {
        String crashReportAppID = IFGameConfig.getInstance().GetBuglyAppID();
        String channelName = IFGameConfig.getInstance().GetChannelName();
        // Crash reporting is skipped when the config has no BuglyAppID, which is also the case if
        // initSDK has not loaded the config yet.
        if ( crashReportAppID == null || crashReportAppID.isEmpty() )
			return;
		UserStrategy strategy = new UserStrategy( UnityPlayer.currentActivity.getApplicationContext() );
		strategy.setAppChannel( channelName );
		// The device ID comes from getIDFA, so it is whichever of IMEI, OAID or Android ID is
		// first non-empty.
		strategy.setDeviceID( IFGameSDKApi.getIDFA() );
		CrashReport.initCrashReport(UnityPlayer.currentActivity.getApplicationContext(), crashReportAppID, false, strategy );
	}

	// common
    public void		onCreate( IFGameActivity activity, Bundle savedInstanceState )
    {
        currentActivity = activity;
        SharedPreferenceUtil.init( activity );
        channelSDK.onCreate( activity, savedInstanceState ); 
    }
    
    public void onStart()
    {
    	channelSDK.onStart();
    }
    
    public void onRestart()
    {
    	channelSDK.onRestart();
    }

    public void onResume()
    {
    	channelSDK.onResume();
    }
    
    public void onPause()
    {
    	channelSDK.onPause();
    }
    
    public void onDestroy()
    {
    	channelSDK.onDestroy();
    }
    
    public void onStop()
    {
    	channelSDK.onStop();
    }
    
    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
    	channelSDK.onActivityResult(requestCode, resultCode, data);
    }

	public void onNewIntent( Intent intent )
	{
		channelSDK.onNewIntent( intent );
	}

    public void onConfigurationChanged( Configuration newConfig )
    {
        channelSDK.onConfigurationChanged( newConfig );
    }

    public void onSaveInstanceState( Bundle outState )
    {
        channelSDK.onSaveInstanceState( outState );
    }

    // API start
    void _init()
    {
        channelSDK.init();
    }

    void _requestPermission()
    {
        // The permission result is ignored: whatever requestPermission reports, the flow goes on
        // to fetch the OAID, store it in DeviceInfoUtil and then call _start.
        channelSDK.requestPermission(new IFGameCallback() {
            @Override
            public void onCompleted(int result, Object data) {
                channelSDK.getOAID(new IFGameCallback() {
                    @Override
                    public void onCompleted(int result, Object data) {
                        // The cast expects a String or null from the channel; the base class
                        // passes "".
                        String oaid = (String)data;
                        IFGameLogger.i( "oaid: " + oaid );
                        DeviceInfoUtil.setOAID( oaid );
                        _start();
                    }
                });
            }
        });
    }

    void _start()
    {
        // Repeated calls return at once, so crash reporting, voice init and the channel start
        // happen only once.
        if ( _started )
            return;
        _started = true;
        initCrashReport();
        // This reads currentActivity, so the activity's onCreate must already have run.
        GCloudVoiceEngine.getInstance().init( IFGameSDKApi.currentActivity.getApplicationContext(), IFGameSDKApi.currentActivity );
        channelSDK.start(new IFGameCallback() {
            @Override
            public void onCompleted(int result, Object data) {
                JSONObject jsonValue = new JSONObject();
                try {
                    // The game receives only the result code, as {"result": code}; any data that
                    // start passes along is dropped.
                    jsonValue.put( "result", result );
                } catch (JSONException e) {
                }
                IFGameSDKApi.onStartCallback( jsonValue.toString() );
            }
        });
    }

	public static void initSDK()
    {
        IFGameLogger.i( "initSDK" );
        // The asset config is loaded before the channel's init runs. OnInitCallback is sent with
        // an empty string as soon as init returns, without waiting for any channel result.
        IFGameConfig.getInstance().Init( IFGameSDKApi.currentActivity.getBaseContext() );
        IFGameSDKApi.getInstance()._init();
        IFGameSDKApi.onInitCallback( "" );
    }
    
    public static void startSDK() 
    {
        IFGameLogger.i("startSDK");
        // If the channel reports SUCCESS for the privacy step, the permission and OAID steps run
        // before _start; any other result skips them and starts at once.
        IFGameSDKApi.getInstance().channelSDK.showPrivacy( new IFGameCallback() {
            @Override
            public void onCompleted(int result, Object data) {
                if ( result == IFGameCode.SUCCESS )
                    IFGameSDKApi.getInstance()._requestPermission();
                else
                    IFGameSDKApi.getInstance()._start();
            }
        });
    }
    
    public static String getConfigData()
    {
        return IFGameConfig.getInstance().GetConfig();
    }

    public static void login( String data )
    {
        IFGameSDKApi.getInstance().channelSDK.login( data );
    }

    public static void pay( String data )
    {
        IFGameSDKApi.getInstance().channelSDK.pay( data );
    }

    public static void logout()
    {
        IFGameSDKApi.getInstance().channelSDK.logout();
    }
    
    public static void switchUser( String data )
    {
        IFGameSDKApi.getInstance().channelSDK.switchUser( data );
    }
    
    public static void online( String data )
    {
        IFGameSDKApi.getInstance().channelSDK.online( data );
    }
    
    public static void offline( String data )
    {
        IFGameSDKApi.getInstance().channelSDK.offline( data );
    }
    
    public static void reportPay( String data )
    {
        IFGameSDKApi.getInstance().channelSDK.reportPay( data );
    }

    public static void reportRoleInfo( String data )
    {
        IFGameSDKApi.getInstance().channelSDK.reportRoleInfo( data );
    }
    
    // 打开财付通在线支付
	public static void openPayNow(String url)
	{
	    // Returns without opening anything while payNowActivity is non-null. Otherwise the URL is
	    // posted to the activity's handler, which starts the pay page on the handler's thread.
	    if(payNowActivity != null) return;
	    Message msg = Message.obtain();
	    msg.what = IFGameActivity.MSG_OPEN_PAY_NOW;
	    msg.obj = url;
		currentActivity.handler.sendMessage(msg);			
	}
	
	public static void closePayNow()
	{
	    if(payNowActivity != null)
        {
            payNowActivity.finish();
        }
	}
	
	// 通过activity打开url
	public static void openUrlByActivity(String url)
	{
	    // result ends as SUCCESS once startActivity returns, ActivityNotFound when no app handles
	    // the URL, and FAIL for any other exception. In each case the game is told through
	    // OnCustomCallback, with the result and the URL.
	    int result = IFGameCode.FAIL;
        try
        {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            currentActivity.startActivity(intent);
            result = IFGameCode.SUCCESS;
        }
        catch (ActivityNotFoundException e)
        {
            result = IFGameCode.ActivityNotFound;
        }
        catch (Exception e)
        {
        }
        
        try
        {
            JSONObject jsonValue = new JSONObject();
            jsonValue.put("result", result);
            jsonValue.put("url", url);
            onCustomCallback("openUrlByActivity", jsonValue);
        }
        catch (JSONException e)
        {}
	}

	public static String getABI()
    {
        String abi = "";
        // Before API 21 only the single CPU_ABI value is available; from 21 on, the first entry of
        // SUPPORTED_ABIS is the ABI the device prefers most.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            abi = Build.CPU_ABI;
        else//>=21
            abi = Build.SUPPORTED_ABIS[0];
        return abi;
    }

	 public static String getUUID()
	{
		return "";
	}
    public static String getOSVersion()
    {
        return DeviceInfoUtil.getOSVersion();
    }
    public static String getMac()
    {
        return DeviceInfoUtil.getMac();
    }
    public static String getModel()
    {
        return DeviceInfoUtil.getModel();
    }
    public static double getUsedMem()
    {
        return DeviceInfoUtil.getUsedMem();
    }
    public static String getIMEI()
    {
        return DeviceInfoUtil.getIMEI( UnityPlayer.currentActivity.getBaseContext() );
    }
    public static String getOAID()
    {
        return DeviceInfoUtil.getOAID();
    }
    public static String getAndroidID()
    {
        return DeviceInfoUtil.getAndroidId( UnityPlayer.currentActivity.getBaseContext() );
    }
    public static String getIDFA()
    {
        // Picks the first non-empty value among IMEI, stored OAID and Android ID. Example: with an
        // empty IMEI and an empty OAID, the Android ID is returned. The OAID is only present after
        // the startSDK permission flow has stored it.
        String idfa = DeviceInfoUtil.getIMEI( UnityPlayer.currentActivity.getBaseContext() );
        if ( TextUtils.isEmpty( idfa ) )
        {
            idfa = getOAID();
            if ( TextUtils.isEmpty( idfa ) )
            {
                idfa = DeviceInfoUtil.getAndroidId( UnityPlayer.currentActivity.getBaseContext() );
            }
        }
        return idfa;
    }

    public static void copyToClipboard(String str)
    {
        // A calling thread that has no Looper gets one prepared before the clipboard service is
        // used.
        if(Looper.myLooper() == null)
        {
            Looper.prepare();
        }
        ClipboardManager clip = (ClipboardManager)UnityPlayer.currentActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        clip.setPrimaryClip(ClipData.newPlainText("data", str));
    }

    public static void updatePackage( String data )
    {
        IFGameSDKApi.getInstance().channelSDK.updatePackage( data );
    }

    public static void exitApp() {
        // Returns at once. The new thread waits 500 ms, then finishes the activity and ends the
        // process, first with killProcess and then with System.exit.
        new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                IFGameSDKApi.currentActivity.finish();
                android.os.Process.killProcess( android.os.Process.myPid() );
                System.exit( 0 );
            }
        }).start();
    }

    public static void restartApp() {
        // Builds an intent for the launcher component that clears the existing task, starts it,
        // and then ends the current VM with exit(0).
        Intent intent = Intent.makeRestartActivityTask(
                currentActivity.getPackageManager().getLaunchIntentForPackage(
                        currentActivity.getApplication().getPackageName()
                ).getComponent()
        );
        currentActivity.startActivity(intent);
        Runtime.getRuntime().exit(0);
    }


    // API end
    
    public static void onInitCallback(String str)
    {
        CallUnity("OnInitCallback", str);
    }
    
    public static void onStartCallback(String str)
    {
        CallUnity("OnStartCallback", str);
    }

    public static void onLoginCallback(String str)
    {
        CallUnity("OnLoginCallback", str);
    }
    
    public static void onLogoutCallback(String str)
    {
        CallUnity("OnLogoutCallback", str);
    }

    public static void onSwitchUserCallback( String str )
    {
        CallUnity( "OnSwitchUserCallback", str );
    }
    
    public static void onPayCallback(String str)
    {
        CallUnity("OnPayCallback", str);
    }

    public static void onUpdateCallback( String str )
    {
        CallUnity( "OnUpdateCallback", str );
    }

    public static void onCustomCallback(String dispatch, JSONObject jsonValue)
    {
        // A null object is replaced by an empty one, so the game always gets at least {"dispatch":
        // name}. The dispatch key lets one Unity method tell custom events apart; for example,
        // openUrlByActivity sends {"result":…,"url":…,"dispatch":"openUrlByActivity"}.
        if(jsonValue == null) jsonValue = new JSONObject();
        try {
            jsonValue.put("dispatch", dispatch);
        } catch (JSONException e) {
            
        }
        CallUnity("OnCustomCallback", jsonValue.toString());
    }
    
    public static void CallUnity( String callbackStr, String jsonStr )
    {
        // Every callback goes to the Unity GameObject named "SDKSystem", with callbackStr as the
        // method name and jsonStr as its single string argument.
        UnityPlayer.UnitySendMessage("SDKSystem",callbackStr,jsonStr);
    }
}
