/*
 * Holds one device's record: ids for the device, owner, room and home, naming and category
 * strings, gateway links, permission strings, UI flags, an ability list, an infrared command list
 * and a state object. Sorting uses compareTo on indexId only, and clone makes a shallow copy.
 * getDeviceObject creates a state object on demand, but only for the PAD category. Several fields
 * are public and can be read or written without their accessors.
 */
package com.solrelin.wywl.wygateway.bean;

import java.io.Serializable;
import java.util.List;

public class DeviceDateBean implements Comparable<DeviceDateBean>, Cloneable, Serializable {

    private int id;
    private int ownerId;
    private int roomId;
    private String devNo;
    private String category;
    private String categoryName;
    private String parentCategory;
    private String devName;//自定义名称
    private String puid;
    private int state;
    private String roomName;
    private String icon;
    private int homeId;
    private String protoInfo;
    private String gatewayNo;
    private String devTag;
    private MyRooms myRooms;
    /**
     * The only field compareTo reads; lists sorted by natural order come out in ascending indexId.
     */
    private int indexId;
    private String gatewayCategory;
    private String marketCode;
    private boolean select;
    /**
     * Boolean fields named with an is prefix get accessors without it (isCheck/setCheck,
     * isMine/setMine), so bean-based tools see the properties as check, mine and so on.
     */
    private boolean isCheck;
    private String devParams;//设备参数
    /**
     * Public, so it can be set either directly or through setDevParams2; both paths write the same
     * field.
     */
    public String devParams2;//设备参数2
    private boolean isLinkageCondition;
    private boolean isLinkageAction;
    private boolean isVirtual;
    private String Brand;//设备品牌
    private String BrandCN;//设备中文名
    private String canDelete;
    private String canRead;
    private String canWrite;
    private String devNameLs;
    private int devType;
    private boolean isMine;//是否是当前用户自己添加，不是对方授权给我的设备

    public boolean isEnableRemoteControl() {
        return enableRemoteControl;
    }

    public void setEnableRemoteControl(boolean enableRemoteControl) {
        this.enableRemoteControl = enableRemoteControl;
    }

    /**
     * Starts true on each newly constructed instance, while every other boolean field starts
     * false.
     */
    public boolean enableRemoteControl = true;


    /**
     * Public fields with no accessors; code reads and writes them directly, and the Integer ones
     * stay null until assigned.
     */
    public String gatewayName;
    public String productId;
    public Integer color;
    public Integer colorBright;
    public Integer onoffState;
    public Integer temp;
    public Integer whiteBright;
    public Integer workState;
    /**
     * Set through setDeviceObject or created lazily by getDeviceObject for PAD devices; may stay
     * null for other categories.
     */
    private DeviceObject states;
    private List<AbilitiesBean> abilities;
    private List<IrCmdViewModel> cmdLis;

    @Override
    public int compareTo(DeviceDateBean o) {
        return this.indexId - o.indexId;
    }


    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Infrared command entry with public cmd and code fields plus matching accessors; it is
     * Serializable so lists of it can be written out with the enclosing device.
     */
    public static class IrCmdViewModel implements Serializable {

        public String cmd;
        public String code;

        public String getCmd() {
            return cmd;
        }

        public String getCode() {
            return code;
        }

        public void setCmd(String cmd) {
            this.cmd = cmd;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }

    public String getDevParams2() {
        return devParams2;
    }

    public void setDevParams2(String devParams2) {
        this.devParams2 = devParams2;
    }

    public String getDevNameLs() {
        return devNameLs;
    }

    public void setDevNameLs(String devNameLs) {
        this.devNameLs = devNameLs;
    }

    public String getCanDelete() {
        return canDelete;
    }

    public void setCanDelete(String canDelete) {
        this.canDelete = canDelete;
    }

    public String getCanRead() {
        return canRead;
    }

    public void setCanRead(String canRead) {
        this.canRead = canRead;
    }

    public String getCanWrite() {
        return canWrite;
    }

    public void setCanWrite(String canWrite) {
        this.canWrite = canWrite;
    }

