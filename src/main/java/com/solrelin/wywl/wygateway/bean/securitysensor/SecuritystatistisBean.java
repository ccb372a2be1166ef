/*
 * Holds a security statistics summary. A status envelope of code, error code, message, paging
 * counters and a unixtsms value wraps a DataBean. That DataBean holds alarm and fault counts with
 * matching percentages, a count of safeguard days, one SecurityEvaluationBean with a score,
 * conclusion and time, and a list of SensorStateBean entries giving each group's safe flag and
 * state text. Every class is a plain holder: values are stored exactly as set, and no count,
 * percentage or conclusion is derived here.
 */
package com.solrelin.wywl.wygateway.bean.securitysensor;

import java.util.List;

public class SecuritystatistisBean {


    /**
     * data : {"alarmCount":10,"alarmDeviceCount":5,"alarmDevicePercent":50,"alarmPercent":100,"faultCount":10,"faultDeviceCount":5,"faultDevicePercent":50,"faultPercent":100,"safeguardDays":100,"securityEvaluation":{"score":0,"scoreConclusion":"安全","time":"2019/10/15 12:55:22"},"sensorState":[{"groupName":"[威海]啊啊","safe":true,"state":"Safeguards"},{"groupName":"[威海]啊啊2","safe":true,"state":"Safeguards"},{"groupName":"[威海]啊啊3","safe":true,"state":"Safeguards"},{"groupName":"[威海]啊啊4","safe":true,"state":"Safeguards"},{"groupName":"[威海]啊啊5","safe":true,"state":"Safeguards"},{"groupName":"[威海]啊啊6","safe":true,"state":"Safeguards"},{"groupName":"[威海]啊啊7","safe":true,"state":"Safeguards"},{"groupName":"[威海]啊啊8","safe":true,"state":"Safeguards"},{"groupName":"[威海]啊啊9","safe":true,"state":"Safeguards"},{"groupName":"[威海]啊啊10","safe":true,"state":"Safeguards"}]}
     */
    private int code;
    private int current;
    /**
     * Null until setData is called, so reading alarm counts through getData fails on a bean that
     * was never filled.
     */
    private DataBean data;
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

    public void setData(DataBean data) {
        this.data = data;
    }
    /**
     * Percentages are whole ints, so 50 stands for fifty percent as in the sample, and fractions
     * cannot be held.
     */
    public static class DataBean {
        /**
         * alarmCount : 10
         * alarmDeviceCount : 5
         * alarmDevicePercent : 50
         * alarmPercent : 100
         * faultCount : 10
         * faultDeviceCount : 5
         * faultDevicePercent : 50
         * faultPercent : 100
         * safeguardDays : 100
         * securityEvaluation : {"score":0,"scoreConclusion":"安全","time":"2019/10/15 12:55:22"}
         * sensorState : [{"groupName":"[威海]啊啊","safe":true,"state":"Safeguards"},{"groupName":"[威海]啊啊2","safe":true,"state":"Safeguards"},{"groupName":"[威海]啊啊3","safe":true,"state":"Safeguards"},{"groupName":"[威海]啊啊4","safe":true,"state":"Safeguards"},{"groupName":"[威海]啊啊5","safe":true,"state":"Safeguards"},{"groupName":"[威海]啊啊6","safe":true,"state":"Safeguards"},{"groupName":"[威海]啊啊7","safe":true,"state":"Safeguards"},{"groupName":"[威海]啊啊8","safe":true,"state":"Safeguards"},{"groupName":"[威海]啊啊9","safe":true,"state":"Safeguards"},{"groupName":"[威海]啊啊10","safe":true,"state":"Safeguards"}]
         */

        private int alarmCount;  //安全警情数，返回安全警情数
        private int alarmDeviceCount;//警情设备数 返回警情数
        private int alarmDevicePercent; // 警情设备的百分比   返回警情百分比
        private int alarmPercent;//安全警情的百分比  返回警情百分比
        private int faultCount; //安全故障数  设备异常数
        private int faultDeviceCount; //故障设备数（设备总数）
        private int faultDevicePercent;//故障设备的百分比
        private int faultPercent;  //故障警情百分比
        /**
         * A count of whole days as an int; the sample carries 100.
         */
        private int safeguardDays; //安全防护天数
        /**
         * Null unless setSecurityEvaluation is called; its score and time are kept as given.
         */
        private SecurityEvaluationBean securityEvaluation;
        /**
         * List stored and returned by reference, with one entry per group in the sample; null
         * until set.
         */
        private List<SensorStateBean> sensorState;

