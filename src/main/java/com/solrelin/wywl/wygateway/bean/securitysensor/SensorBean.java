/*
 * Holds a sensor list grouped by name. A status envelope of code, error code, message, paging
 * counters and a unixtsms value wraps a List of DataBean groups, each with a groupName and a List
 * of DeviceListBean devices. Each device carries its category, name, device number, icon file
 * name, room name, a safe flag and a state text. To reach a device, call getData(), then a group's
 * getDeviceList(), then the device's getters. Every level returns its stored reference, and no
 * field is checked or derived. The sample in the class comment holds nine groups of four to eight
 * devices.
 */
package com.solrelin.wywl.wygateway.bean.securitysensor;

import java.util.List;

public class SensorBean {
    /**
     * data : [{"deviceList":[{"category":"door","devName":"afsadfsad","devNo":"EUIP00080003","icon":"icon3.png","roomName":"roomName","safe":true,"state":""},{"category":"gas","devName":"haashdfj","devNo":"EUIP00080004","icon":"icon1.png","roomName":"roomName","safe":false,"state":""},{"category":"fireAlarm","devName":"fadsfsdf","devNo":"EUIP00080005","icon":"icon2.png","roomName":"roomName","safe":false,"state":""},{"category":"human","devName":"fdsafasdfsadf","devNo":"EUIP00080006","icon":"icon_1.png","roomName":"roomName","safe":false,"state":""},{"category":"door","devName":"asdfasdf","devNo":"EUIP00080007","icon":"icon3.png","roomName":"roomName","safe":false,"state":""},{"category":"gas","devName":"safads","devNo":"EUIP00080009","icon":"icon1.png","roomName":"roomName","safe":false,"state":""},{"category":"fireAlarm","devName":"asdfasdf","devNo":"EUIP000800010","icon":"icon2.png","roomName":"roomName","safe":false,"state":""},{"category":"human","devName":"asdfasdfs","devNo":"EUIP000800011","icon":"icon_1.png","roomName":"roomName","safe":false,"state":""}],"groupName":"[威海]啊啊"},{"deviceList":[{"category":"door","devName":"afsadfsad","devNo":"EUIP00080003","icon":"icon3.png","roomName":"roomName","safe":true,"state":""},{"category":"gas","devName":"haashdfj","devNo":"EUIP00080004","icon":"icon1.png","roomName":"roomName","safe":false,"state":""},{"category":"fireAlarm","devName":"fadsfsdf","devNo":"EUIP00080005","icon":"icon2.png","roomName":"roomName","safe":false,"state":""},{"category":"human","devName":"fdsafasdfsadf","devNo":"EUIP00080006","icon":"icon_1.png","roomName":"roomName","safe":false,"state":""}],"groupName":"[威海]啊啊2"},{"deviceList":[{"category":"door","devName":"afsadfsad","devNo":"EUIP00080003","icon":"icon3.png","roomName":"roomName","safe":true,"state":""},{"category":"gas","devName":"haashdfj","devNo":"EUIP00080004","icon":"icon1.png","roomName":"roomName","safe":false,"state":""},{"category":"fireAlarm","devName":"fadsfsdf","devNo":"EUIP00080005","icon":"icon2.png","roomName":"roomName","safe":false,"state":""},{"category":"human","devName":"fdsafasdfsadf","devNo":"EUIP00080006","icon":"icon_1.png","roomName":"roomName","safe":false,"state":""},{"category":"door","devName":"asdfasdf","devNo":"EUIP00080007","icon":"icon3.png","roomName":"roomName","safe":false,"state":""},{"category":"gas","devName":"safads","devNo":"EUIP00080009","icon":"icon1.png","roomName":"roomName","safe":false,"state":""}],"groupName":"[威海]啊啊3"},{"deviceList":[{"category":"door","devName":"afsadfsad","devNo":"EUIP00080003","icon":"icon3.png","roomName":"roomName","safe":true,"state":""},{"category":"gas","devName":"haashdfj","devNo":"EUIP00080004","icon":"icon1.png","roomName":"roomName","safe":false,"state":""},{"category":"fireAlarm","devName":"fadsfsdf","devNo":"EUIP00080005","icon":"icon2.png","roomName":"roomName","safe":false,"state":""},{"category":"human","devName":"fdsafasdfsadf","devNo":"EUIP00080006","icon":"icon_1.png","roomName":"roomName","safe":false,"state":""},{"category":"door","devName":"asdfasdf","devNo":"EUIP00080007","icon":"icon3.png","roomName":"roomName","safe":false,"state":""},{"category":"gas","devName":"safads","devNo":"EUIP00080009","icon":"icon1.png","roomName":"roomName","safe":false,"state":""},{"category":"fireAlarm","devName":"asdfasdf","devNo":"EUIP000800010","icon":"icon2.png","roomName":"roomName","safe":false,"state":""},{"category":"human","devName":"asdfasdfs","devNo":"EUIP000800011","icon":"icon_1.png","roomName":"roomName","safe":false,"state":""}],"groupName":"[威海]啊啊4"},{"deviceList":[{"category":"door","devName":"afsadfsad","devNo":"EUIP00080003","icon":"icon3.png","roomName":"roomName","safe":true,"state":""},{"category":"gas","devName":"haashdfj","devNo":"EUIP00080004","icon":"icon1.png","roomName":"roomName","safe":false,"state":""},{"category":"fireAlarm","devName":"fadsfsdf","devNo":"EUIP00080005","icon":"icon2.png","roomName":"roomName","safe":false,"state":""},{"category":"human","devName":"fdsafasdfsadf","devNo":"EUIP00080006","icon":"icon_1.png","roomName":"roomName","safe":false,"state":""},{"category":"door","devName":"asdfasdf","devNo":"EUIP00080007","icon":"icon3.png","roomName":"roomName","safe":false,"state":""},{"category":"gas","devName":"safads","devNo":"EUIP00080009","icon":"icon1.png","roomName":"roomName","safe":false,"state":""},{"category":"fireAlarm","devName":"asdfasdf","devNo":"EUIP000800010","icon":"icon2.png","roomName":"roomName","safe":false,"state":""},{"category":"human","devName":"asdfasdfs","devNo":"EUIP000800011","icon":"icon_1.png","roomName":"roomName","safe":false,"state":""}],"groupName":"[威海]啊啊5"},{"deviceList":[{"category":"door","devName":"afsadfsad","devNo":"EUIP00080003","icon":"icon3.png","roomName":"roomName","safe":true,"state":""},{"category":"gas","devName":"haashdfj","devNo":"EUIP00080004","icon":"icon1.png","roomName":"roomName","safe":false,"state":""},{"category":"fireAlarm","devName":"fadsfsdf","devNo":"EUIP00080005","icon":"icon2.png","roomName":"roomName","safe":false,"state":""},{"category":"human","devName":"fdsafasdfsadf","devNo":"EUIP00080006","icon":"icon_1.png","roomName":"roomName","safe":false,"state":""},{"category":"door","devName":"asdfasdf","devNo":"EUIP00080007","icon":"icon3.png","roomName":"roomName","safe":false,"state":""},{"category":"gas","devName":"safads","devNo":"EUIP00080009","icon":"icon1.png","roomName":"roomName","safe":false,"state":""},{"category":"fireAlarm","devName":"asdfasdf","devNo":"EUIP000800010","icon":"icon2.png","roomName":"roomName","safe":false,"state":""},{"category":"human","devName":"asdfasdfs","devNo":"EUIP000800011","icon":"icon_1.png","roomName":"roomName","safe":false,"state":""}],"groupName":"[威海]啊啊6"},{"deviceList":[{"category":"door","devName":"afsadfsad","devNo":"EUIP00080003","icon":"icon3.png","roomName":"roomName","safe":true,"state":""},{"category":"gas","devName":"haashdfj","devNo":"EUIP00080004","icon":"icon1.png","roomName":"roomName","safe":false,"state":""},{"category":"fireAlarm","devName":"fadsfsdf","devNo":"EUIP00080005","icon":"icon2.png","roomName":"roomName","safe":false,"state":""},{"category":"human","devName":"fdsafasdfsadf","devNo":"EUIP00080006","icon":"icon_1.png","roomName":"roomName","safe":false,"state":""},{"category":"door","devName":"asdfasdf","devNo":"EUIP00080007","icon":"icon3.png","roomName":"roomName","safe":false,"state":""},{"category":"gas","devName":"safads","devNo":"EUIP00080009","icon":"icon1.png","roomName":"roomName","safe":false,"state":""},{"category":"fireAlarm","devName":"asdfasdf","devNo":"EUIP000800010","icon":"icon2.png","roomName":"roomName","safe":false,"state":""},{"category":"human","devName":"asdfasdfs","devNo":"EUIP000800011","icon":"icon_1.png","roomName":"roomName","safe":false,"state":""}],"groupName":"[威海]啊啊7"},{"deviceList":[{"category":"door","devName":"afsadfsad","devNo":"EUIP00080003","icon":"icon3.png","roomName":"roomName","safe":true,"state":""},{"category":"gas","devName":"haashdfj","devNo":"EUIP00080004","icon":"icon1.png","roomName":"roomName","safe":false,"state":""},{"category":"fireAlarm","devName":"fadsfsdf","devNo":"EUIP00080005","icon":"icon2.png","roomName":"roomName","safe":false,"state":""},{"category":"human","devName":"fdsafasdfsadf","devNo":"EUIP00080006","icon":"icon_1.png","roomName":"roomName","safe":false,"state":""},{"category":"door","devName":"asdfasdf","devNo":"EUIP00080007","icon":"icon3.png","roomName":"roomName","safe":false,"state":""},{"category":"gas","devName":"safads","devNo":"EUIP00080009","icon":"icon1.png","roomName":"roomName","safe":false,"state":""},{"category":"fireAlarm","devName":"asdfasdf","devNo":"EUIP000800010","icon":"icon2.png","roomName":"roomName","safe":false,"state":""},{"category":"human","devName":"asdfasdfs","devNo":"EUIP000800011","icon":"icon_1.png","roomName":"roomName","safe":false,"state":""}],"groupName":"[威海]啊啊8"},{"deviceList":[{"category":"door","devName":"afsadfsad","devNo":"EUIP00080003","icon":"icon3.png","roomName":"roomName","safe":true,"state":""},{"category":"gas","devName":"haashdfj","devNo":"EUIP00080004","icon":"icon1.png","roomName":"roomName","safe":false,"state":""},{"category":"fireAlarm","devName":"fadsfsdf","devNo":"EUIP00080005","icon":"icon2.png","roomName":"roomName","safe":false,"state":""},{"category":"human","devName":"fdsafasdfsadf","devNo":"EUIP00080006","icon":"icon_1.png","roomName":"roomName","safe":false,"state":""},{"category":"door","devName":"asdfasdf","devNo":"EUIP00080007","icon":"icon3.png","roomName":"roomName","safe":false,"state":""},{"category":"gas","devName":"safads","devNo":"EUIP00080009","icon":"icon1.png","roomName":"roomName","safe":false,"state":""},{"category":"fireAlarm","devName":"asdfasdf","devNo":"EUIP000800010","icon":"icon2.png","roomName":"roomName","safe":false,"state":""},{"category":"human","devName":"asdfasdfs","devNo":"EUIP000800011","icon":"icon_1.png","roomName":"roomName","safe":false,"state":""}],"groupName":"[威海]啊啊9"}]
     */

