/*
 * Holds the user profile payload returned by the server. UserInfoBean wraps it with the code and
 * message fields inherited from BaseResponse, and nests three levels: DataBean carries
 * account-wide values, and points to one NotifyInfo and one UserDataInfoBean. All the classes here
 * are plain mutable beans with a getter/setter pair per field, so a bean-style JSON mapper can
 * fill them and callers read them back. No class validates or derives anything.
 */
package com.ba.torrotec.bean;

import com.ba.torrotec.base.BaseResponse;

/**
 * Callers should check the inherited code before reading data; data is left null by anything that
 * never calls setData.
 */
public class UserInfoBean extends BaseResponse {

    /**
     * Single payload object; every nested value is reached through it, so a null here means no
     * profile fields at all.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Top-level profile payload. Since bean mappers bind through the getter/setter pairs, renaming
     * a pair changes the property it binds to even if the private field name stays the same.
     */
    public static class DataBean {

        private String adUrl;
        /**
         * Declared as a boxed Long, unlike the int fields, so it can be null when never set;
         * unboxing it into a long on such an object throws NullPointerException.
         */
        private Long expire;
        /**
         * Primitive ints such as this one default to 0 when never set, so 0 cannot be told apart
         * from an absent value.
         */
        private int limitPoint;
        private int mayCoin;
        /**
         * Nested notice object; stays null unless setNotifyInfo is called, so check for null
         * before reading its content, title or image.
         */
        private NotifyInfo notifyInfo;
        private String qqNumber;
        private String qrCode;
        private String shareUrl;
        /**
         * Per-user account details live here rather than in DataBean itself; a null value means
         * none of the point or status fields below can be read.
         */
        private UserDataInfoBean userDataInfo;
        private String weixinCode;
        private String weixinNumber;
        private String signAdIcon;

        /**
         * Reads the noviceStatus field declared further down; Java lets members appear in any
         * order, so its place after the accessors has no effect.
         */
        public int getNoviceStatus() {
            return noviceStatus;
        }

        public void setNoviceStatus(int noviceStatus) {
            this.noviceStatus = noviceStatus;
        }

        private int noviceStatus;

        public String getSignAdIcon() {
            return signAdIcon;
        }

        public void setSignAdIcon(String signAdIcon) {
            this.signAdIcon = signAdIcon;
        }

        /**
         * Reads signAdUrl, which is declared below its accessors; like every String here it is
         * null until set.
         */
        public String getSignAdUrl() {
            return signAdUrl;
        }

        public void setSignAdUrl(String signAdUrl) {
            this.signAdUrl = signAdUrl;
        }

        private String signAdUrl;


        public NotifyInfo getNotifyInfo() {
            return notifyInfo;
        }

        public void setNotifyInfo(NotifyInfo notifyInfo) {
            this.notifyInfo = notifyInfo;
        }

        /**
         * One notice attached to the profile: text content, a creation timestamp, an id, an image
         * reference, a title and an int type, with no rules tying them together.
         */
        public static class NotifyInfo{

            private String content;
            /**
             * A primitive long, so an unset value reads as 0 rather than null; this class does no
             * conversion or formatting of it.
             */
            private long createTime;
            private int id;
            private String img;
            private String title;
            /**
             * Raw int kind code; nothing in this class maps its values to meanings, so any
             * handling per value lives in calling code.
             */
            private int type;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }
        }


        public Long getExpire() {
            return expire;
        }

        public void setExpire(Long expire) {
            this.expire = expire;
        }

        public int getLimitPoint() {
            return limitPoint;
        }

        public void setLimitPoint(int limitPoint) {
            this.limitPoint = limitPoint;
        }

        public String getAdUrl() {
            return adUrl;
        }

        public void setAdUrl(String adUrl) {
            this.adUrl = adUrl;
        }

        public int getMayCoin() {
            return mayCoin;
        }

        public void setMayCoin(int mayCoin) {
            this.mayCoin = mayCoin;
        }

