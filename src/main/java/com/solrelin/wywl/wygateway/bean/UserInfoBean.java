package com.solrelin.wywl.wygateway.bean;

/**
 * Current user reply, also cached as JSON under "userinfo".
 */
public class UserInfoBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The user's profile; id is kept as a String (stored under "userid").
     */
    public static class DataBean {

        private String id;
        private String pwd;
        private String imgurl;
        private String nickname;
        private String phone;
        private WeixinBean weixin;
        private WeiboBean weibo;

        public String getId() {
            return id;
        }

        public String getPwd() {
            return pwd;
        }

        public String getImgurl() {
            return imgurl;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPhone() {
            return phone;
        }

        public WeixinBean getWeixin() {
            return weixin;
        }

        public WeiboBean getWeibo() {
            return weibo;
        }

        /**
         * Bound WeChat account; only its presence is checked.
         */
        public static class WeixinBean {
        }

        /**
         * Bound Weibo account; only its presence is checked.
         */
        public static class WeiboBean {
        }
    }
}
