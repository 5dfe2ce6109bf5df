/*
 * Holds the shared log tag and the numeric channel ids, which run from 0 for iOS to 4.
 */
package com.lorriro.sdk.common;

public class IFGameDefine {
	public static final String LOG_TAG = "IFGameSDK";

	public static final int CHANNEL_ID_IOS = 0;
	public static final int CHANNEL_ID_ANDROID = 1;
	public static final int CHANNEL_ID_YYB = 2;
	public static final int CHANNEL_ID_TT = 3;
	public static final int CHANNEL_ID_TAPTAP = 4;
}
