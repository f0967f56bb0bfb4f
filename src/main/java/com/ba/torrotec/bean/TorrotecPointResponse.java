/*
 * Nests the friendShake/get result in data: an int shareType, share content reused from
 * HomeDataResponse's share item type, and a TorroTecInfoBean whose only field is the bag amount in
 * point. Reading the amount goes through data, then torroTecInfo, then getPoint, and either of the
 * first two is null if it was never set.
 */
package com.ba.torrotec.bean;

import com.ba.torrotec.base.ApiError;

/** friendShake/get: the amount of the bag and how it must be shared before it is picked. */
public class TorrotecPointResponse extends ApiError {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * A plain int whose codes are not defined in this class; an unset value stays 0.
         */
        private int shareType;
        private HomeDataResponse.DataBean.ShareItem.ShareInfoBean shareInfo;
        private TorroTecInfoBean torroTecInfo;

        public int getShareType() {
            return shareType;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public HomeDataResponse.DataBean.ShareItem.ShareInfoBean getShareInfo() {
            return shareInfo;
        }

        public void setShareInfo(HomeDataResponse.DataBean.ShareItem.ShareInfoBean shareInfo) {
            this.shareInfo = shareInfo;
        }

        public TorroTecInfoBean getTorroTecInfo() {
            return torroTecInfo;
        }

        public void setTorroTecInfo(TorroTecInfoBean torroTecInfo) {
            this.torroTecInfo = torroTecInfo;
        }

        public static class TorroTecInfoBean {
            /**
             * Amount of the bag, in points, as an int.
             */
            private int point;

            public int getPoint() {
                return point;
            }

            public void setPoint(int point) {
                this.point = point;
            }
        }
    }
}
