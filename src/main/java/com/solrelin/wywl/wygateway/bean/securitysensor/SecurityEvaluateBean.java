/*
 * Carries a scored security evaluation. An outer envelope of code, error code, message, paging
 * counters and a unixtsms value wraps one DataBean. That DataBean holds an overall score, a
 * conclusion text, a score and a count for each of six alarm categories, and a device count with
 * its own score. Every field is private and reached only through its getter and setter, with no
 * checks or derived values, so each read returns exactly what was last set.
 */
package com.solrelin.wywl.wygateway.bean.securitysensor;

public class SecurityEvaluateBean {

    /**
     * Primitive fields read 0 until set, so nothing here tells a missing value apart from a real
     * zero.
     */
    private int code;
    private int current;
    /**
     * Null until setData is called, so callers must check it before reading any score.
     */
    private DataBean data;
    /**
     * errorcode is text while code is an int; the class keeps them as separate values and never
     * converts one into the other.
     */
    private String errorcode;
    private String msg;
    private int total;
    /**
     * A long, unlike the int counters beside it, so values beyond the int range fit.
     */
    private long unixtsms;


    public void setCode(int code) {
        this.code = code;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setErrorcode(String errorcode) {
        this.errorcode = errorcode;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setUnixtsms(long unixtsms) {
        this.unixtsms = unixtsms;
    }

    public int getCode() {
        return code;
    }

    public int getCurrent() {
        return current;
    }

    public DataBean getData() {
        return data;
    }

    public String getErrorcode() {
        return errorcode;
    }

    public String getMsg() {
        return msg;
    }

    public int getTotal() {
        return total;
    }

    public long getUnixtsms() {
        return unixtsms;
    }

    /**
     * Each of the six categories pairs a score field with a count field of the same prefix; the
     * class computes neither one from the other.
     */
    public static class DataBean {

        private int score;
        /**
         * Free text kept beside the numeric score; nothing ties its wording to the score value.
         */
        private String scoreConclusion;
        private int louDianScore;//漏电报警评分
        private int dianNengScore;//电能报警评分
        private int duanLuScore;//短路报警评分
        private int wenDuScore;//温度报警评分
        private int guoZaiScore;//过载报警评分
        private int dianYaScore;//电压报警评分
        private int louDianCount;//漏电报警总数
        private int dianNengCount;//电能报警总数
        private int duanLuCount;//短路报警总数
        private int wenDuCount;//温度报警总数
        private int guoZaiCount;//过载报警总数
        private int dianYaCount;//电压报警总数
        /**
         * deviceCount and deviceScore follow the same pairing as the category fields; their
         * accessors sit at the end of the class.
         */
        private int deviceCount;//设备的总数量

        private int deviceScore;//设备总数的评分
        /**
         * Setters only assign, so negative or out-of-range scores are stored as given.
         */
        public void setScore(int score) {
            this.score = score;
        }

        public void setScoreConclusion(String scoreConclusion) {
            this.scoreConclusion = scoreConclusion;
        }

        public int getScore() {
            return score;
        }

        public String getScoreConclusion() {
            return scoreConclusion;
        }

        public void setLouDianScore(int louDianScore) {
            this.louDianScore = louDianScore;
        }

        public void setDianNengScore(int dianNengScore) {
            this.dianNengScore = dianNengScore;
        }

        public void setDuanLuScore(int duanLuScore) {
            this.duanLuScore = duanLuScore;
        }

        public void setWenDuScore(int wenDuScore) {
            this.wenDuScore = wenDuScore;
        }

        public void setGuoZaiScore(int guoZaiScore) {
            this.guoZaiScore = guoZaiScore;
        }

        public void setDianYaScore(int dianYaScore) {
            this.dianYaScore = dianYaScore;
        }

        public void setLouDianCount(int louDianCount) {
            this.louDianCount = louDianCount;
        }

        public void setDianNengCount(int dianNengCount) {
            this.dianNengCount = dianNengCount;
        }

        public void setDuanLuCount(int duanLuCount) {
            this.duanLuCount = duanLuCount;
        }

        public void setWenDuCount(int wenDuCount) {
            this.wenDuCount = wenDuCount;
        }

        public void setGuoZaiCount(int guoZaiCount) {
            this.guoZaiCount = guoZaiCount;
        }

        public void setDianYaCount(int dianYaCount) {
            this.dianYaCount = dianYaCount;
        }

        public int getLouDianScore() {
            return louDianScore;
        }

        public int getDianNengScore() {
            return dianNengScore;
        }

        public int getDuanLuScore() {
            return duanLuScore;
        }

        public int getWenDuScore() {
            return wenDuScore;
        }

        public int getGuoZaiScore() {
            return guoZaiScore;
        }

        public int getDianYaScore() {
            return dianYaScore;
        }

        public int getLouDianCount() {
            return louDianCount;
        }

        public int getDianNengCount() {
            return dianNengCount;
        }

        public int getDuanLuCount() {
            return duanLuCount;
        }

        public int getWenDuCount() {
            return wenDuCount;
        }

        public int getGuoZaiCount() {
            return guoZaiCount;
        }

        public int getDianYaCount() {
            return dianYaCount;
        }

        public int getDeviceCount() {
            return deviceCount;
        }

        public void setDeviceCount(int deviceCount) {
            this.deviceCount = deviceCount;
        }

        public int getDeviceScore() {
            return deviceScore;
        }

        public void setDeviceScore(int deviceScore) {
            this.deviceScore = deviceScore;
        }

    }
}
