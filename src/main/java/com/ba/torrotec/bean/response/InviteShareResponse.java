/*
 * data carries the points earned from inviting, the invitee count and the list of invitee slots.
 * UserInviteInfo sorts completed invites first: compareTo returns o.status - status, so a status 1
 * slot against a status 0 slot gives 0 - 1 = -1 and comes ahead. This class never sorts the list
 * itself.
 */
package com.ba.torrotec.bean.response;

import com.ba.torrotec.base.BaseResponse;
import com.ba.torrotec.bean.UserInviteInfo;

import java.util.List;

/**
 * redbag/invite: points earned by inviting, the number of invitees, and the invitees.
 */
public class InviteShareResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private int point;
        /**
         * count is a separate int, not derived from the list size, so the two can differ, for
         * example when the list holds userId -1 empty slots.
         */
        private int count;
        private List<UserInviteInfo> userInviteInfos;

        public int getPoint() {
            return point;
        }

        public void setPoint(int point) {
            this.point = point;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<UserInviteInfo> getUserInviteInfos() {
            return userInviteInfos;
        }

        public void setUserInviteInfos(List<UserInviteInfo> userInviteInfos) {
            this.userInviteInfos = userInviteInfos;
        }
    }
}
