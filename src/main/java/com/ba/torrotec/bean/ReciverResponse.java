package com.ba.torrotec.bean;

import com.ba.torrotec.base.ApiError;

/** A pushed friend red bag (custom message of MyPushIntentService). */
public class ReciverResponse extends ApiError {
    private InviteRedbagInfo data;

    public InviteRedbagInfo getData() {
        return data;
    }

    public void setData(InviteRedbagInfo data) {
        this.data = data;
    }
}
