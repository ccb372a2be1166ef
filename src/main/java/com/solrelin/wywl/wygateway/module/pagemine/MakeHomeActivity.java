/*
 * Creates a new home from a name the user types. Tapping the title bar's right button first checks
 * that the name is not empty. It then sends the stored user id as owner, the name and a fixed
 * image value of "0" to the presenter's makehomes. When the presenter reports success with
 * function 40, a dialog asks whether to switch to the new home. Both choices post a NewHome event
 * on EventBus; switching also stores the new home id and brings MainActivity to the front.
 */
package com.solrelin.wywl.wygateway.module.pagemine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.bean.NewHome;
import com.solrelin.wywl.wygateway.bean.NewHomeBean;
import com.solrelin.wywl.wygateway.cache.SPutils;
import com.solrelin.wywl.wygateway.module.main.MainActivity;
import com.solrelin.wywl.wygateway.mvp.base.BaseMVPActivity;
import com.solrelin.wywl.wygateway.mvp.contract.AuthorizationContract;
import com.solrelin.wywl.wygateway.mvp.presenter.AuthorizationPresenter;
import com.solrelin.wywl.wygateway.utils.UIUtils;
import com.solrelin.wywl.wygateway.view.SignDialog;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 新建家庭
 */
public class MakeHomeActivity extends BaseMVPActivity<AuthorizationContract.View, AuthorizationPresenter>
        implements AuthorizationContract.View {
    @BindView(R.id.et_name)
    EditText etName;
    /**
     * Kept as a field so the dialog's button listeners, which are created before create() returns,
     * can dismiss it later.
     */
    private SignDialog signDialog;

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {
            case R.id.title_right:
                //保存
                if (TextUtils.isEmpty(etName.getText().toString())) {
                    UIUtils.showToast(UIUtils.getString(this, R.string.please_inputhomename));
                    return;
                }
                Map<String, String> map = new HashMap<>();
                // The owner id is read from stored preferences under "userid".
                map.put("ownerId", SPutils.get("userid"));
                map.put("homename", etName.getText().toString());
                map.put("homeimg", "0");
                myPresenter.makehomes(map);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pagemine_makehome;
    }

    @Override
    protected void initView() {
        titleBar.titleMiddle.setText(UIUtils.getString(this, R.string.new_home2));
        titleBar.titleRight.setText(UIUtils.getString(this, R.string.save));
        titleBar.titleRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void showLoading() {
        // Called by the presenter around requests; it shows the base activity's loading dialog,
        // which hideLoading closes.
        showLoaddialog();
    }

    @Override
    public void hideLoading() {
        hideLoaddialog();
    }

    @Override
    public void onSuccess(int function, Object data) {
        //家庭创建成功
        if (function == 40) {
            NewHomeBean newHomeBean = (NewHomeBean) data;
            signDialog = new SignDialog.Builder(this)
                    .setTitleText(UIUtils.getString(this, R.string.string_alarm))//标题
                    .setContentText("家庭创建成功，是否切换至\"" + newHomeBean.getData().getHomename() + "\"")
                    .setLeftText("不切换")//左边按钮文字
                    .setRightText("切换")//右边按钮文字
                    .setLeftOnClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            signDialog.dismiss();
                            // "不切换" (don't switch) still notifies subscribers that a home was
                            // added, then closes this screen and stays on the current home.
                            EventBus.getDefault().post(new NewHome());
                            finish();
                        }
                    })//左边按钮点击事件
                    .setRightOnClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            signDialog.dismiss();
                            // The new home id is written under "homeid2" before the event is
                            // posted and MainActivity starts, so anything reading that key
                            // afterwards sees the new home.
                            SPutils.putInt("homeid2", newHomeBean.getData().getHomeId());
                            EventBus.getDefault().post(new NewHome());
                            Intent intent = new Intent(MakeHomeActivity.this, MainActivity.class);
                            // With CLEAR_TOP, if MainActivity is already in the task, every
                            // activity above it, including this one, is finished instead of a
                            // second copy being stacked.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            UIUtils.startActivity(intent);
                        }
                    })//右边按钮点击事件
                    .create();
            signDialog.show();
        }
    }

    @Override
    public void onfailed(int function, String msg) {
        // Failure codes of any function show the message as a toast, and the screen stays open so
        // the user can retry.
        UIUtils.showToast(msg);
    }

    @Override
    public AuthorizationPresenter initPresenter() {
        return new AuthorizationPresenter(this);
    }
}
