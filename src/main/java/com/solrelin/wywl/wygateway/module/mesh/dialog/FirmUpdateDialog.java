/*
 * A full-width dialog anchored to the bottom of the screen for firmware updates, showing a title,
 * a version string, an outcome line and one action button. Callers fill it through the setters and
 * attach their own click handler to the button with setUpdateListener. After the attempt they call
 * setFirmUpdateStatus, which rewrites the outcome text, its colour and the button label, and flips
 * the isCanUpdate flag that callers read back through getCanUpdate.
 */
package com.solrelin.wywl.wygateway.module.mesh.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.solrelin.wywl.wygateway.R;

public class FirmUpdateDialog extends Dialog {

    private TextView tvTitle;
    private TextView tvVersion;
    private TextView tvUpdateStatus;
    private TextView tvUpdate;

    //控制是否能点击 更新
    private boolean isCanUpdate = true;

    public FirmUpdateDialog(@NonNull Context context) {
        this(context, R.style.custom_dialog);
    }

    /**
     * Inflates the layout before any findViewById, so all four views exist for every setter.
     * Tapping the title closes the dialog.
     */
    public FirmUpdateDialog(@NonNull Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.popup_update_firm);
        tvTitle = findViewById(R.id.tv_title);
        tvVersion = findViewById(R.id.tv_version);
        tvUpdateStatus = findViewById(R.id.tv_update_status);
        tvUpdate = findViewById(R.id.tv_update);
        tvTitle.setOnClickListener(v -> dismiss());
        setWidth();
    }

    /**
     * Makes the window span the screen width while fitting its content height, asks for bottom
     * gravity, allows closing by a tap outside and applies the custom window animation; a null
     * window skips all of it.
     */
    private void setWidth() {
        Window window = this.getWindow();
        if (window != null) {
            // 拿到Dialog的Window, 修改Window的属性
            this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams mywindow = window.getAttributes();
            window.setAttributes(mywindow);
            window.getAttributes().gravity = Gravity.BOTTOM;
            setCanceledOnTouchOutside(true);
            //修改动画
            window.setWindowAnimations(R.style.mypopwindow_anim_style);
        }
    }

    public boolean getCanUpdate() {
        return this.isCanUpdate;
    }

    public void setCanUpdate(boolean isCanUpdate) {
        this.isCanUpdate = isCanUpdate;
    }

    /**
     * 更新 固件升级状态
     */
    public void setFirmUpdateStatus(boolean isUpdateSuccess) {
        tvUpdateStatus.setVisibility(View.VISIBLE);
        tvUpdateStatus.setText(isUpdateSuccess ? R.string.string_update_success : R.string.string_update_fail);
        tvUpdateStatus.setTextColor(getContext().getResources().getColor(isUpdateSuccess ? R.color.color_19988F : R.color.color_f20000));
        setUpdateStr(getContext().getString(isUpdateSuccess ? R.string.string_sure : R.string.string_update_retry));
        // Success leaves isCanUpdate false and gives the button a confirmation label; failure sets
        // it true and gives a retry label. The dialog never reads this flag itself, so the handler
        // passed to setUpdateListener has to check getCanUpdate.
        isCanUpdate = !isUpdateSuccess;
    }

    /**
     * 更新固件升级版本
     */
    public void setFirmVersion(String firmVersion) {
        tvVersion.setText(firmVersion);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * 设置开始升级 监听
     */
    public void setUpdateListener(View.OnClickListener listener) {
        tvUpdate.setOnClickListener(listener);
    }

    /**
     * 设置开始升级中 的字样
     */
    public void setUpdateStr(String str) {
        tvUpdate.setText(str);
    }

}
