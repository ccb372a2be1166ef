/*
 * Carries a status envelope (code, current, errorcode, msg, total, unixtsms) and a list of
 * DataBean boxes. Each box records its own id, name and type, a parent box and a parent circuit
 * (each as an int id and as a name), a circuitCount, a checked flag and a list of CircuitListBean
 * entries. All members only read or write a single field, and no method derives one field from
 * another.
 */
package com.solrelin.wywl.wygateway.bean.electricbox;

import java.util.List;

public class BoxListBean {

    private int code;
    private int current;
    private String errorcode;
    private String msg;
    private int total;
    private long unixtsms;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public int getCurrent() {
        return current;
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

    public List<DataBean> getData() {
        return data;
    }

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

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Kept separately from circuitList. Nothing here makes circuitCount match
         * circuitList.size(), so the two can differ.
         */
        private int circuitCount;
        private int id;
        private String name;
        /**
         * Each parent reference is an int id plus a name string, and setting one does not update
         * the other. Callers that change a parent must set both.
         */
        private int parentBox;
        private String parentBoxName;
        private int parentCircuit;
        private String parentCircuitName;
        private int type;
        /**
         * The field is named isChecked while its accessors are isChecked and setChecked. A mapper
         * that binds by field name therefore uses the key isChecked, whereas one that binds by
         * bean accessors sees a property named checked.
         */
        private boolean isChecked;
        private List<CircuitListBean> circuitList;

        public int getCircuitCount() {
            return circuitCount;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getParentBox() {
            return parentBox;
        }

        public String getParentBoxName() {
            return parentBoxName;
        }

        public int getParentCircuit() {
            return parentCircuit;
        }

        public String getParentCircuitName() {
            return parentCircuitName;
        }

        public int getType() {
            return type;
        }

        public void setCircuitCount(int circuitCount) {
            this.circuitCount = circuitCount;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setParentBox(int parentBox) {
            this.parentBox = parentBox;
        }

        public void setParentBoxName(String parentBoxName) {
            this.parentBoxName = parentBoxName;
        }

        public void setParentCircuit(int parentCircuit) {
            this.parentCircuit = parentCircuit;
        }

        public void setParentCircuitName(String parentCircuitName) {
            this.parentCircuitName = parentCircuitName;
        }

        public void setType(int type) {
            this.type = type;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            // The parameter is named checked, so the bare name isChecked here refers to the field
            // and needs no this prefix.
            isChecked = checked;
        }

        public List<CircuitListBean> getCircuitList() {
            return circuitList;
        }

        public void setCircuitList(List<CircuitListBean> circuitList) {
            this.circuitList = circuitList;
        }
    }
}
