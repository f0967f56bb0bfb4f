// Stand-in for Tencent GDT splash ads (com.qq.e.ads.splash.SplashADListener). Both SDK generations'
// no-ad forms are here: onNoAD(AdError) (newer) hands on to onNoAD(int) (older) unless overridden.
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
    void onADDismissed();

    default void onNoAD(AdError error) {
        onNoAD(error.getErrorCode());
    }

    default void onNoAD(int errorCode) {
    }

    void onADPresent();

    void onADClicked();

    void onADTick(long millisUntilFinished);
}
