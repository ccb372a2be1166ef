package com.solrelin.wywl.wygateway.view;

import android.content.Context;
import android.view.View;

/**
 * Asks whether to switch a Bluetooth device on or off; the left button does it, the right one
 * closes the dialog.
 */
public class MeshControlDialog extends SignDialog {

    public MeshControlDialog(Context context) {
        super(context);
        titleView.setText("设备控制");
    }

    /**
     * @param isOff the device is off now, so the action offered is to switch it on
     */
    public void setControlState(String category, boolean isOff) {
        contentView.setText(isOff ? "设备已关闭，是否打开？" : "设备已打开，是否关闭？");
        leftView.setText(isOff ? "打开" : "关闭");
        rightView.setText("取消");
    }

    public void setLeftOnClickListener(View.OnClickListener listener) {
        leftView.setOnClickListener(listener);
    }
}
