/*
 * Callback for loading app ads, with the same shape as ItemListener but carrying AppAd items.
 */
package com.lb.lbsdkwall.manager;

import com.lb.lbsdkwall.model.AppAd;

import java.util.List;

public interface TaskListener {
	public void onFailure(String message);
	public void onLoaded(List<AppAd> items);
}
