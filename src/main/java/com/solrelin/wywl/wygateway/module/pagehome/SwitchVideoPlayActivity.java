/*
 * Builds two switches whose state is read each time from the devParams JSON held in databean.
 * Replies to the live calls, and the OpenLive returned by the password screen, replace devParams
 * outright. A defense success writes the chosen value into devParams locally. Each change is
 * followed by show().
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.bean.CameraParemsBean;
import com.solrelin.wywl.wygateway.bean.OpenLive;
import com.solrelin.wywl.wygateway.httpretrofit.HttpConstants;
import com.solrelin.wywl.wygateway.module.fragment.HomePageFragment;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.utils.UIUtils;

/**
 * 摄像头 (CAM) 的界面：直播与布防的状态（devParams 的 openlive、defense），以设置页相同的调用开关；
 * 开启直播先设置视频密码（SetVideoPasswordActivity，结果以 openLive 返回）。
 */
public class SwitchVideoPlayActivity extends BaseAbilityActivity {

    /**
     * Request code matched in onActivityResult for the password screen.
     */
    private static final int REQUEST_CODE_PASSW = 275;
    /**
     * The defense value asked for by the last toggle, written into devParams only when that call
     * succeeds.
     */
    private String defense;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_switchvideoplay;
    }

    @Override
    protected String getTitleText() {
        return "摄像头";
    }

    @Override
    protected void initData() {
        super.initData();
        // Without databean, no switches are added and show() is not called.
        if (databean == null) {
            return;
        }
        addSwitch("直播", () -> "yes".equals(params().getOpenlive()), () -> {
            if ("yes".equals(params().getOpenlive())) {
                // Closing sends an empty password.
                myPresenter.cameraLives(HomePageFragment.HOOMID, databean.getDevNo(), "close", "");
            } else {
                Intent intent = new Intent(this, SetVideoPasswordActivity.class);
                intent.putExtra("devNo", databean.getDevNo());
                UIUtils.startActivityForResult(intent, REQUEST_CODE_PASSW);
            }
        });
        addSwitch("布防", () -> "yes".equals(params().getDefense()), () -> {
            // Worked case: a stored "yes" makes defense "no" and sends close; null or any other
            // value makes it "yes" and sends open.
            defense = "yes".equals(params().getDefense()) ? "no" : "yes";
            myPresenter.cameradefense(HomePageFragment.HOOMID, databean.getDevNo(), "yes".equals(defense) ? "open" : "close");
        });
        show();
    }

    private CameraParemsBean params() {
        // Parsed afresh on every call, so it reflects the latest setDevParams; a null parse
        // becomes an empty bean so callers can use its getters directly.
        CameraParemsBean params = JsonUtils.parseJsonToBean(databean.getDevParams(), CameraParemsBean.class);
        return params == null ? new CameraParemsBean() : params;
    }

    @Override
    public void onSuccess(int requestCode, Object data) {
        if (requestCode == HttpConstants.CODE_CAMERALIVES) {
            setOpenLive((OpenLive) data);
        } else if (requestCode == HttpConstants.CODE_DEFENSE) {
            CameraParemsBean params = params();
            // The reply body is not used; devParams is rebuilt from the value picked in the
            // toggle.
            params.setDefense(defense);
            databean.setDevParams(JsonUtils.parseBeantojson(params));
            show();
        }
    }

    @Override
    public void onfailed(int requestCode, String error) {
        // Failures only toast; databean is untouched and show() is not called.
        UIUtils.showToast(error);
    }

    private void setOpenLive(OpenLive openLive) {
        // A null reply or one without data leaves devParams as it was.
        if (openLive != null && openLive.getData() != null) {
            databean.setDevParams(openLive.getData().getDevParams());
            show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with data is applied; backing out of the password screen changes
        // nothing.
        if (requestCode == REQUEST_CODE_PASSW && resultCode == Activity.RESULT_OK && data != null) {
            setOpenLive(JsonUtils.parseJsonToBean(data.getStringExtra("openLive"), OpenLive.class));
        }
    }
}
