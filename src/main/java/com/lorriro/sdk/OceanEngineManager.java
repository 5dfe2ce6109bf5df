/*
 * Holds one shared instance that configures and starts the AppLog analytics SDK and forwards game
 * events to it. A caller first passes an activity, app id and channel id to
 * initWithAppIdAndChannelId, which stores them and runs InitOceanSDK; that sets a static flag once
 * AppLog.init returns. Each onEvent method returns silently until that flag is set, then hands its
 * arguments to GameReportHelper unchanged. setEvent and setUserUniqueID call AppLog directly
 * without checking the flag.
 */
package com.lorriro.sdk;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *巨量回调管理类
 */
public class OceanEngineManager {
    //初始化参数
    private String channelId;
    private String appId;
    /**
     * Kept only so its Application can be passed to AppLog.init; it must be non-null by the time
     * InitOceanSDK gets past its checks.
     */
    private Activity  currentActivity;
    //数据回传
    private static boolean _oceanAppLogIsInit = false ;

    private static OceanEngineManager _instance = null ;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static OceanEngineManager getInstance() {

        if( _instance == null ) {
            _instance = new OceanEngineManager();
        }

        return _instance ;
    }

    //广告初始化
    public void initWithAppIdAndChannelId(Activity activity ,String appId, String channelId) {
        // These fields are overwritten on every call, but once the SDK has started, InitOceanSDK
        // returns at once, so values passed later have no effect.
        this.currentActivity = activity;
        this.appId = appId;
        this.channelId = channelId;

        InitOceanSDK();
    }

    public void InitOceanSDK() {
        // The flag is static, so a second initialization through any path ends here.
        if( _oceanAppLogIsInit ) {
            return;
        }
        // A null or empty id returns without setting the flag, so a later call with valid ids can
        // still start the SDK; until then every onEvent method drops its event.
        if(TextUtils.isEmpty(this.appId) || TextUtils.isEmpty(this.channelId)) return;

        InitConfig initConfig;
        

        IFGameLogger.i("InitOceanSDK : "+this.appId);
        // 正常配置
        initConfig = new InitConfig(appId, channelId);
        initConfig.setUriConfig(0); // 配置数据上报域名为国内
        initConfig.setImeiEnable(false); // 关闭获取imei, 如果为true, 需要在AppLog.init("XX")之前设置AppLog.setImei()方法
        initConfig.setAutoTrackEnabled(true); // 设置是否开启无埋点功能
        initConfig.setLogEnable(false); // 设置sdk log是否输出, 默认不输出
        // Set on AppLog itself rather than on the config, and before init, so it is already in
        // place when the SDK starts.
        AppLog.setEncryptAndCompress(true); //是否允许数据压缩
        initConfig.setEnablePlay(true); // 设置是否开启联运功能
        // 默认false,关闭AB测试，开启后，初始化sdk时从服务端请求abtest配置，用于ab实验分桶
        initConfig.setAbEnable(true);
        initConfig.setAutoStart(true); // 设置app被后台唤起之后是否自动启动sdk

        // Receives the application context rather than the activity itself.
        AppLog.init(this.currentActivity.getApplication(), initConfig);

        Log.e("ocean","初始化成功");
        // Set only after AppLog.init returns; if init throws, the flag stays false and events keep
        // being dropped.
        _oceanAppLogIsInit = true;

    }

    /**
     * Forwarded whether or not the SDK has been initialized.
     */
    public static void setUserUniqueID(String user_id) {
        AppLog.setUserUniqueID(user_id);
    }
    /**
     * Builds a two-key JSON object and sends it as a custom event, without the init check. For
     * example, ("lv", "5", "camp", "m1") sends {"lv":"5","camp":"m1"}. If both keys are equal, the
     * second put overwrites the first. If a put throws, the trace is printed and the event is
     * still sent with the keys added so far.
     */
    public static void setEvent(String eventName , String paraAttrTitle, String paraAttrValue, String campaignName,String materialName) {
        JSONObject params ;
        params = new JSONObject();
        try {
            params.put(paraAttrTitle, paraAttrValue);
            params.put(campaignName, materialName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLog.onEventV3(eventName, params);
    }

    public static void onEventRegister(String method , boolean success) {
        // The same guard opens every onEvent method: events sent before a successful init are
        // dropped, not queued.
        if( !_oceanAppLogIsInit ) {
            return;
        }

        GameReportHelper.onEventRegister(method, success) ;
    }

    public static void onEventLogin ( String method , boolean success) {

        if( !_oceanAppLogIsInit ) {
            return;
        }

        GameReportHelper.onEventLogin(method, success) ;
    }


    /**
     * Arguments go through in the same order, with the amount last as an int.
     */
    public static void onEventPurchase(String content_type, String content_name, String content_id, int content_num, String payment_channel, String currency, boolean is_success, int currency_amount) {
        if( !_oceanAppLogIsInit ) {
            return;
        }

        GameReportHelper.onEventPurchase(content_type, content_name, content_id, content_num, payment_channel, currency, is_success, currency_amount);
    }

    public static void onEventAccessAccount(String method , boolean success) {
        if( !_oceanAppLogIsInit ) {
            return;
        }

        GameReportHelper.onEventAccessAccount(method, success);
    }


    public static void onEventQuest(String description, String category, String type, int questId, boolean success, String method) {
        if( !_oceanAppLogIsInit ) {
            return;
        }

        GameReportHelper.onEventQuest(description ,category ,type ,questId, success, method) ;
    }

    public static void onEventUpdateLevel(int level) {
        if( !_oceanAppLogIsInit ) {
            return;
        }

        GameReportHelper.onEventUpdateLevel(level) ;
    }

    public static void onEventCreateGameRole(String roleName) {
        if( !_oceanAppLogIsInit ) {
            return;
        }

        GameReportHelper.onEventCreateGameRole(roleName) ;
    }

    /**
     * All nine arguments are passed through unchanged and in the same order.
     */
    public static void onEventCheckOut(String content_id, String content_type, String content_name, int num, boolean is_virtual_currency, String currency, String description
            , boolean is_success,int level_id) {
        if( !_oceanAppLogIsInit ) {
            return;
        }

        GameReportHelper.onEventCheckOut(content_id, content_type, content_name, num, is_virtual_currency, currency, description, is_success, level_id) ;
    }

    public static void onEventAddToFavorite(String item_id, String category, String description, int value, boolean is_success) {
        if( !_oceanAppLogIsInit ) {
            return;
        }

        GameReportHelper.onEventAddToFavorite(item_id, category, description, value, is_success) ;
    }

    public static void onEventAccessPaymentChannel(String category , boolean is_success) {
        if( !_oceanAppLogIsInit ) {
            return;
        }

        GameReportHelper.onEventAccessPaymentChannel(category, is_success) ;
    }
    public static void onEventAddCart(String item_id, String category, String description, int value, boolean is_success) {
        if( !_oceanAppLogIsInit ) {
            return;
        }
        GameReportHelper.onEventAddCart(item_id, category, description, value, is_success) ;
    }


    /**
     * Same guard-then-forward pattern as the methods above.
     */
    public static void onEventViewContent(String content_id ,String content_type, String  content_name) {
        if( !_oceanAppLogIsInit ) {
            return;
        }
        GameReportHelper.onEventViewContent(content_id, content_type, content_name) ;
    }



}
