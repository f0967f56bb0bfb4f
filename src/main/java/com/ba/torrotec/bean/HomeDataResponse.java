/*
 * Answer bean for homeShake/data, filled by fastjson through these getters and setters. It extends
 * no base class, so code and msg are not kept. Everything sits under data, which nests the user,
 * the point balance, banner and exit-banner fields, share entries, exchange point lists and
 * per-channel rate tables. Each nested type is static so it can be built without an outer
 * instance, and a missing key leaves its field at null or 0.
 */
package com.ba.torrotec.bean;

import java.util.List;

/** homeShake/data: the hub's user, balance, banners, exchange tiers, share texts and the offer walls' point rates. */
public class HomeDataResponse {
    /**
     * Null when the answer has no data key; getData then returns null.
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
         * User and point blocks are objects of their own, so either can be null while the other is
         * set.
         */
        private UserInfoBean userInfo;
        private PointInfoBean pointInfo;
        /**
         * The main banner: icon and link as strings, a type code as an int and extra text in
         * bannerInfo, each copied as sent.
         */
        private String bannerIcon;
        private String bannerUrl;
        private int bannerType;
        private String bannerInfo;
        /**
         * A second banner with its own icon and link; exitFlag is a separate int, and these fields
         * only hold values, nothing here decides when to show them.
         */
        private String exitBannerIcon;
        private String exitBannerUrl;
        private int exitFlag;
        /**
         * This top-level shareType is separate from the shareType inside each ShareItem; the two
         * are read independently.
         */
        private int shareType;
        /**
         * Count as sent; 0 when missing.
         */
        private int redbagCount;
        /**
         * Share entries in server order, each pairing a share type with its content.
         */
        private List<ShareItem> shareInfoWraps;
        /**
         * A second list of share contents, flat rather than wrapped like shareInfoWraps.
         */
        private List<MultShareInfosBean> multShareInfos;
        /**
         * Two separate integer lists read as sent; pairing them by index relies on the server
         * sending equal lengths.
         */
        private List<Integer> orderPlusPoint;
        private List<Integer> orderPlusPointType;
        /**
         * One rate table per channel type.
         */
        private List<ChannelRatioInfosBean> channelRatioInfos;

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(UserInfoBean userInfo) {
            this.userInfo = userInfo;
        }

        public PointInfoBean getPointInfo() {
            return pointInfo;
        }

        public void setPointInfo(PointInfoBean pointInfo) {
            this.pointInfo = pointInfo;
        }

        public String getBannerIcon() {
            return bannerIcon;
        }

        public void setBannerIcon(String bannerIcon) {
            this.bannerIcon = bannerIcon;
        }

        public String getBannerUrl() {
            return bannerUrl;
        }

        public void setBannerUrl(String bannerUrl) {
            this.bannerUrl = bannerUrl;
        }

        public int getBannerType() {
            return bannerType;
        }

        public void setBannerType(int bannerType) {
            this.bannerType = bannerType;
        }

        public String getBannerInfo() {
            return bannerInfo;
        }

        public void setBannerInfo(String bannerInfo) {
            this.bannerInfo = bannerInfo;
        }

        public String getExitBannerIcon() {
            return exitBannerIcon;
        }

        public void setExitBannerIcon(String exitBannerIcon) {
            this.exitBannerIcon = exitBannerIcon;
        }

        public String getExitBannerUrl() {
            return exitBannerUrl;
        }

        public void setExitBannerUrl(String exitBannerUrl) {
            this.exitBannerUrl = exitBannerUrl;
        }

        public int getExitFlag() {
            return exitFlag;
        }

        public void setExitFlag(int exitFlag) {
            this.exitFlag = exitFlag;
        }

