/*
 * Global SDK switches: a fixed debug flag, a mutable test-mode flag and a channel code held as a
 * string.
 */
package com.lb.lbsdkwall.manager;

public class SdkConfig {
	public static final boolean debugEnabled = true;

	public static boolean testMode = false;

	public static final String sdkChannel = "32";
}
