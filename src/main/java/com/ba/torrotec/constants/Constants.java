package com.ba.torrotec.constants;

/**
 * Values set at start-up.
 */
public class Constants {
    /** The distribution channel (set by MyApplication). */
    public static String appChannel = "";
}
