/*
 * Callback for loading sign tasks: onLoaded receives the list of items and onFailure receives a
 * message.
 */
package com.lb.lbsdkwall.manager;

import com.lb.lbsdkwall.model.SignTask;

import java.util.List;

public interface ItemListener {
	public void onFailure(String message);
	public void onLoaded(List<SignTask> items);
}