    private int code;
    /**
     * current and total are plain ints; nothing compares total with the size of data.
     */
    private int current;
    private String errorcode;
    private String msg;
    private int total;
    /**
     * Stored as a long, so values past the int range fit, unlike the other counters.
     */
    private long unixtsms;
    /**
     * Null until setData is called. The same List object is returned by getData, so edits made
     * through it change this bean.
     */
    private List<DataBean> data;

    /**
     * Setters assign without checks, so a negative code or total is stored as given.
     */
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

    /**
     * Stores the caller's list without copying it, so later changes to that list appear here too.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Returns 0 when code was never set, the same as a real zero.
     */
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

    /**
     * May return null, so callers walking the groups must check before iterating.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * One named group. Groups keep the order of the list passed to setData, and nothing here sorts
     * them.
     */
    public static class DataBean {
        /**
         * deviceList : [{"category":"door","devName":"afsadfsad","devNo":"EUIP00080003","icon":"icon3.png","roomName":"roomName","safe":true,"state":""},{"category":"gas","devName":"haashdfj","devNo":"EUIP00080004","icon":"icon1.png","roomName":"roomName","safe":false,"state":""},{"category":"fireAlarm","devName":"fadsfsdf","devNo":"EUIP00080005","icon":"icon2.png","roomName":"roomName","safe":false,"state":""},{"category":"human","devName":"fdsafasdfsadf","devNo":"EUIP00080006","icon":"icon_1.png","roomName":"roomName","safe":false,"state":""},{"category":"door","devName":"asdfasdf","devNo":"EUIP00080007","icon":"icon3.png","roomName":"roomName","safe":false,"state":""},{"category":"gas","devName":"safads","devNo":"EUIP00080009","icon":"icon1.png","roomName":"roomName","safe":false,"state":""},{"category":"fireAlarm","devName":"asdfasdf","devNo":"EUIP000800010","icon":"icon2.png","roomName":"roomName","safe":false,"state":""},{"category":"human","devName":"asdfasdfs","devNo":"EUIP000800011","icon":"icon_1.png","roomName":"roomName","safe":false,"state":""}]
         * groupName : [威海]啊啊
         */

