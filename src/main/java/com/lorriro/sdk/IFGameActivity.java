/*
 * Unity host activity that forwards each lifecycle and system callback to the IFGameSDKApi
 * singleton, which passes it on to the channel adapter. For every hook except onDestroy the
 * framework's own handling runs first. The activity also owns a Handler, so that the static
 * openPayNow call, which may come from another thread, can have the pay page started by this
 * activity.
 */
package com.lorriro.sdk;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.lorriro.sdk.pay.PayNowActivity;
import com.unity3d.player.UnityPlayerActivity;

public class IFGameActivity extends UnityPlayerActivity
{
    public static final int MSG_OPEN_PAY_NOW = 1;
    public static final int MSG_OPEN_ACTIVITY = 2;

    /**
     * Built with the no-argument constructor during field initialization, so it binds to the
     * Looper of the thread that creates the activity, normally the main thread. openPayNow posts
     * its messages here, and startActivity therefore runs on that thread.
     */
    public Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if(msg.what == MSG_OPEN_PAY_NOW)
            {
                try
                {
                    Intent intent = new Intent(IFGameActivity.this, PayNowActivity.class);
                    // msg.obj holds the URL string that was passed to openPayNow.
                    intent.putExtra(PayNowActivity.KEY_TENPAY_URL, (String)msg.obj);
                    IFGameActivity.this.startActivity(intent);
                }
                catch (ActivityNotFoundException e)
                {
                    // Only a missing target activity is caught; in that case a short toast is
                    // shown and the app keeps running.
                    Toast.makeText(IFGameActivity.this, "打开浏览器异常！", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must follow super.onCreate. The call stores this activity as the static
        // currentActivity, which initSDK, openPayNow, exitApp and restartApp all read, so none of
        // them may run before it.
        IFGameSDKApi.getInstance().onCreate(this, savedInstanceState );
    }

    @Override
    protected void onStart() {
        super.onStart();
        IFGameSDKApi.getInstance().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        IFGameSDKApi.getInstance().onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        IFGameSDKApi.getInstance().onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        IFGameSDKApi.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        IFGameSDKApi.getInstance().onStop();
    }

    @Override
    public void onDestroy() {
        // Unlike the other hooks, the SDK is told before super here, while the activity has not
        // yet been torn down.
        IFGameSDKApi.getInstance().onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult(requestCode, resultCode, data);
        IFGameSDKApi.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent( Intent intent )
    {
        super.onNewIntent( intent );
        IFGameSDKApi.getInstance().onNewIntent( intent );
    }

    @Override
    public void onConfigurationChanged( Configuration newConfig )
    {
        super.onConfigurationChanged( newConfig );
        IFGameSDKApi.getInstance().onConfigurationChanged( newConfig );
    }

    @Override
    public void onSaveInstanceState( Bundle outState )
    {
        super.onSaveInstanceState( outState );
        IFGameSDKApi.getInstance().onSaveInstanceState( outState );
    }
}
