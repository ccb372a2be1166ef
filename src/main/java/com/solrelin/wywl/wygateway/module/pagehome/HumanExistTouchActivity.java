/*
 * Shows readings for one environmental sensor. The readings are temperature, CH20, CO2 and TVOC,
 * and they come from a device record passed in as JSON under the "data" extra. initData parses
 * that extra into databean and fills the title and the readings through setSwitch.
 * onActivityResult does the same with any record that comes back. Clicks on the title's right
 * image, the history text and the help text open the settings, history and offline-help screens.
 * The first two of these read databean, so they rely on it having been parsed.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.bean.DeviceDateBean;
import com.solrelin.wywl.wygateway.bean.DeviceObject;
import com.solrelin.wywl.wygateway.mvp.base.BaseMVPActivity;
import com.solrelin.wywl.wygateway.mvp.contract.HomeDataContract;
import com.solrelin.wywl.wygateway.mvp.presenter.HomeDataPresenter;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.utils.LogUtils;
import com.solrelin.wywl.wygateway.utils.TimeUtil;
import com.solrelin.wywl.wygateway.utils.UIUtils;
import com.solrelin.wywl.wygateway.utils.ViewUtils;

public class HumanExistTouchActivity extends BaseMVPActivity<HomeDataContract.View, HomeDataPresenter> implements HomeDataContract.View {

    /**
     * Request code used when opening settings. onActivityResult acts on resultCode alone and does
     * not compare against this value.
     */
    private static final int REQUESTCODE = 110;
    @BindView(R.id.iv_qipao)
    ImageView ivQipao;
    @BindView(R.id.tv_1)
    TextView tv1;
    @BindView(R.id.view0)
    View view0;
    @BindView(R.id.tv_2)
    TextView tv2;
    @BindView(R.id.ct_state)
    ConstraintLayout ctState;
    @BindView(R.id.tv_wd)
    TextView tvWd;
    @BindView(R.id.view1)
    View view1;
    @BindView(R.id.tv_jq)
    TextView tvJq;
    @BindView(R.id.tv_co2)
    TextView tvCo2;
    @BindView(R.id.view11)
    View view11;
    @BindView(R.id.tv_tvoc)
    TextView tvTvoc;
    @BindView(R.id.tv_updatetime)
    TextView tvUpdatetime;
    @BindView(R.id.tv_history)
    TextView tvHistory;
    @BindView(R.id.ct_content)
    ConstraintLayout ctContent;
    @BindView(R.id.include_outline)
    View includeOutline;
    @BindView(R.id.tv_help)
    TextView tvHelp;
    /**
     * Current device record. It is set from the launch intent and replaced only when a returned
     * record parses to non-null.
     */
    private DeviceDateBean databean;

    /**
     * Writes each reading with its unit and stamps the local time of this call as the update time,
     * not a time taken from the device. The offline overlay is hidden only when connected equals
     * 1, so for example 0 or 2 shows it.
     */
    private void setSwitch(DeviceObject object) {

        // The raw temperature is divided by 100 before the unit is appended.
        tvWd.setText(object.getTemperature()/100 + "°C");
        tvJq.setText(object.getCH20() + "ug/m³");
        tvCo2.setText(object.getCO2() + "ppm");
        tvTvoc.setText(object.getTVOC() + "ug/m³");
        tvUpdatetime.setText(TimeUtil.getTimeYMDHMS(System.currentTimeMillis()) + " 更新");

        includeOutline.setVisibility(object.getConnected() == 1 ? View.GONE : View.VISIBLE);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_homepage_humanexists;
    }

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        Intent intent = null;
        switch (view.getId()) {
            case R.id.title_image_right:

                // Sends the whole record as JSON so the settings screen can edit it. Its answer
                // comes back through onActivityResult.
                intent = new Intent(this, DeviceSettingActivity.class);
                intent.putExtra("data", JsonUtils.parseBeantojson(databean));
                UIUtils.startActivityForResult(intent, REQUESTCODE);
                break;
            case R.id.tv_history:
                // The history screen gets only the category and the device number, not the full
                // record.
                intent = new Intent(this, AqdHistoryActivity.class);
                intent.putExtra("category", databean.getCategory());
                intent.putExtra("devno", databean.getDevNo());
                UIUtils.startActivity(intent);

                break;
            case R.id.tv_help:
                UIUtils.startActivity(UnlinehelpActivity.class);
                break;
        }
    }

    @Override
    protected void initData() {

        // A missing or unparsable extra leaves databean null. The title and readings then stay as
        // laid out.
        String data = getIntent().getStringExtra("data");
        databean = JsonUtils.parseJsonToBean(data, DeviceDateBean.class);
        LogUtils.d("数据==" + data);
        if (databean != null) {

            // An id of 0 shows the category name as the title. Any other id shows the device's own
            // name.
            titleBar.titleMiddle.setText(databean.getId() == 0 ? databean.getCategoryName() : databean.getDevName());
            setSwitch(databean.getDeviceObject());

        }
    }

    @Override
    public HomeDataPresenter initPresenter() {
        return new HomeDataPresenter(this);
    }

    @Override
    protected void initView() {

        // Makes the right title image visible, which is the click target for the settings case in
        // onViewClick.
        titleBar.titleImageRight.setVisibility(View.VISIBLE);
        startAlphaAnimation();

        ViewUtils.setOnClickListeners(this,tvHistory,tvHelp);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onSuccess(int requestCode, Object data) {

    }

    @Override
    public void onfailed(int requestCode, String error) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {

            // A delete result closes this screen. finish() does not return early, so the returned
            // record is still applied below.
            boolean delete = data.getBooleanExtra("delete", false);
            if (delete) finish();
            String stringExtra = data.getStringExtra("data");
            DeviceDateBean bean = JsonUtils.parseJsonToBean(stringExtra, DeviceDateBean.class);
            // Without a usable returned record, the existing one is kept and redrawn.
            if (bean != null) databean = bean;
            if (databean != null) {

                titleBar.titleMiddle.setText(databean.getDevName());
                // Unlike initData, the title here is always the device name. A homeId of 0 picks
                // the add icon, and any other value picks the settings icon.
                titleBar.titleImageRight.setImageResource(databean.getHomeId() == 0 ? R.mipmap.add_activity : R.mipmap.set_activity);

                setSwitch(databean.getDeviceObject());
            }

        }
    }

    /**
     * Fades the bubble image from full to 20% opacity over 2 seconds. REVERSE makes each repeat
     * run the other way, so with INFINITE it pulses back and forth instead of jumping back to
     * full.
     */
    public void startAlphaAnimation() {

        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.2f);
        alphaAnimation.setDuration(2000);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setFillBefore(true);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        ivQipao.startAnimation(alphaAnimation);
    }
}
