/*
 * On any broadcast it receives, stores the current time as the run start time for the task whose
 * id and type are kept in WallSdk storage. LbWallCheckService.checkState later reads that value
 * back through AppInstallHelper.getRunTime.
 */
package com.lb.lbsdkwall.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lb.lbsdkwall.cache.WallSdk;
import com.lb.lbsdkwall.manager.AppInstallHelper;
import com.lb.lbsdkwall.util.ParseUtils;

public class DateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String temporaryTaskId = AppInstallHelper.getCurrentTaskId(context);
        int id = ParseUtils.parseInt(temporaryTaskId);
        int taskType = ParseUtils.parseInt(WallSdk.getInstance(context).getString("currentCustomType"));
        AppInstallHelper.setRunTime(context, taskType, id, System.currentTimeMillis());
    }
}
