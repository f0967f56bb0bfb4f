// Stand-in for Umeng share (com.umeng.socialize.PlatformConfig): the platform keys the app sets are
// not needed here (the share and sign-in stand-ins answer from the device).
package com.umeng.socialize;

public class PlatformConfig {
    public static void setWeixin(String id, String secret) {
    }

    public static void setQQZone(String id, String key) {
    }
}
