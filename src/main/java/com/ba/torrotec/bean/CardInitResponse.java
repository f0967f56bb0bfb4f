/*
 * Answer bean for card/init, filled by fastjson: code and msg come from BaseResponse, and data
 * holds the leaderboard, two share states and the flip count.
 */
package com.ba.torrotec.bean;

import com.ba.torrotec.base.BaseResponse;

import java.util.List;

/**
 * card/init: the flips left, the two share states (0 = not shared today) and the leaderboard.
 */
public class CardInitResponse extends BaseResponse {
    /**
     * Null if the answer carries no data key.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Leaderboard rows in the order the server sends them; null when the key is absent.
         */
        private List<CardRankInfosBean> cardRankInfos;
        /**
         * Each status is read on its own; a missing key reads as 0, the same as not shared.
         */
        private int circleStatus;
        private int friendStatus;
        /**
         * A missing key reads as 0 flips left.
         */
        private int cardMayCount;

        public List<CardRankInfosBean> getCardRankInfos() {
            return cardRankInfos;
        }

        public void setCardRankInfos(List<CardRankInfosBean> cardRankInfos) {
            this.cardRankInfos = cardRankInfos;
        }

        public int getCircleStatus() {
            return circleStatus;
        }

        public void setCircleStatus(int circleStatus) {
            this.circleStatus = circleStatus;
        }

        public int getFriendStatus() {
            return friendStatus;
        }

        public void setFriendStatus(int friendStatus) {
            this.friendStatus = friendStatus;
        }

        public int getCardMayCount() {
            return cardMayCount;
        }

        public void setCardMayCount(int cardMayCount) {
            this.cardMayCount = cardMayCount;
        }

        /** One leaderboard row: who found red bags and how much they won in all (points). */
        public static class CardRankInfosBean {
            /**
             * Avatar link and nickname are kept as strings; point is a whole-number total.
             */
            private String headimg;
            private String nickname;
            private int point;

            public String getHeadimg() {
                return headimg;
            }

            public void setHeadimg(String headimg) {
                this.headimg = headimg;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public int getPoint() {
                return point;
            }

            public void setPoint(int point) {
                this.point = point;
            }
        }
    }
}
