/*
 * Loads a JSON file from the app's assets and serves channel settings from it. Init reads the file
 * through ReadConfig, parses it, and copies the commonly used values into fields that the plain
 * getters return. GetParam and GetParamInt look a key up first in the nested "Param" object and
 * then at the top level. The cached getters mean nothing until Init has run.
 */
package com.lorriro.sdk;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton read from assets. Until Init has parsed the file, GetConfig gives "{}" and the getters
 * return their defaults.
 */
public class IFGameConfig
{
    static final String CONFIG_JSON = "IFGameConfig.json";

    JSONObject	    _configJson = new JSONObject();
    JSONObject      _paramJson;
    /**
     * Stays 0 rather than -1 when Init returns early on an empty file or fails to parse it. The
     * same holds for _uaid, whereas _accountType and _payType start at -1.
     */
    int             _channelNo;
    int             _accountType = -1;
    int             _payType = -1;
    String          _channelName = "";
    String          _subPkg = "";
    int             _uaid;
    String          _buglyAppID = "";

    public String GetConfig()
    {
        return _configJson.toString();
    }

    static IFGameConfig s_instance;
    public static IFGameConfig getInstance() 
    {   	
        if (s_instance == null)
        	s_instance = new IFGameConfig();
        return s_instance;
    }

    public void Init( Context context )
    {
        String jsonStr = ReadConfig( context );
        if ( jsonStr.isEmpty() )
        {
            IFGameLogger.e( "failed read " + CONFIG_JSON );
            return;
        }
        try {
            // If parsing throws, _configJson keeps its earlier value and no field below is
            // updated.
            _configJson = new JSONObject(jsonStr);
            IFGameLogger.d("Config : " + _configJson.toString());

            // Without "Param", _paramJson stays null and the getters below read top-level keys.
            _paramJson = _configJson.optJSONObject( "Param" );

            _channelNo = GetParamInt( "channel_no", -1 );
            _channelName = GetParam( "channel" );
            _subPkg = GetParam( "sub_pkg" );
            _uaid = GetParamInt( "uaid", -1 );
            _accountType = GetParamInt( "account_type", -1 );
            _payType = GetParamInt( "pay_type", -1 );
            _buglyAppID = GetParam( "BuglyAppID", "" );
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int GetChannelNo()
    {
        return _channelNo;
    }

    public String GetChannelName()
    {
        return _channelName;
    }

    public String GetSubPkg()
    {
        return _subPkg;
    }

    public int GetUAID()
    {
        return _uaid;
    }

    public int GetAccountType()
    {
        return _accountType;
    }

    public int GetPayType()
    {
        return _payType;
    }

    public String GetBuglyAppID(){
        return _buglyAppID;
    }

    public String GetParam( String key )
    {
        return GetParam( key, "" );
    }

    /**
     * Example: with {"channel":"a","Param":{"channel":"b"}}, GetParam("channel") returns "b"; with
     * no "channel" in either place it returns defValue. A key present in Param wins even when the
     * top level also has it.
     */
    public String GetParam( String key, String defValue )
    {
        try
        {
            if ( _paramJson!=null && _paramJson.has(key) ) // if isset in param
                return _paramJson.getString( key );
            return _configJson.optString( key, defValue );
        } catch (JSONException e) {
            e.printStackTrace();
            return defValue;
        }
    }

    public int GetParamInt( String key )
    {
        return GetParamInt( key, 0 );
    }

    /**
     * A Param value that is not a number, such as "abc", makes getInt throw; the exception is
     * caught and defValue is returned. A non-numeric top-level value gives defValue through
     * optInt, with no exception.
     */
    public int GetParamInt( String key, int defValue )
    {
        try
        {
            if ( _paramJson!=null && _paramJson.has(key) ) // if isset in param
                return _paramJson.getInt( key );
            return _configJson.optInt( key, defValue );
        } catch (JSONException e) {
            e.printStackTrace();
            return defValue;
        }
    }

    /**
     * Lines are joined without newlines, which does no harm to JSON. A missing asset or a read
     * error is printed and yields whatever was read, usually "", which Init treats as failure.
     */
    String ReadConfig( Context context )
    {
        StringBuilder result = new StringBuilder();
        try {
            InputStream is = context.getAssets().open( CONFIG_JSON );
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            String line;
            while ( (line = br.readLine()) != null){
                result.append(line);
            }
            br.close();
            isr.close();
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result.toString();
    }
}
