/*
 * Response wrapper that adds one InviteRedbagInfo payload to ApiError, read through getData.
 */
package com.ba.torrotec.bean;

import com.ba.torrotec.base.ApiError;

public class BuyFriendSuccessReponse extends ApiError {

    private InviteRedbagInfo data;

    public InviteRedbagInfo getData() {
        return data;
    }

    public void setData(InviteRedbagInfo data) {
        this.data = data;
    }
}