        public int getShareType() {
            return shareType;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public int getRedbagCount() {
            return redbagCount;
        }

        public void setRedbagCount(int redbagCount) {
            this.redbagCount = redbagCount;
        }

        public List<ShareItem> getShareInfoWraps() {
            return shareInfoWraps;
        }

        public void setShareInfoWraps(List<ShareItem> shareInfoWraps) {
            this.shareInfoWraps = shareInfoWraps;
        }

        public List<MultShareInfosBean> getMultShareInfos() {
            return multShareInfos;
        }

        public void setMultShareInfos(List<MultShareInfosBean> multShareInfos) {
            this.multShareInfos = multShareInfos;
        }

        public List<Integer> getOrderPlusPoint() {
            return orderPlusPoint;
        }

        public void setOrderPlusPoint(List<Integer> orderPlusPoint) {
            this.orderPlusPoint = orderPlusPoint;
        }

        public List<Integer> getOrderPlusPointType() {
            return orderPlusPointType;
        }

        public void setOrderPlusPointType(List<Integer> orderPlusPointType) {
            this.orderPlusPointType = orderPlusPointType;
        }

        public List<ChannelRatioInfosBean> getChannelRatioInfos() {
            return channelRatioInfos;
        }

        public void setChannelRatioInfos(List<ChannelRatioInfosBean> channelRatioInfos) {
            this.channelRatioInfos = channelRatioInfos;
        }

        public static class UserInfoBean {
            /**
             * An int, so it holds ids up to 2,147,483,647.
             */
            private int userId;
            /**
             * Display name as sent.
             */
            private String nickname;

            public int getUserId() {
                return userId;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }
        }

        public static class PointInfoBean {
            /**
             * Balance in whole points; 0 when the key is missing.
             */
            private int mayPoint;

            public int getMayPoint() {
                return mayPoint;
            }

            public void setMayPoint(int mayPoint) {
                this.mayPoint = mayPoint;
            }
        }

        /**
         * One share entry: its type code and the content to share under it.
         */
        public static class ShareItem {
            private int shareType;
            /**
             * Null when the entry has no shareInfo object.
             */
            private ShareInfoBean shareInfo;

            public int getShareType() {
                return shareType;
            }

            public void setShareType(int shareType) {
                this.shareType = shareType;
            }

            public ShareInfoBean getShareInfo() {
                return shareInfo;
            }

            public void setShareInfo(ShareInfoBean shareInfo) {
                this.shareInfo = shareInfo;
            }

            public static class ShareInfoBean {
                /**
                 * type is a code as sent; x and y are whole numbers, 0 when missing.
                 */
                private int type;
                private int x;
                private int y;
                /**
                 * Link, image and texts are kept as strings exactly as sent.
                 */
                private String url;
                private String icon;
                private String title;
                private String descript;

                public int getType() {
                    return type;
                }

                public void setType(int type) {
                    this.type = type;
                }

                public int getX() {
                    return x;
                }

                public void setX(int x) {
                    this.x = x;
                }

                public int getY() {
                    return y;
                }

                public void setY(int y) {
                    this.y = y;
                }

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public String getIcon() {
                    return icon;
                }

                public void setIcon(String icon) {
                    this.icon = icon;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getDescript() {
                    return descript;
                }

                public void setDescript(String descript) {
                    this.descript = descript;
                }
            }
        }

        /**
         * A flat share entry: a type code with title, description, icon and link, the same text
         * fields as ShareInfoBean but without x and y.
         */
        public static class MultShareInfosBean {
            private int type;
            private String title;
            private String descript;
            private String icon;
            private String url;

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getDescript() {
                return descript;
            }

            public void setDescript(String descript) {
                this.descript = descript;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * One channel's rate table: the channel type, a list of rate bands and a separate default
         * band, each optional.
         */
        public static class ChannelRatioInfosBean {
            private int type;
            private List<RatioInfosBean> ratioInfos;
            /**
             * Held apart from ratioInfos, so it is its own object rather than an entry of the
             * list.
             */
            private RatioInfosBean defaultRatioInfo;

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            /**
             * Bands in server order; null when absent.
             */
            public List<RatioInfosBean> getRatioInfos() {
                return ratioInfos;
            }

            public void setRatioInfos(List<RatioInfosBean> ratioInfos) {
                this.ratioInfos = ratioInfos;
            }

            public RatioInfosBean getDefaultRatioInfo() {
                return defaultRatioInfo;
            }

            public void setDefaultRatioInfo(RatioInfosBean defaultRatioInfo) {
                this.defaultRatioInfo = defaultRatioInfo;
            }

            /**
             * One rate band: startPoint and endPoint as whole numbers, a float ratio and a point
             * value, each copied as sent.
             */
            public static class RatioInfosBean {
                /**
                 * Band type code, separate from the channel's type above.
                 */
                private int type;
                private int startPoint;
                private int endPoint;
                /**
                 * A float, so fractional rates such as 1.5 keep their fraction; a float holds
                 * about seven significant digits.
                 */
                private float ratio;
                /**
                 * Whole number, 0 when missing.
                 */
                private int point;

                public int getType() {
                    return type;
                }

                public void setType(int type) {
                    this.type = type;
                }

                public int getStartPoint() {
                    return startPoint;
                }

                public void setStartPoint(int startPoint) {
                    this.startPoint = startPoint;
                }

                public int getEndPoint() {
                    return endPoint;
                }

                public void setEndPoint(int endPoint) {
                    this.endPoint = endPoint;
                }

                public float getRatio() {
                    return ratio;
                }

                public void setRatio(float ratio) {
                    this.ratio = ratio;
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
}
