/*
 * Response wrapper that adds a data payload of three lists to ApiError: invite red bags as
 * InviteRedbagInfo, a list of Long times, and system red bags as the nested SystemRedbagInfosBean.
 * The nested types only hold values through getters and setters, so a field's declared default is
 * what a reader sees for any value that was never set.
 */
package com.ba.torrotec.bean;

import com.ba.torrotec.base.ApiError;

import java.util.List;

public class FriendRedBagResponse extends ApiError {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<InviteRedbagInfo> inviteRedbagInfos;
        /**
         * Plain list of Long values; nothing here ties its length or order to either red bag list.
         */
        private List<Long> redbagTimes;

        private List<SystemRedbagInfosBean> systemRedbagInfos;

        public List<InviteRedbagInfo> getInviteRedbagInfos() {
            return inviteRedbagInfos;
        }

        public void setInviteRedbagInfos(List<InviteRedbagInfo> inviteRedbagInfos) {
            this.inviteRedbagInfos = inviteRedbagInfos;
        }

        public List<Long> getRedbagTimes() {
            return redbagTimes;
        }

        public void setRedbagTimes(List<Long> redbagTimes) {
            this.redbagTimes = redbagTimes;
        }

        public List<SystemRedbagInfosBean> getSystemRedbagInfos() {
            return systemRedbagInfos;
        }

        public void setSystemRedbagInfos(List<SystemRedbagInfosBean> systemRedbagInfos) {
            this.systemRedbagInfos = systemRedbagInfos;
        }


        /**
         * Unlike InviteRedbagInfo, it carries two head image fields and a point value, and it
         * declares its own defaults for grade and status.
         */
        public static class SystemRedbagInfosBean {

            /**
             * Primitive longs, so an unset timeCount or pickTime reads as 0, whereas
             * InviteRedbagInfo keeps timeCount as a nullable Long.
             */
            private long timeCount;
            private long pickTime;
            private String uuid;
            /**
             * Stays -1 when never set, so readers can tell a missing grade from grade 0.
             */
            private int grade = -1;


            /**
             * Defaults to 0, whereas InviteRedbagInfo.redBggStatus defaults to 1, so code that
             * handles both kinds sees different values for an unset status.
             */
            private int redbagStatus = 0;


            private int inviteId;
            private String inviteNickname;
            private int point;
            private String normalInviteHeadimg;
            private String selectInviteHeadimg;


            public long getTimeCount() {
                return timeCount;
            }

            public void setTimeCount(long timeCount) {
                this.timeCount = timeCount;
            }

            public long getPickTime() {
                return pickTime;
            }

            public void setPickTime(long pickTime) {
                this.pickTime = pickTime;
            }

            public String getUuid() {
                return uuid;
            }

            public void setUuid(String uuid) {
                this.uuid = uuid;
            }

            public int getGrade() {
                return grade;
            }

            public void setGrade(int grade) {
                this.grade = grade;
            }

            public int getRedbagStatus() {
                return redbagStatus;
            }

            public void setRedbagStatus(int redbagStatus) {
                this.redbagStatus = redbagStatus;
            }


            public int getInviteId() {
                return inviteId;
            }

            public void setInviteId(int inviteId) {
                this.inviteId = inviteId;
            }

            public String getInviteNickname() {
                return inviteNickname;
            }

            public void setInviteNickname(String inviteNickname) {
                this.inviteNickname = inviteNickname;
            }

            public String getNormalInviteHeadimg() {
                return normalInviteHeadimg;
            }

            public void setNormalInviteHeadimg(String normalInviteHeadimg) {
                this.normalInviteHeadimg = normalInviteHeadimg;
            }

            public int getPoint() {
                return point;
            }

            public void setPoint(int point) {
                this.point = point;
            }

            public String getSelectInviteHeadimg() {
                return selectInviteHeadimg;
            }

            public void setSelectInviteHeadimg(String selectInviteHeadimg) {
                this.selectInviteHeadimg = selectInviteHeadimg;
            }
        }



    }
}
