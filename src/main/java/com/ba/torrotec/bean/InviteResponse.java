/*
 * Response wrapper that adds a data payload to ApiError: an invite count, an invitePoint double,
 * and one entry per invited user with head image, invite id, nickname and point.
 */
package com.ba.torrotec.bean;

import com.ba.torrotec.base.ApiError;

import java.util.List;

public class InviteResponse extends ApiError {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * An int kept apart from the list; nothing here checks it against userInviteInfos.size().
         */
        private int inviteCount;

        /**
         * Points are doubles here, unlike the int point in FriendRedBagResponse's
         * SystemRedbagInfosBean, so fractional values are kept.
         */
        private double invitePoint;

        private List<UserInviteInfosBean> userInviteInfos;

        public int getInviteCount() {
            return inviteCount;
        }

        public void setInviteCount(int inviteCount) {
            this.inviteCount = inviteCount;
        }

        public double getInvitePoint() {
            return invitePoint;
        }

        public void setInvitePoint(double invitePoint) {
            this.invitePoint = invitePoint;
        }

        public List<UserInviteInfosBean> getUserInviteInfos() {
            return userInviteInfos;
        }

        public void setUserInviteInfos(List<UserInviteInfosBean> userInviteInfos) {
            this.userInviteInfos = userInviteInfos;
        }

        /**
         * One entry per invited user; every field reads as null or zero when unset.
         */
        public static class UserInviteInfosBean {

            private String headimg;
            private int inviteId;
            private String nickname;
            private double point;

            public String getHeadimg() {
                return headimg;
            }

            public void setHeadimg(String headimg) {
                this.headimg = headimg;
            }

            public int getInviteId() {
                return inviteId;
            }

            public void setInviteId(int inviteId) {
                this.inviteId = inviteId;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public double getPoint() {
                return point;
            }

            public void setPoint(double point) {
                this.point = point;
            }
        }
    }
}
