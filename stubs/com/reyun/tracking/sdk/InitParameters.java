// Stand-in for the ReYun tracking SDK, an ad-attribution service: its init parameters.
package com.reyun.tracking.sdk;

public class InitParameters {
    public String appKey;
    public String channelId;
    public String oaid;
}
