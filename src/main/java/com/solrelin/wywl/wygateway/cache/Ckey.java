/*
 * Holds shared string key constants. As interface fields each one is implicitly public static
 * final and a compile-time constant, so callers read them as Ckey.NAME and the value is inlined at
 * each use.
 */
package com.solrelin.wywl.wygateway.cache;

public interface Ckey {
     String TOKEN="token";
    String GATEWAYS="gateways";
    String UUID="uuid";
    String USERID="userid";
    public static String SPEEDAPPID = "YOUR_SPEECH_APP_ID";
    String DOWONLOADPATH="dowonloadpath";
    String DEVICE_TOKEN="device_token";
    String REGISTRATIONID="registrationid";
     String USERINFO="userinfo";
     String ANDROIDURL="androidUrl";
     String ANDROIDVERSION="androidVersion";
     String VERSIONCODE="versioncode";
    String REFRESHEDITOR="refresheditor";
    String REFRESH="refresh";
    String ISFIRST="isfirst";
    String HOMEDATA="homedata";
    String HOMEID="homeid2";
    /**
     * This value, like WXAPPINFO, OWNERID, COLORS and LANGUAGE, ends with a space that is part of
     * the key, so a lookup written with the bare word would not match an entry stored under the
     * constant.
     */
    String CITY="city ";//天气
    String WEATHERTIME="weathertime";//天气更新时间
 String WEATHER="weather";
    String Phone="phone";
    String USERAGENT="useragent";
    String STARTACTIVITY="STARTACTIVITY";
    String phoneType="phoneType";
    String WXAPPINFO="wxappinfo ";//接收微信的App
    String ISFIRSTPRIVACY="ISFIRSTPRIVACY";
    String OWNERID="ownerid ";//拥有人id
    String COLORS="colors ";//颜色
    String ROOMTYPEBEAN="roomtypebean";//房间
    String LANGUAGE="language ";//语言
}
