// Stand-in for com.jason.wxsdk (WxShareCallback): the share-check outcome.
package com.jason.wxsdk;

public interface WxShareCallback {
    void onShareSuccess();

    void onShareRequired();
}
