/*
 * Supplies the infrared DVD remote's six keys through the keys() method it overrides.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

/**
 * 红外 DVD (IRDVD) 的控制界面。
 */
public class DVDActivity extends IrRemoteActivity {

    @Override
    protected String[][] keys() {
        // Each pair is a key code followed by its Chinese label.
        return new String[][]{{"DVD_POWER", "电源"}, {"DVD_PLAY", "播放"}, {"DVD_PAUSE", "暂停"}, {"DVD_PREV", "上一曲"}, {"DVD_NEXT", "下一曲"}, {"DVD_OPEN", "出仓"}};
    }
}
