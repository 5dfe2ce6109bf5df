package com.lorriro.sdk.common;

/**
 * SDK回调码定义
 */
public class IFGameCode {
	/** SDK事件回调码：成功 */
	public static final int SUCCESS = 0;
	/** SDK事件回调码：失败 */
	public static final int FAIL = -1;
	/** SDK事件回调码：取消 */
	public static final int Cancel = 1;
	/** SDK事件回调码：没有定义AndroidManifest.xml中定义的Activity */
	public static final int ActivityNotFound = 2;
}
