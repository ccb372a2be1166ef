package com.solrelin.wywl.wygateway.bean;

/**
 * Latest app release offered by the server.
 */
public class AppVersion {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Release details; updateStyle is compared with the installed version code.
     */
    public static class DataBean {

        private int versionNum;
        private String versionName;
        private String updateInfo;
        private int updateStyle;
        private String downloadUrl;

        public int getVersionNum() {
            return versionNum;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getUpdateInfo() {
            return updateInfo;
        }

        public int getUpdateStyle() {
            return updateStyle;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }
    }
}
