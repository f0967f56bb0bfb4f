/*
 * Holds the server response for the novice task state. NewTaskInitResponse adds a data object to
 * BaseResponse's code and message, and that data holds one NoviceRedbagInfoBean of int counters
 * and a status. The classes are plain beans that carry the values without checking them.
 */
package com.ba.torrotec.bean.response;

import com.ba.torrotec.base.BaseResponse;

public class NewTaskInitResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Wrapper with a single nested object; if the response never sets it, getNoviceRedbagInfo
     * returns null.
     */
    public static class DataBean {

        private NoviceRedbagInfoBean noviceRedbagInfo;

        public NoviceRedbagInfoBean getNoviceRedbagInfo() {
            return noviceRedbagInfo;
        }

        public void setNoviceRedbagInfo(NoviceRedbagInfoBean noviceRedbagInfo) {
            this.noviceRedbagInfo = noviceRedbagInfo;
        }

        /**
         * Five counters (circle, friend, install, invite, pay), each paired with an init-prefixed
         * counterpart, plus a status. The code neither compares the pairs nor checks that they are
         * consistent, so any such logic belongs to callers.
         */
        public static class NoviceRedbagInfoBean {

            /**
             * Primitive counters read as 0 when never set, so an absent counter looks the same as
             * a real zero.
             */
            private int circleCount;
            private int friendCount;
            /**
             * The init-prefixed fields mirror the plain counts one to one; a new counter needs
             * both fields and both accessor pairs to keep that shape.
             */
            private int initCircleCount;
            private int initFriendCount;
            private int initInstallCount;
            private int initInviteCount;
            private int initPayCount;
            private int installCount;
            private int inviteCount;
            private int payCount;
            /**
             * Raw int with no meaning assigned here; an unset value reads as 0.
             */
            private int status;

            public int getCircleCount() {
                return circleCount;
            }

            public void setCircleCount(int circleCount) {
                this.circleCount = circleCount;
            }

            public int getFriendCount() {
                return friendCount;
            }

            public void setFriendCount(int friendCount) {
                this.friendCount = friendCount;
            }

            public int getInitCircleCount() {
                return initCircleCount;
            }

            public void setInitCircleCount(int initCircleCount) {
                this.initCircleCount = initCircleCount;
            }

            public int getInitFriendCount() {
                return initFriendCount;
            }

            public void setInitFriendCount(int initFriendCount) {
                this.initFriendCount = initFriendCount;
            }

            public int getInitInstallCount() {
                return initInstallCount;
            }

            public void setInitInstallCount(int initInstallCount) {
                this.initInstallCount = initInstallCount;
            }

            public int getInitInviteCount() {
                return initInviteCount;
            }

            public void setInitInviteCount(int initInviteCount) {
                this.initInviteCount = initInviteCount;
            }

            public int getInitPayCount() {
                return initPayCount;
            }

            public void setInitPayCount(int initPayCount) {
                this.initPayCount = initPayCount;
            }

            public int getInstallCount() {
                return installCount;
            }

            public void setInstallCount(int installCount) {
                this.installCount = installCount;
            }

            public int getInviteCount() {
                return inviteCount;
            }

            public void setInviteCount(int inviteCount) {
                this.inviteCount = inviteCount;
            }

            public int getPayCount() {
                return payCount;
            }

            public void setPayCount(int payCount) {
                this.payCount = payCount;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }
    }
}
