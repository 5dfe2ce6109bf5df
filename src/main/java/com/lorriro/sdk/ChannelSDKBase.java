/*
 * Default channel adapter: IFGameSDKApi loads a subclass of it by reflection and drives it,
 * passing lifecycle hooks on from the host activity and API calls on from the game. Every method
 * here does nothing or completes at once, so a subclass overrides only the calls its channel
 * needs. The four callback methods report SUCCESS straight away, which lets the start sequence run
 * to its end even when no channel code exists.
 */
package com.lorriro.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.lorriro.sdk.callback.IFGameCallback;
import com.lorriro.sdk.common.IFGameCode;

public abstract class ChannelSDKBase 
{
    // common
    public void		onCreate( Activity activity, Bundle savedInstanceState ){}
    public void     onStart(){}
    public void     onRestart(){}
    public void     onResume(){}
    public void     onPause(){}
    public void     onDestroy(){}
    public void     onStop(){}
    public void 	onActivityResult(int requestCode, int resultCode, Intent data ){}
    public void 	onNewIntent( Intent intent ){}
    public void     onSaveInstanceState( Bundle outState ){}
    public void     onConfigurationChanged( Configuration newConfig ){}

    // API start
    public void 			        init(){}
    /**
     * Completing with SUCCESS here makes startSDK go on to requestPermission and the OAID step
     * rather than straight to start.
     */
    public void                         showPrivacy( IFGameCallback callback )
    {
        if ( callback != null )
            callback.onCompleted( IFGameCode.SUCCESS, null );
    }
    public void                         requestPermission( IFGameCallback callback )
    {
        if ( callback != null )
            callback.onCompleted( IFGameCode.SUCCESS, null );
    }
    /**
     * The empty OAID is stored as the device OAID, so getIDFA falls back to the Android ID
     * whenever the IMEI is empty too.
     */
    public void                         getOAID( IFGameCallback callback )
    {
        if ( callback != null )
            callback.onCompleted( IFGameCode.SUCCESS, "" );
    }
    /**
     * An override must still invoke the callback, because that invocation is what sends
     * OnStartCallback to the game.
     */
    public void 			            start( IFGameCallback callback )
    {
        if ( callback != null )
            callback.onCompleted( IFGameCode.SUCCESS, null );
    }
    public void 			            login( String data ){}
    public void                         offline( String data ){}
    public void                         pay( String data ){}
    public void 			            logout(){}
    public void 			            switchUser( String data ){}
    public void                         online( String data ){}
    public void                         reportPay( String data ){}
    public void 			            reportRoleInfo( String data ){}
    public void                         updatePackage( String data ){}
    // API end
}
