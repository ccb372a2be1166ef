/*
 * Lets the user enter a four-part IP address for a device, saves it through the presenter and
 * returns it to the calling screen. initData parses the device bean from the "data" extra and
 * pre-fills the four boxes from the "ip" field of its devParams JSON. It then installs a watcher
 * that rebuilds ipStr on every edit and recolours the confirm button. Pressing confirm sends
 * devNo, id, homeId and a nested devParams JSON holding the ip. A success callback of type 55 puts
 * ipStr into the result intent and closes the page.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.bean.DeviceDateBean;
import com.solrelin.wywl.wygateway.mvp.base.BaseMVPActivity;
import com.solrelin.wywl.wygateway.mvp.contract.HomeDataContract;
import com.solrelin.wywl.wygateway.mvp.presenter.HomeDataPresenter;
import com.solrelin.wywl.wygateway.utils.IpMatcherUtils;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.utils.LogUtils;
import com.solrelin.wywl.wygateway.view.SuperEditText;

import java.util.HashMap;
import java.util.Map;

/**
 * PJ大屏 ip设置页面
 */
public class PjlinkSetIpActivity extends BaseMVPActivity<HomeDataContract.View, HomeDataPresenter> implements HomeDataContract.View {
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.iptext)
    SuperEditText iptext;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    /**
     * Device record parsed from the "data" extra in initData; its devNo, id and homeId identify
     * the device in the save request.
     */
    private DeviceDateBean dateBean;
    /**
     * Set from the pre-filled IP and by the IP field watcher. It is both the value sent to the
     * server and the value returned to the caller.
     */
    private String ipStr;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_homepage_pjlinksetip;
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.tv_confirm:
                Map<String,String> pamamap=new HashMap<>();
                pamamap.put("devNo",dateBean.getDevNo());
                // id and homeId are numeric on the bean; appending "" turns them into strings so
                // the map stays Map<String,String>.
                pamamap.put("id",dateBean.getId()+"");
                pamamap.put("homeId",dateBean.getHomeId()+"");
                Map<String, String> devpamamap = new HashMap<>();
                devpamamap.put("ip",ipStr);
                pamamap.put("devParams", JsonUtils.parseBeantojson(devpamamap));
                myPresenter.setConfigParams(JsonUtils.parseBeantojson(pamamap));
                break;
        }
    }

    @Override
    public void hideLoading() {
        hideLoaddialog();
    }

    @Override
    protected void initData() {
        dateBean = JsonUtils.parseJsonToBean(getIntent().getStringExtra("data"), DeviceDateBean.class);
        String devParams = dateBean.getDevParams();
        if(!TextUtils.isEmpty(devParams)){
            String ip = JsonUtils.getFieldValue(devParams,"ip");
            ipStr = ip;
            String[] split = ip.split("\\.");
            iptext.setSuperEdittextValue(split);
        }
        iptext.setSuperTextWatcher(new SuperEditText.SuperTextWatcher() {
            @Override
            public void afterTextChanged(String[] textValue) {
                // Joins the four boxes back into dotted form by reading indexes 0 to 3, so it
                // relies on the widget passing four values.
                ipStr =textValue[0]+"."+textValue[1]+"."+textValue[2]+"."+textValue[3];
                LogUtils.d("ip====="+ ipStr+"===="+JsonUtils.parseBeantojson(IpMatcherUtils.isboolIp(ipStr)));
                // The button background tracks validity: the theme colour when ipStr passes
                // isboolIp, and grey otherwise.
                if(IpMatcherUtils.isboolIp(ipStr)){
                    tvConfirm.setBackgroundResource(R.drawable.button_themcolor);
                }else{
                    tvConfirm.setBackgroundResource(R.drawable.button_themcolor_gray);
                }
            }
        });
    }

    @Override
    public HomeDataPresenter initPresenter() {
        return new HomeDataPresenter(this);
    }

    @Override
    protected void initView() {
        titleBar.titleMiddle.setText("");
        tvConfirm.setOnClickListener(this);

    }

    @Override
    public void onSuccess(int type, Object data) {
        // Only a type 55 success closes the page; other types are ignored. The caller receives the
        // address under "ipStr" with RESULT_OK.
        if(type == 55){
            Intent intent = new Intent();
            intent.putExtra("ipStr",ipStr);
            setResult(RESULT_OK,intent);
            finish();
        }
    }

    @Override
    public void onfailed(int type, String data) {

    }

    @Override
    public void showLoading() {
        showLoaddialog();
    }
}
