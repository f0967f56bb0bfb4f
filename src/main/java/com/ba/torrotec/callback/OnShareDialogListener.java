package com.ba.torrotec.callback;

/** Channel picked in ShareChannelDialog: 1 WeChat friend, 2 Moments, 3 QQ, 4 QZone. */
public interface OnShareDialogListener {
    void onChannelSelected(int channel);
}
