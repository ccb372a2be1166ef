/*
 * Runs the step-based add flow that its subclasses share. initData reads the "datastep" and "pair"
 * extras and shows the first step's picture and text. Confirm checks the code, shows the loading
 * dialog and hands the code to the subclass's register, which sends its request with the callback
 * from reply(). That callback hides the loading dialog on completion. On success it stores the
 * refresh flag, opens MainActivity and finishes this screen.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;
import com.solrelin.wywl.wygateway.bean.StepBean;
import com.solrelin.wywl.wygateway.cache.SPutils;
import com.solrelin.wywl.wygateway.httpretrofit.Glide.GlideImgManager;
import com.solrelin.wywl.wygateway.httpretrofit.MyCallback;
import com.solrelin.wywl.wygateway.module.main.MainActivity;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.utils.UIUtils;
import com.solrelin.wywl.wygateway.utils.ViewUtils;

/**
 * 按配网方式添加设备的流程（带 datastep、pair 打开）：显示配网引导，输入或扫得设备码，确定后由子类向服务器登记，
 * 成功后回到首页（置 "refresh"，首页重新加载）。
 */
public abstract class AddStepActivity extends BaseActivity {
    /**
     * Parsed from the "datastep" extra in initData; its name becomes the title, and subclasses may
     * read it too, as AddWifiContainerActivity does for the new device's name.
     */
    protected StepBean step;
    protected String pair;
    protected EditText etCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_step;
    }

    @Override
    protected void initView() {
        etCode = findViewById(R.id.et_code);
        ViewUtils.setOnClickListeners(this, findViewById(R.id.tv_confirm));
    }

    @Override
    protected void initData() {
        pair = getIntent().getStringExtra("pair");
        // Precondition: the extra must parse to a StepBean, because its name is read on the very
        // next line.
        step = JsonUtils.parseJsonToBean(getIntent().getStringExtra("datastep"), StepBean.class);
        titleBar.titleMiddle.setText(step.getName());
        if (step.getStep1() != null) {
            ImageView ivStep = findViewById(R.id.iv_stepwifi);
            // An icon whose address contains ".gif" anywhere goes through the GIF loader so it
            // animates; any other address is loaded as a still image.
            if (step.getStep1().getIcon().contains(".gif")) {
                GlideImgManager.loadGifImage(this, step.getStep1().getIcon(), ivStep);
            } else {
                GlideImgManager.loadImage(this, step.getStep1().getIcon(), ivStep);
            }
            ((TextView) findViewById(R.id.tv_content)).setText(step.getStep1().getText());
        }
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        if (v.getId() == R.id.tv_confirm) {
            String code = etCode.getText().toString().trim();
            // The empty check applies only while the field is visible, so a subclass that hides it
            // (the gateway flow) registers with an empty string. The toast reuses the subclass's
            // hint, or 请输入设备码 when no hint is set.
            if (etCode.getVisibility() == View.VISIBLE && TextUtils.isEmpty(code)) {
                UIUtils.showToast(etCode.getHint() == null ? "请输入设备码" : etCode.getHint().toString());
                return;
            }
            showLoaddialog();
            register(code);
        }
    }

    /** 向服务器登记设备；回复交给 reply() */
    protected abstract void register(String code);

    /** 登记的回复：成功回到首页，失败提示原因 */
    protected <T> MyCallback<T> reply() {
        return new MyCallback<T>() {
            @Override
            public void onSuccess(T t) {
                // The "refresh" flag is stored before MainActivity opens, so the home page reloads
                // its devices on return; finish removes this screen from the back stack.
                UIUtils.showToast(UIUtils.getString(R.string.addsuccess));
                SPutils.put("refresh", "refresh");
                UIUtils.startActivity(MainActivity.class);
                finish();
            }

            @Override
            public void onFailure(int code, String msg) {
                UIUtils.showToast(msg);
            }

            @Override
            public void onComplete() {
                // onComplete is where the loading dialog shown by the confirm click is closed, for
                // both the success and the failure path.
                hideLoaddialog();
            }
        };
    }
}