        /**
         * Setters store counts and percentages independently, so a percentage can disagree with
         * its counts.
         */
        public void setAlarmCount(int alarmCount) {
            this.alarmCount = alarmCount;
        }

        public void setAlarmDeviceCount(int alarmDeviceCount) {
            this.alarmDeviceCount = alarmDeviceCount;
        }

        public void setAlarmDevicePercent(int alarmDevicePercent) {
            this.alarmDevicePercent = alarmDevicePercent;
        }

        public void setAlarmPercent(int alarmPercent) {
            this.alarmPercent = alarmPercent;
        }

        public void setFaultCount(int faultCount) {
            this.faultCount = faultCount;
        }

        public void setFaultDeviceCount(int faultDeviceCount) {
            this.faultDeviceCount = faultDeviceCount;
        }

        public void setFaultDevicePercent(int faultDevicePercent) {
            this.faultDevicePercent = faultDevicePercent;
        }

        public void setFaultPercent(int faultPercent) {
            this.faultPercent = faultPercent;
        }

        public void setSafeguardDays(int safeguardDays) {
            this.safeguardDays = safeguardDays;
        }

        public void setSecurityEvaluation(SecurityEvaluationBean securityEvaluation) {
            this.securityEvaluation = securityEvaluation;
        }

        public void setSensorState(List<SensorStateBean> sensorState) {
            this.sensorState = sensorState;
        }

        /**
         * Returns 0 for a count that was never set, the same value as a real zero count.
         */
        public int getAlarmCount() {
            return alarmCount;
        }

        public int getAlarmDeviceCount() {
            return alarmDeviceCount;
        }

        public int getAlarmDevicePercent() {
            return alarmDevicePercent;
        }

        public int getAlarmPercent() {
            return alarmPercent;
        }

        public int getFaultCount() {
            return faultCount;
        }

        public int getFaultDeviceCount() {
            return faultDeviceCount;
        }

        public int getFaultDevicePercent() {
            return faultDevicePercent;
        }

        public int getFaultPercent() {
            return faultPercent;
        }

        public int getSafeguardDays() {
            return safeguardDays;
        }

        public SecurityEvaluationBean getSecurityEvaluation() {
            return securityEvaluation;
        }

        public List<SensorStateBean> getSensorState() {
            return sensorState;
        }

        /**
         * Evaluation snapshot with its own time text. The sample pairs score 0 with the conclusion
         * 安全, but nothing in this class links the two.
         */
        public static class SecurityEvaluationBean {
            /**
             * score : 0
             * scoreConclusion : 安全
             * time : 2019/10/15 12:55:22
             */

            private int score;
            private String scoreConclusion;
            /**
             * In the sample, time is text of the form yyyy/MM/dd HH:mm:ss, and it is never parsed.
             */
            private String time;

            public void setScore(int score) {
                this.score = score;
            }

            public void setScoreConclusion(String scoreConclusion) {
                this.scoreConclusion = scoreConclusion;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public int getScore() {
                return score;
            }

            public String getScoreConclusion() {
                return scoreConclusion;
            }

            public String getTime() {
                return time;
            }
        }

        /**
         * One group's state: safe stays false until set, and state is free text, Safeguards in the
         * sample.
         */
        public static class SensorStateBean {
            /**
             * groupName : [威海]啊啊
             * safe : true  是否安全
             * state : Safeguards  布防状态AF
             */

            private String groupName;
            private boolean safe;
            private String state;

            public void setGroupName(String groupName) {
                this.groupName = groupName;
            }

            public void setSafe(boolean safe) {
                this.safe = safe;
            }

            public void setState(String state) {
                this.state = state;
            }

            public String getGroupName() {
                return groupName;
            }

            /**
             * Returns the stored flag only; it is not computed from state.
             */
            public boolean isSafe() {
                return safe;
            }

            public String getState() {
                return state;
            }
        }
    }
}
