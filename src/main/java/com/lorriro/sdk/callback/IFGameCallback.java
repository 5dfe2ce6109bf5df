package com.lorriro.sdk.callback;

/**
 * SDK事件回调
 */
public interface IFGameCallback {
	/**
	 * SDK事件回调
	 * 
	 * @param code
	 *            IFGameCode.SUCCESS成功，IFGameCode.FAIL失败
	 * @param data
	 *            回调相关数据，可能为null
	 */
	void onCompleted(int code, Object data);
}
