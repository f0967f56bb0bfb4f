// Stand-in for Umeng share (com.umeng.socialize.Config): the debug switch.
package com.umeng.socialize;

public class Config {
    public static boolean DEBUG = false;
}
