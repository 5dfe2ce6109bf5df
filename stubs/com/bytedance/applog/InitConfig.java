// Stand-in for Ocean Engine's AppLog SDK, an ad-conversion service: the settings AppLog.init takes.
package com.bytedance.applog;

/**
 * Each setter only appends name=value to settings, which AppLog.init logs after appId and channel.
 */
public class InitConfig {
    final String appId;
    final String channel;
    String settings = "";

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    private void set(String name, Object value) {
        settings += " " + name + "=" + value;
    }

    public void setUriConfig(int uriConfig) {
        set("uriConfig", uriConfig);
    }

    public void setImeiEnable(boolean enable) {
        set("imei", enable);
    }

    public void setAutoTrackEnabled(boolean enable) {
        set("autoTrack", enable);
    }

    public void setLogEnable(boolean enable) {
        set("log", enable);
    }

    public void setEnablePlay(boolean enable) {
        set("play", enable);
    }

    public void setAbEnable(boolean enable) {
        set("ab", enable);
    }

    public void setAutoStart(boolean autoStart) {
        set("autoStart", autoStart);
    }
}
