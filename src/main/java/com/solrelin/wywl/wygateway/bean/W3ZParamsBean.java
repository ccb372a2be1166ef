/*
 * Groups settings into an int operator and three nested holders. BackupBean holds three ints,
 * SwitchOnBean holds two booleans and two ints, and freeList holds FreeListBean entries, each with
 * an index, an enable flag and start and end time strings. Every member is a bare getter or
 * setter, so there are no defaults beyond Java's (0, false, null), no range checks and no link
 * between the nested objects. A caller that reads backup, switchOn or freeList before they are set
 * gets null.
 */
package com.solrelin.wywl.wygateway.bean;

import java.util.List;

public class W3ZParamsBean {

    private BackupBean backup;
    private int operator;
    private SwitchOnBean switchOn;
    /**
     * Each entry carries its own index field. List order and index values are independent, and
     * nothing here keeps them in step or rejects duplicates.
     */
    private List<FreeListBean> freeList;

    public BackupBean getBackup() {
        return backup;
    }

    public int getOperator() {
        return operator;
    }

    public SwitchOnBean getSwitchOn() {
        return switchOn;
    }

    public List<FreeListBean> getFreeList() {
        return freeList;
    }

    public void setBackup(BackupBean backup) {
        this.backup = backup;
    }

    public void setOperator(int operator) {
        this.operator = operator;
    }

    public void setSwitchOn(SwitchOnBean switchOn) {
        this.switchOn = switchOn;
    }

    public void setFreeList(List<FreeListBean> freeList) {
        this.freeList = freeList;
    }

    public static class BackupBean {

        private int backupEngy;
        private int backupTime;
        private int backupVolt;

        public int getBackupEngy() {
            return backupEngy;
        }

        public int getBackupTime() {
            return backupTime;
        }

        public int getBackupVolt() {
            return backupVolt;
        }

        public void setBackupEngy(int backupEngy) {
            this.backupEngy = backupEngy;
        }

        public void setBackupTime(int backupTime) {
            this.backupTime = backupTime;
        }

        public void setBackupVolt(int backupVolt) {
            this.backupVolt = backupVolt;
        }
    }

    public static class SwitchOnBean {

        private boolean enablePurchase;
        private int handMode;
        /**
         * This boolean has the same name as the enclosing W3ZParamsBean field switchOn, but it is
         * a separate value inside this nested object.
         */
        private boolean switchOn;
        private int temporaryUp;

        public boolean isEnablePurchase() {
            return enablePurchase;
        }

        public int getHandMode() {
            return handMode;
        }

        public boolean isSwitchOn() {
            return switchOn;
        }

        public int getTemporaryUp() {
            return temporaryUp;
        }

        public void setEnablePurchase(boolean enablePurchase) {
            this.enablePurchase = enablePurchase;
        }

        public void setHandMode(int handMode) {
            this.handMode = handMode;
        }

        public void setSwitchOn(boolean switchOn) {
            this.switchOn = switchOn;
        }

        public void setTemporaryUp(int temporaryUp) {
            this.temporaryUp = temporaryUp;
        }
    }

    public static class FreeListBean {

        /**
         * Start and end times are plain strings that nothing compares, so an end before the start
         * is stored as given.
         */
        private String endTime;
        private boolean freeEnable;
        private int index;
        private String startTime;

        public String getEndTime() {
            return endTime;
        }

        public boolean isFreeEnable() {
            return freeEnable;
        }

        public int getIndex() {
            return index;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setFreeEnable(boolean freeEnable) {
            this.freeEnable = freeEnable;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }
    }
}
