/*
 * Turns a device's two fault bytes into nine booleans, one per bit: eight come from the first byte
 * and the leakage lock comes from bit 0 of the second byte.
 */
package com.solrelin.wywl.wygateway.bean.mesh;

import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.utils.LogUtils;

import java.io.Serializable;

public class WarningFlagBean implements Serializable {
    public boolean guoya;     //过压
    public boolean guoyaAction;  //过压锁定
    public boolean qianya;    //欠压
    public boolean qianyaAction;  //欠压锁定
    public boolean guowen;    //过温
    public boolean guowenAction;  //过温锁定
    public boolean guozai;    //过载
    public boolean guozaiAction;  //过载锁定
    public boolean loudianAction;  //漏电锁定

    public WarningFlagBean() {
    }

    /**
     * Bit n of b1 sets the n-th field in declaration order, so b1 = 0x05 sets guoya and qianya.
     * Shifting before masking with 0x01 makes a negative byte's sign irrelevant.
     */
    public WarningFlagBean(byte b1, byte b2) {

        this.guoya = ((b1 & 0x01) == 1);
        this.guoyaAction = ((b1 >> 1 & 0x01) == 1);
        this.qianya = ((b1 >> 2 & 0x01) == 1);
        this.qianyaAction = ((b1 >> 3 & 0x01) == 1);
        this.guowen = ((b1 >> 4 & 0x01) == 1);
        this.guowenAction = ((b1 >> 5 & 0x01) == 1);
        this.guozai = ((b1 >> 6 & 0x01) == 1);
        this.guozaiAction = ((b1 >> 7 & 0x01) == 1);
        this.loudianAction = ((b2 & 0x01) == 1);
    }

    public static WarningFlagBean parsing(byte warn, byte warn2) {
        return new WarningFlagBean(warn, warn2);
    }

    /**
     * 故障状态
     *
     * @param warn  故障状态对象
     * @param alarm 状态值
     */
    public void parseWarn(WarningFlagBean warn, int alarm) {

        // Writes into the warn argument, not into this object. It reads the leakage lock from bit
        // 8, which matches the constructor when alarm holds b1 in its low byte and b2 in the next
        // byte.
        LogUtils.d("alarmByte====" + JsonUtils.parseBeantojson(alarm));
        warn.guoya = ((alarm & 0x01) == 1);
        warn.guoyaAction = ((alarm >> 1 & 0x01) == 1);
        warn.qianya = ((alarm >> 2 & 0x01) == 1);
        warn.qianyaAction = ((alarm >> 3 & 0x01) == 1);
        warn.guowen = ((alarm >> 4 & 0x01) == 1);
        warn.guowenAction = ((alarm >> 5 & 0x01) == 1);
        warn.guozai = ((alarm >> 6 & 0x01) == 1);
        warn.guozaiAction = ((alarm >> 7 & 0x01) == 1);
        warn.loudianAction = ((alarm >> 8 & 0x01) == 1);
    }
}
