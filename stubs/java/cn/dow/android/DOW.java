// Stand-in for the Dianle offer wall (cn.dow.android.DOW): launch/exit calls do nothing without the SDK.
package cn.dow.android;

import android.content.Context;

public class DOW {
    private static DOW instance;

    private DOW() {
    }

    public static synchronized DOW getInstance(Context context) {
        if (instance == null) {
            instance = new DOW();
        }
        return instance;
    }

    public void onAOWLaunch() {
    }

    public void onAOWExit() {
    }
}
