/*
 * data carries the round's key and a list of CardParamsInfosBean, one per swap step. Each step
 * gives a minCount to maxCount range of swaps and cardTimes, the time one swap takes. Nothing here
 * checks that minCount is no more than maxCount or that the list is non-empty.
 */
package com.ba.torrotec.bean.response;

import com.ba.torrotec.base.BaseResponse;

import java.util.List;

/**
 * card/find: the round's key and one entry per swap step (how many swaps, how long each takes).
 */
public class LuckFindResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Stored as an opaque String; this class does not parse or check it.
         */
        private String key;
        private List<CardParamsInfosBean> cardParamsInfos;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public List<CardParamsInfosBean> getCardParamsInfos() {
            return cardParamsInfos;
        }

        public void setCardParamsInfos(List<CardParamsInfosBean> cardParamsInfos) {
            this.cardParamsInfos = cardParamsInfos;
        }

        public static class CardParamsInfosBean {
            /**
             * With minCount 3, maxCount 5 and cardTimes 200, a step runs 3 to 5 swaps, which takes
             * 600 to 1000 ms.
             */
            private int minCount;
            private int maxCount;
            /** Duration of one swap, ms. */
            private int cardTimes;

            public int getMinCount() {
                return minCount;
            }

            public void setMinCount(int minCount) {
                this.minCount = minCount;
            }

            public int getMaxCount() {
                return maxCount;
            }

            public void setMaxCount(int maxCount) {
                this.maxCount = maxCount;
            }

            public int getCardTimes() {
                return cardTimes;
            }

            public void setCardTimes(int cardTimes) {
                this.cardTimes = cardTimes;
            }
        }
    }
}
