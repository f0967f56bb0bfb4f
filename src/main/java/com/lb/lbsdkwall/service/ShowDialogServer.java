/*
 * Each start intent shows a ReturnDialog built from its "point", "unit" and "killPackageName"
 * extras on the application context. ScreenUtils is initialised before the dialog is built. A null
 * intent shows nothing, and binding returns null.
 */
package com.lb.lbsdkwall.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.lb.lbsdkwall.f.ReturnDialog;
import com.lb.lbsdkwall.util.ScreenUtils;

public class ShowDialogServer extends Service {
    String point;
    String killPackageName;
    public ShowDialogServer() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(intent!=null) {
            point = intent.getStringExtra("point");
            String unit = intent.getStringExtra("unit");

            // A missing or empty unit falls back to "元".
            if (TextUtils.isEmpty(unit))
                unit = "元";
            killPackageName = intent.getStringExtra("killPackageName");

            ScreenUtils.init(getApplicationContext());

            ReturnDialog customDialog = new ReturnDialog(getApplicationContext());
            customDialog.setupViews(point, unit, killPackageName);
            customDialog.show();

        }
        return super.onStartCommand(intent, flags, startId);
    }


}