        private String groupName;
        /**
         * Null until setDeviceList is called; a null list and an empty list stay distinct, since
         * the class does not merge them.
         */
        private List<DeviceListBean> deviceList;
        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public void setDeviceList(List<DeviceListBean> deviceList) {
            this.deviceList = deviceList;
        }

        /**
         * Returns the group name as stored, or null if it was never set.
         */
        public String getGroupName() {
            return groupName;
        }

        /**
         * Returns the stored list itself. The sample repeats the same devNo values across groups,
         * and nothing here removes duplicates.
         */
        public List<DeviceListBean> getDeviceList() {
            return deviceList;
        }

        /**
         * One device entry; every field is null or false until its setter runs.
         */
        public static class DeviceListBean {
            /**
             * category : door
             * devName : afsadfsad
             * devNo : EUIP00080003
             * icon : icon3.png
             * roomName : roomName
             * safe : true
             * state :
             */

            private String category;
            private String devName;
            /**
             * Kept as text, so any leading zeros in a device number survive.
             */
            private String devNo;
            /**
             * An icon file name, such as icon3.png in the sample, not a loaded image.
             */
            private String icon;
            private String roomName;
            /**
             * Defaults to false, so a device whose flag was never set reads as not safe.
             */
            private boolean safe;
            /**
             * Free text, empty in every sample entry. It is separate from safe and does not affect
             * it.
             */
            private String state;

            /**
             * Accepts any text: the sample uses door, gas, fireAlarm and human, but no fixed set
             * is enforced.
             */
            public void setCategory(String category) {
                this.category = category;
            }

            public void setDevName(String devName) {
                this.devName = devName;
            }

            public void setDevNo(String devNo) {
                this.devNo = devNo;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            /**
             * Room name is stored per device, so devices in one group may name different rooms.
             */
            public void setRoomName(String roomName) {
                this.roomName = roomName;
            }

            /**
             * The only way safe changes; isSafe returns it unchanged.
             */
            public void setSafe(boolean safe) {
                this.safe = safe;
            }

            public void setState(String state) {
                this.state = state;
            }

            /**
             * Returns null when category was never set, like the other String getters here; there
             * is no empty-string fallback of the kind SecurityWarmLogBean's getCircuitName has.
             */
            public String getCategory() {
                return category;
            }

            public String getDevName() {
                return devName;
            }

            public String getDevNo() {
                return devNo;
            }

            public String getIcon() {
                return icon;
            }

            public String getRoomName() {
                return roomName;
            }

            /**
             * Reports only the stored flag; it is never derived from state or category.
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