    /**
     * No-arg constructor; fields keep their defaults: ints 0, references null, and booleans false
     * except enableRemoteControl.
     */
    public DeviceDateBean() {
    }


    public int getDevType() {
        return devType;
    }

    public void setDevType(int devType) {
        this.devType = devType;
    }

    public boolean isMine() {
        return isMine;
    }

    public void setMine(boolean mine) {
        isMine = mine;
    }

    public DeviceObject getDeviceObject() {
        // Calls equals on category, so a null category throws NullPointerException before any
        // other check.
        if (category.equals("PAD")) {
            // Created once and then reused, so later calls return the same object; setDevno
            // receives devNo as it is at creation, and a later setDevNo on this bean is not
            // forwarded to it.
            if (null == states) {
                states = new DeviceObject();
                states.setDevno(devNo);
            }
        }
        // For categories other than PAD this is whatever setDeviceObject stored, possibly null.
        return states;
    }

    public void setDeviceObject(DeviceObject deviceObject) {
        // Replaces the state object outright; passing null lets a PAD device build a fresh one on
        // its next getDeviceObject call.
        states = deviceObject;
    }


    public MyRooms getMyRooms() {
        return myRooms;
    }

    public void setMyRooms(MyRooms myRooms) {
        this.myRooms = myRooms;
    }

    public boolean isVirtual() {
        return isVirtual;
    }

    public void setVirtual(boolean virtual) {
        isVirtual = virtual;
    }

    public String getDevParams() {
        return devParams;
    }

    public void setDevParams(String devParams) {
        this.devParams = devParams;
    }

    public String getGatewayCategory() {
        return gatewayCategory;
    }

    public void setGatewayCategory(String gatewayCategory) {
        this.gatewayCategory = gatewayCategory;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getBrand() {
        return Brand;
    }

    public void setBrand(String brand) {
        Brand = brand;
    }

    public String getBrandCN() {
        return BrandCN;
    }

    public void setBrandCN(String brandCN) {
        BrandCN = brandCN;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public boolean isLinkageCondition() {
        return isLinkageCondition;
    }

    public void setLinkageCondition(boolean linkageCondition) {
        isLinkageCondition = linkageCondition;
    }

    public boolean isLinkageAction() {
        return isLinkageAction;
    }

    public void setLinkageAction(boolean linkageAction) {
        isLinkageAction = linkageAction;
    }

    public String getParentCategory() {
        return parentCategory;
    }

    public void setParentCategory(String parentCategory) {
        this.parentCategory = parentCategory;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getMarketCode() {
        return marketCode;
    }

    public void setMarketCode(String marketCode) {
        this.marketCode = marketCode;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public int getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(int ownerId) {
        this.ownerId = ownerId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getIndexId() {
        return indexId;
    }

    public void setIndexId(int indexId) {
        this.indexId = indexId;
    }

    public String getGatewayNo() {
        return gatewayNo;
    }

    public void setGatewayNo(String gatewayNo) {
        this.gatewayNo = gatewayNo;
    }

    public String getDevTag() {
        return devTag;
    }

    public String getProtoInfo() {
        return protoInfo;
    }

    public void setProtoInfo(String protoInfo) {
        this.protoInfo = protoInfo;
    }

    public void setDevTag(String devTag) {
        this.devTag = devTag;
    }

    public int getHomeId() {
        return homeId;
    }

    public void setHomeId(int homeId) {
        this.homeId = homeId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDevNo() {
        return devNo;
    }

    public void setDevNo(String devNo) {
        this.devNo = devNo;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public String getPuid() {
        return puid;
    }

    public void setPuid(String puid) {
        this.puid = puid;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * The abilities and cmdLis setters keep the caller's list reference and clones share it, so
     * editing the list after handing it in changes every holder.
     */
    public List<AbilitiesBean> getAbilities() {
        return abilities;
    }

    public void setAbilities(List<AbilitiesBean> abilities) {
        this.abilities = abilities;
    }

    public List<IrCmdViewModel> getCmdLis() {
        return cmdLis;
    }

    public void setCmdLis(List<IrCmdViewModel> cmdLis) {
        this.cmdLis = cmdLis;
    }
}
