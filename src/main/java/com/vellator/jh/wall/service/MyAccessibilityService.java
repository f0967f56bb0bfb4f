package com.vellator.jh.wall.service;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

/**
 * The wall's accessibility service. INVOKE_TYPE records which wall screen started a task
 * (2 = the install list).
 */
public class MyAccessibilityService extends AccessibilityService {
	public static int INVOKE_TYPE = 0;

	@Override
	public void onAccessibilityEvent(AccessibilityEvent event) {
	}

	@Override
	public void onInterrupt() {
	}
}
