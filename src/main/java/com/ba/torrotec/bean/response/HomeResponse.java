/*
 * Maps the home tab's data: round state and pot, the user's balances, a countdown, the invite
 * link, two rankings and a recent-bag feed. Every field is a plain value set through its setter,
 * with no checks or conversions, so any unit conversion is left to the caller. Unset ints read 0,
 * and unset strings and lists read null.
 */
package com.ba.torrotec.bean.response;

import com.ba.torrotec.base.BaseResponse;
import com.ba.torrotec.bean.DynamicBean;
import com.ba.torrotec.bean.HomeListBean;

import java.util.List;

/**
 * redbag/home: what the home tab shows.
 */
public class HomeResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /** 0 = not in this round yet, 1 = paid into this round, 2 = a luck share waits to be opened */
        private int status;

        /**
         * noviceStatus is an int whose codes are not given in this class; an unset value stays 0.
         */
        private int noviceStatus;
        /** users in this round */
        private int totalPeople;
        /** this round's pot, points */
        private int totalMoney;
        /** the luck share waiting to be opened, points */
        private int todayPoint;
        /** the balance, points */
        private int mayPoint;
        /** 淘金币 (100 = 1 yuan) */
        private int mayCoin;
        /** ms until the next round */
        private long remainTime;
        /** this user's invite link */
        private String qrCode;
        /** ranking by red-bag points won */
        private List<HomeListBean> luckRanks;
        /** ranking by invitees */
        private List<HomeListBean> inviteRanks;
        /** recent red bags, newest first */
        private List<DynamicBean> dynamics;

        /**
         * Returns the raw code as set; nothing here maps it to named states or rejects values
         * outside 0 to 2.
         */
        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getNoviceStatus() {
            return noviceStatus;
        }

        public void setNoviceStatus(int noviceStatus) {
            this.noviceStatus = noviceStatus;
        }

        public int getTotalPeople() {
            return totalPeople;
        }

        public void setTotalPeople(int totalPeople) {
            this.totalPeople = totalPeople;
        }

        public int getTotalMoney() {
            return totalMoney;
        }

        public void setTotalMoney(int totalMoney) {
            this.totalMoney = totalMoney;
        }

        public int getTodayPoint() {
            return todayPoint;
        }

        public void setTodayPoint(int todayPoint) {
            this.todayPoint = todayPoint;
        }

        public int getMayPoint() {
            return mayPoint;
        }

        public void setMayPoint(int mayPoint) {
            this.mayPoint = mayPoint;
        }

        /**
         * Raw int; by the 100-to-1 rule above, 250 is 2.5 yuan, and dividing by the int 100 would
         * give 2.
         */
        public int getMayCoin() {
            return mayCoin;
        }

        public void setMayCoin(int mayCoin) {
            this.mayCoin = mayCoin;
        }

        /**
         * Milliseconds as a long; for example 90000 is 90 seconds, or 1.5 minutes, before the next
         * round.
         */
        public long getRemainTime() {
            return remainTime;
        }

        public void setRemainTime(long remainTime) {
            this.remainTime = remainTime;
        }

        public String getQrCode() {
            return qrCode;
        }

        public void setQrCode(String qrCode) {
            this.qrCode = qrCode;
        }

        /**
         * Returns the stored list itself, not a copy, so edits by the caller change this object;
         * it is null if never set. These rows rank by point, so by HomeListBean's rule their count
         * is 0.
         */
        public List<HomeListBean> getLuckRanks() {
            return luckRanks;
        }

        public void setLuckRanks(List<HomeListBean> luckRanks) {
            this.luckRanks = luckRanks;
        }

        /**
         * Also the stored list itself; these rows rank by invitees, so count carries the value and
         * point is 0.
         */
        public List<HomeListBean> getInviteRanks() {
            return inviteRanks;
        }

        public void setInviteRanks(List<HomeListBean> inviteRanks) {
            this.inviteRanks = inviteRanks;
        }

        public List<DynamicBean> getDynamics() {
            return dynamics;
        }

        public void setDynamics(List<DynamicBean> dynamics) {
            this.dynamics = dynamics;
        }
    }
}
