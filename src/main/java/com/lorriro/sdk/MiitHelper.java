/*
 * Fetches the device OAID through the MdidSdk and hands it to an IGetListener once. requestOAID
 * starts the SDK with this object as its identifier listener. The result arrives either through
 * OnSupport or through a 500 ms timer, and takeListener lets only the first of the two reach the
 * listener.
 */
package com.lorriro.sdk;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.util.Timer;
import java.util.TimerTask;

public class MiitHelper implements IIdentifierListener {
	
	public interface IGetListener
	{
		void onOAIDGetComplete( String oaid );
	}

	private IGetListener _listener;
	
	/**
	 * Declared volatile because the timer reads it on its own thread, which may differ from the
	 * thread that runs OnSupport.
	 */
	volatile String _oaid = "";
	public MiitHelper( IGetListener ls )
	{
		_listener = ls;
	}
	public boolean requestOAID( Context ctx )
	{
		int initResult = MdidSdkHelper.InitSdk(ctx, true, this);//调用
		// For this return code a later result is expected. If OnSupport has not delivered within
		// 500 ms, the timer delivers _oaid, which is then still "".
		if ( initResult == 1008614 )
		{
			// run after OnSupport
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					timer.cancel();
					IGetListener ls = takeListener();
					if ( ls != null )
						ls.onOAIDGetComplete( _oaid );
				}
			}, 500);
			return true;
		}
		// not support
		IGetListener ls = _listener;
		if ( ls != null )
    		ls.onOAIDGetComplete( "" );
		return false;
	}

	/**
	 * Gives the listener once: it is read and cleared under one lock, so the timer and OnSupport
	 * never both get it.
	 */
	private synchronized IGetListener takeListener()
	{
		IGetListener ls = _listener;
		_listener = null;
		return ls;
	}

	@Override
	public void OnSupport( boolean isSupport, IdSupplier supplier ) {
		try {
			if ( supplier != null )
			{
				_oaid = supplier.getOAID();
			}
		} catch ( Exception e ) {
			e.printStackTrace();
		}
		IGetListener ls = takeListener();
		if ( ls != null )
			ls.onOAIDGetComplete( _oaid );
	}
}
