/*
 * Gives IrRemoteActivity two keys, shutter and delayed shutter, each a key name with its Chinese
 * caption.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

/**
 * 红外单反相机 (IRSLR) 的控制界面。
 */
public class CameraActivity extends IrRemoteActivity {

    @Override
    protected String[][] keys() {
        return new String[][]{{"SLR_SHUTTER", "快门"}, {"SLR_DELAY", "延时快门"}};
    }
}
