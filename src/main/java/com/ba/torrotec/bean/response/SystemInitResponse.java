/*
 * data bundles start-up settings: two long time values, two int page switches, five int flags,
 * three string lists and a VersionBean for the newest build. The class only carries values and
 * does no checks, so an unset int reads 0 and an unset list or object reads null. VersionBean
 * pairs an int code with a display name, size, description and url, plus coerce and a boxed
 * createTime.
 */
package com.ba.torrotec.bean.response;

import com.ba.torrotec.base.BaseResponse;

import java.util.List;

/**
 * system/init: the server time, page switches and flags, and the newest version.
 */
public class SystemInitResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * timestamp and time are both longs with no unit given here, and neither is derived from
         * the other in this class, so keep them apart.
         */
        private long timestamp;
        /**
         * torrotecPage and friendPage are int switches whose codes are not defined in this class;
         * an unset value stays 0.
         */
        private int torrotecPage;
        private int friendPage;
        private long time;
        /**
         * The five int flags from here through weiXin are plain ints whose meanings are not
         * defined in this class; each reads 0 when unset.
         */
        private int baiduFlag;
        private int sj360Flag;
        private int ppFlag;
        private int quitFlag;
        private int weiXin;
        /**
         * These three lists of strings are returned as stored, without copying; each is null when
         * never set, so check before iterating.
         */
        private List<String> friendLastClasses;
        private List<String> circleLastClasses;
        private List<String> packageNames;
        /**
         * Null when never set, so check version before reading code or url.
         */
        private VersionBean version;

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public int getTorrotecPage() {
            return torrotecPage;
        }

        public void setTorrotecPage(int torrotecPage) {
            this.torrotecPage = torrotecPage;
        }

        public int getFriendPage() {
            return friendPage;
        }

        public void setFriendPage(int friendPage) {
            this.friendPage = friendPage;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public int getBaiduFlag() {
            return baiduFlag;
        }

        public void setBaiduFlag(int baiduFlag) {
            this.baiduFlag = baiduFlag;
        }

        public int getSj360Flag() {
            return sj360Flag;
        }

        public void setSj360Flag(int sj360Flag) {
            this.sj360Flag = sj360Flag;
        }

        public int getPpFlag() {
            return ppFlag;
        }

        public void setPpFlag(int ppFlag) {
            this.ppFlag = ppFlag;
        }

        public int getQuitFlag() {
            return quitFlag;
        }

        public void setQuitFlag(int quitFlag) {
            this.quitFlag = quitFlag;
        }

        public int getWeiXin() {
            return weiXin;
        }

        public void setWeiXin(int weiXin) {
            this.weiXin = weiXin;
        }

        public List<String> getFriendLastClasses() {
            return friendLastClasses;
        }

        public void setFriendLastClasses(List<String> friendLastClasses) {
            this.friendLastClasses = friendLastClasses;
        }

        public List<String> getCircleLastClasses() {
            return circleLastClasses;
        }

        public void setCircleLastClasses(List<String> circleLastClasses) {
            this.circleLastClasses = circleLastClasses;
        }

        public List<String> getPackageNames() {
            return packageNames;
        }

        public void setPackageNames(List<String> packageNames) {
            this.packageNames = packageNames;
        }

        public VersionBean getVersion() {
            return version;
        }

        public void setVersion(VersionBean version) {
            this.version = version;
        }

        public static class VersionBean {
            /**
             * An int, so builds compare numerically: 12 is greater than 11, whereas a text
             * comparison of names like 1.10 and 1.9 would order them the other way.
             */
            private int code;
            /**
             * An int, not a boolean; its codes are not given here, and an unset value stays 0.
             */
            private int coerce;
            /**
             * A boxed Long, unlike the primitive long fields elsewhere, so it is null when never
             * set; unboxing that null into a long throws NullPointerException.
             */
            private Long createTime;
            private String name;
            /**
             * A String, so it can be shown as text but must be parsed before any arithmetic.
             */
            private String size;
            private String description;
            /**
             * A plain String with no format check.
             */
            private String url;

            public int getCode() {
                return code;
            }

            public void setCode(int code) {
                this.code = code;
            }

            public int getCoerce() {
                return coerce;
            }

            public void setCoerce(int coerce) {
                this.coerce = coerce;
            }

            public Long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(Long createTime) {
                this.createTime = createTime;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getSize() {
                return size;
            }

            public void setSize(String size) {
                this.size = size;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

        }
    }
}
