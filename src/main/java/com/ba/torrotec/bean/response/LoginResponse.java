/*
 * data nests the login outcome: an int status, the user id, the ticket, and a TokenInfoBean with
 * the API token and its expire value. A caller reads data, then tokenInfo, then getToken, and each
 * step is null if it was never set. The token lives only in this object.
 */
package com.ba.torrotec.bean.response;

import com.ba.torrotec.base.BaseResponse;

/**
 * system/lgnOrReg: new-or-returning status, the user id, the sign-in ticket and the API token.
 */
public class LoginResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * An int whose codes are not spelled out here; an unset value stays 0.
         */
        private int status;
        /**
         * A String here, while UserInviteInfo holds userId as an int, so comparing the two needs a
         * conversion.
         */
        private String userId;
        private String ticket;
        private TokenInfoBean tokenInfo;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getTicket() {
            return ticket;
        }

        public void setTicket(String ticket) {
            this.ticket = ticket;
        }

        public TokenInfoBean getTokenInfo() {
            return tokenInfo;
        }

        public void setTokenInfo(TokenInfoBean tokenInfo) {
            this.tokenInfo = tokenInfo;
        }

        public static class TokenInfoBean {
            private String token;
            /**
             * An int whose unit is not stated in this class; check the unit before deriving any
             * deadline from it.
             */
            private int expire;

            public String getToken() {
                return token;
            }

            public void setToken(String token) {
                this.token = token;
            }

            public int getExpire() {
                return expire;
            }

            public void setExpire(int expire) {
                this.expire = expire;
            }

        }
    }
}
