// Stand-in for com.jason.wxsdk (WxSdkType): which WeChat share is checked.
package com.jason.wxsdk;

public enum WxSdkType {
    WX_CIRCLE,
    WX_FRIEND
}