        public String getQqNumber() {
            return qqNumber;
        }

        public void setQqNumber(String qqNumber) {
            this.qqNumber = qqNumber;
        }

        public String getQrCode() {
            return qrCode;
        }

        public void setQrCode(String qrCode) {
            this.qrCode = qrCode;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public UserDataInfoBean getUserDataInfo() {
            return userDataInfo;
        }

        public void setUserDataInfo(UserDataInfoBean userDataInfo) {
            this.userDataInfo = userDataInfo;
        }

        public String getWeixinCode() {
            return weixinCode;
        }

        public void setWeixinCode(String weixinCode) {
            this.weixinCode = weixinCode;
        }

        public String getWeixinNumber() {
            return weixinNumber;
        }

        public void setWeixinNumber(String weixinNumber) {
            this.weixinNumber = weixinNumber;
        }




        /**
         * Account-level user record: identity fields (userId, nickname, headimg), Alipay and
         * Weixin account fields and several int point counters. The class stores them
         * independently and never recomputes totals from the parts.
         */
        public static class UserDataInfoBean {

            private String alipayAccount;
            private int alipayPoint;
            /**
             * Unset reads as 0; the status values carry no meaning inside this class.
             */
            private int alipayStatus;
            private String alipayUsername;
            private String headimg;
            private int mayPoint;
            private String nickname;
            private int payPoint;
            /**
             * Stored as sent; it is never checked against or computed from the other point fields.
             */
            private int totalPoint;
            /**
             * Kept as a String, unlike the int counters, so an identifier with leading zeros or a
             * non-numeric one survives unchanged.
             */
            private String userId;
            private int weixinPoint;
            private int weixinStatus;
            /**
             * taskPoint and taskTotalPoint are independent ints; no code here keeps taskPoint at
             * or below taskTotalPoint.
             */
            private int taskPoint;
            private int taskTotalPoint;

            public int getTaskTotalPoint() {
                return taskTotalPoint;
            }

            public void setTaskTotalPoint(int taskTotalPoint) {
                this.taskTotalPoint = taskTotalPoint;
            }

            public int getTaskPoint() {
                return taskPoint;
            }

            public void setTaskPoint(int taskPoint) {
                this.taskPoint = taskPoint;
            }

            public String getAlipayAccount() {
                return alipayAccount;
            }

            public void setAlipayAccount(String alipayAccount) {
                this.alipayAccount = alipayAccount;
            }

            public int getAlipayPoint() {
                return alipayPoint;
            }

            public void setAlipayPoint(int alipayPoint) {
                this.alipayPoint = alipayPoint;
            }

            public int getAlipayStatus() {
                return alipayStatus;
            }

            public void setAlipayStatus(int alipayStatus) {
                this.alipayStatus = alipayStatus;
            }

            public String getAlipayUsername() {
                return alipayUsername;
            }

            public void setAlipayUsername(String alipayUsername) {
                this.alipayUsername = alipayUsername;
            }

            public String getHeadimg() {
                return headimg;
            }

            public void setHeadimg(String headimg) {
                this.headimg = headimg;
            }

            public int getMayPoint() {
                return mayPoint;
            }

            public void setMayPoint(int mayPoint) {
                this.mayPoint = mayPoint;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public int getPayPoint() {
                return payPoint;
            }

            public void setPayPoint(int payPoint) {
                this.payPoint = payPoint;
            }

            public int getTotalPoint() {
                return totalPoint;
            }

            public void setTotalPoint(int totalPoint) {
                this.totalPoint = totalPoint;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public int getWeixinPoint() {
                return weixinPoint;
            }

            public void setWeixinPoint(int weixinPoint) {
                this.weixinPoint = weixinPoint;
            }

            public int getWeixinStatus() {
                return weixinStatus;
            }

            public void setWeixinStatus(int weixinStatus) {
                this.weixinStatus = weixinStatus;
            }
        }
    }
}
