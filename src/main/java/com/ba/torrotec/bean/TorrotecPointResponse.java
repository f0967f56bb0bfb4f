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
        private int shareType;
        private ShareInfoBean shareInfo;
        private TorroTecInfoBean torroTecInfo;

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

        public TorroTecInfoBean getTorroTecInfo() {
            return torroTecInfo;
        }

        public void setTorroTecInfo(TorroTecInfoBean torroTecInfo) {
            this.torroTecInfo = torroTecInfo;
        }

        public static class ShareInfoBean {
            private int type;
            private int x;
            private int y;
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

        public static class TorroTecInfoBean {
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
