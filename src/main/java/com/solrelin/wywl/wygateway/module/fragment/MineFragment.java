/*
 * Every row click goes to onViewClick, which starts the matching screen, and two rows add extras
 * first. showUser draws only from cached values: the JSON under "userinfo" and the owner check. It
 * runs on the first data load and each time the tab is shown again. onResume, when the tab is
 * visible, asks the presenter for fresh user info, and onSuccess caches the reply as JSON under
 * the same key and redraws.
 */
package com.solrelin.wywl.wygateway.module.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.module.electricalbox.ElectricalboxManageActivity;
import com.solrelin.wywl.wygateway.module.pagestatistic.StatisticActivity;
import com.solrelin.wywl.wygateway.module.securitycenter.StatisticWebViewActivity;
import com.solrelin.wywl.wygateway.bean.UserInfoBean;
import com.solrelin.wywl.wygateway.cache.SPutils;
import com.solrelin.wywl.wygateway.httpretrofit.Glide.GlideImgManager;
import com.solrelin.wywl.wygateway.httpretrofit.HttpConstants;
import com.solrelin.wywl.wygateway.module.pagehome.DeviceManageActivity;
import com.solrelin.wywl.wygateway.module.pagemine.AboutCompanyActivity;
import com.solrelin.wywl.wygateway.module.pagemine.LoginLogActivity;
import com.solrelin.wywl.wygateway.module.pagemine.MakeHomeActivity;
import com.solrelin.wywl.wygateway.module.pagemine.MessaAlarmActivity;
import com.solrelin.wywl.wygateway.module.pagemine.PersonActivity;
import com.solrelin.wywl.wygateway.mvp.base.BaseMVPFragment;
import com.solrelin.wywl.wygateway.mvp.contract.AuthorizationContract;
import com.solrelin.wywl.wygateway.mvp.presenter.AuthorizationPresenter;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.utils.UIUtils;
import com.solrelin.wywl.wygateway.utils.ViewUtils;

/**
 * 主界面的“我的”tab: the user of SP "userinfo" and the rows that open the account screens. The
 * gateway row is shown to the current home's owner only. Back from another screen the user is
 * read again from the server, since the profile screen may have changed it.
 */
public class MineFragment extends BaseMVPFragment<AuthorizationContract.View, AuthorizationPresenter> implements AuthorizationContract.View {

    @BindView(R.id.lt_person)
    LinearLayout ltPerson;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_makehome)
    TextView tvMakehome;
    @BindView(R.id.tv_devicemanage)
    TextView tvDevicemanage;
    @BindView(R.id.tv_message)
    TextView tvMessage;
    @BindView(R.id.tv_loginlog)
    TextView tvLoginlog;
    @BindView(R.id.tv_about)
    TextView tvAbout;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public AuthorizationPresenter initPresenter() {
        return new AuthorizationPresenter(this);
    }

    @Override
    protected void initView() {
        // Ten rows share this one listener; the last four are looked up by id instead of being
        // bound fields.
        ViewUtils.setOnClickListeners(this, ltPerson, tvMakehome, tvDevicemanage, tvMessage, tvLoginlog, tvAbout,
                findViewById(R.id.tv_statistic), findViewById(R.id.tv_statisticweb), findViewById(R.id.tv_electricweb), findViewById(R.id.tv_electricbox));
    }

    @Override
    protected void initData() {
        showUser();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment still gets onResume when its activity resumes, and the request is
        // skipped then.
        if (!isHidden()) {
            myPresenter.userInfo();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Redraws from the cache without a request, which also updates the device-management row
        // after OWNERID has changed.
        if (!hidden) {
            showUser();
        }
    }

    private void showUser() {
        String json = SPutils.get("userinfo");
        // With nothing cached, the name, phone and avatar keep what the layout shows, but the
        // owner check below still runs.
        if (!TextUtils.isEmpty(json)) {
            UserInfoBean.DataBean user = JsonUtils.parseJsonToBean(json, UserInfoBean.class).getData();
            tvNickname.setText(user.getNickname());
            tvPhone.setText(user.getPhone());
            // R.mipmap.icon_head_image is passed to the loader as the default image.
            GlideImgManager.loadCircleImage(getActivity(), user.getImgurl(), ivHead, R.mipmap.icon_head_image);
        }
        // The int is turned into text so it can be compared with the stored string. For example,
        // OWNERID 12 and "userid" "12" show the row. OWNERID is 0 until a home has loaded, so the
        // row stays hidden unless "userid" is "0".
        boolean owner = String.valueOf(HomePageFragment.OWNERID).equals(SPutils.get("userid"));
        tvDevicemanage.setVisibility(owner ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onViewClick(View v) {
        // Rows that need no extras set screen and reach the shared start after the switch; the two
        // with extras start their own intent and return.
        Class<?> screen;
        switch (v.getId()) {
            case R.id.lt_person:
                screen = PersonActivity.class;
                break;
            case R.id.tv_makehome:
                screen = MakeHomeActivity.class;
                break;
            case R.id.tv_devicemanage:
                screen = DeviceManageActivity.class;
                break;
            case R.id.tv_message:
                screen = MessaAlarmActivity.class;
                break;
            case R.id.tv_loginlog:
                Intent intent = new Intent(getActivity(), LoginLogActivity.class);
                // The row's shown text becomes the next screen's "title" extra.
                intent.putExtra("title", tvLoginlog.getText().toString());
                UIUtils.startActivity(intent);
                return;
            case R.id.tv_about:
                screen = AboutCompanyActivity.class;
                break;
            case R.id.tv_statistic:
                screen = StatisticActivity.class;
                break;
            case R.id.tv_statisticweb:
                // Opens the same StatisticActivity as tv_statistic, but with "web" set to true.
                UIUtils.startActivity(new Intent(getActivity(), StatisticActivity.class).putExtra("web", true));
                return;
            case R.id.tv_electricweb:
                screen = StatisticWebViewActivity.class;
                break;
            case R.id.tv_electricbox:
                screen = ElectricalboxManageActivity.class;
                break;
            // Any other id starts nothing.
            default:
                return;
        }
        UIUtils.startActivity(screen);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // A reply that arrives after the view is gone is ignored entirely, including caching.
        if (requestCode == HttpConstants.CODE_USERINFO && getView() != null) {
            SPutils.put("userinfo", JsonUtils.parseBeantojson(result));
            showUser();
        }
    }

    @Override
    public void onfailed(int requestCode, String message) {
    }
}
