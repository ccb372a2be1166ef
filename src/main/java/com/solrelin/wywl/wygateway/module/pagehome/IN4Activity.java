/*
 * Shows the alarm state and today's trigger count for one device whose record arrives as JSON
 * under the "data" extra. initView registers with EventBus, parses the record into databean, sets
 * the title and draws the state through setSwitch. onResume asks the presenter for today's state
 * statistics, and onSuccess turns the answer for request code 137 into the count. DeviceObject
 * events with the same device number redraw the state, and onActivityResult applies returned
 * records. The value that counts as an alarm, alarmValue, is shared by setSwitch, onSuccess and
 * the history screen.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.bean.DeviceDateBean;
import com.solrelin.wywl.wygateway.bean.DeviceObject;
import com.solrelin.wywl.wygateway.bean.GroupValue;
import com.solrelin.wywl.wygateway.mvp.base.BaseMVPActivity;
import com.solrelin.wywl.wygateway.mvp.contract.HomeDataContract;
import com.solrelin.wywl.wygateway.mvp.presenter.HomeDataPresenter;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.utils.LogUtils;
import com.solrelin.wywl.wygateway.utils.TimeUtil;
import com.solrelin.wywl.wygateway.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IN4Activity extends BaseMVPActivity<HomeDataContract.View, HomeDataPresenter> implements HomeDataContract.View {

    private static final int REQUESTCODE = 110;
    @BindView(R.id.iv_status)
    ImageView ivStatus;
    @BindView(R.id.tv_todaynum)
    TextView tvTodaynum;
    @BindView(R.id.tv_history)
    TextView tvHistory;
    @BindView(R.id.tv_help)
    TextView tvHelp;
    @BindView(R.id.include_outline)
    View includeOutline;
    @BindView(R.id.tv_time)
    TextView tvTime;
    private List<Float> listNum = new ArrayList<>();
    /**
     * Today's trigger count as last shown in tvTodaynum.
     */
    private int ALLNUM;
    private DeviceDateBean databean;
    /**
     * State value treated as an alarm. It starts as "1" and is re-read from the record's
     * ioTriggerType parameter on each connected redraw.
     */
    String alarmValue = "1";

    /**
     * When connected equals 1, the alarm image is shown if the state, as a string, equals
     * alarmValue. For example, ioTriggerType "0" with state 0 shows the alarm icon, and state 1
     * shows normal. The parameters always come from databean, even when the state comes from an
     * event. Empty parameters fall back to "1". If the object is null or offline, only the overlay
     * is shown and the status image is left as it was.
     */
    private void setSwitch(DeviceObject object) {

        tvTime.setText(TimeUtil.getTimeYMDHMS(System.currentTimeMillis()) + " 更新");
        if (object != null && object.getConnected() == 1) {

            includeOutline.setVisibility(View.GONE);
            alarmValue = !TextUtils.isEmpty(databean.getDevParams()) ? JsonUtils.getFieldValue(databean.getDevParams(), "ioTriggerType") : "1";
            ivStatus.setImageResource((object.getState() + "").equals(alarmValue) ? R.mipmap.in4alarm : R.mipmap.in4normal);

        } else {

            includeOutline.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected int getLayoutId() {

        return R.layout.activity_homepage_in4;
    }

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        Intent intent = null;
        switch (view.getId()) {
            case R.id.title_image_right:

                intent = new Intent(this, DeviceSettingActivity.class);
                intent.putExtra("data", JsonUtils.parseBeantojson(databean));
                UIUtils.startActivityForResult(intent, REQUESTCODE);

                break;
            case R.id.tv_history:
                intent = new Intent(this, In4HistoryActivity.class);
                intent.putExtra("category", databean.getCategory());
                intent.putExtra("devno", databean.getDevNo());
                // Passes alarmValue so history counts alarms by the same rule as this screen.
                intent.putExtra("alarm", alarmValue);

                // Opened for a result with the same code, so an OK result from history also runs
                // onActivityResult.
                UIUtils.startActivityForResult(intent, REQUESTCODE);
                break;
            case R.id.tv_help:
                UIUtils.startActivity(UnlinehelpActivity.class);
                break;
        }
    }

    @Override
    protected void initData() {

        // Click wiring happens here rather than in initView. The title image click is handled by
        // the settings case in onViewClick.
        tvHistory.setOnClickListener(this);
        tvHelp.setOnClickListener(this);

    }

    @Override
    public HomeDataPresenter initPresenter() {
        return new HomeDataPresenter(this);
    }

    @Override
    protected void initView() {


        // Registered before the record is parsed. The handler dereferences databean, so an event
        // that arrives while the record is unparsed would reach a null field.
        EventBus.getDefault().register(this);
        titleBar.titleImageRight.setVisibility(View.VISIBLE);

        String data = getIntent().getStringExtra("data");
        LogUtils.d("RGB =============" + data);
        databean = JsonUtils.parseJsonToBean(data, DeviceDateBean.class);
        if (databean != null) {

            // homeId 0 shows the add icon with the category name. Any other value shows the
            // settings icon with the device name.
            if (databean.getHomeId() == 0) {

                titleBar.titleImageRight.setImageResource(R.mipmap.add_activity);
                titleBar.titleMiddle.setText(databean.getCategoryName());

            } else {

                titleBar.titleImageRight.setImageResource(R.mipmap.set_activity_black);
                titleBar.titleMiddle.setText(databean.getDevName());
            }

            setSwitch(databean.getDeviceObject());
        }

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onSuccess(int requestCode, Object data) {

        // Only the answer for request code 137 is handled. Other codes are ignored.
        if (requestCode == 137) {

            GroupValue groupValue = (GroupValue) data;
            // Reset before scanning so an earlier count never carries over.
            ALLNUM = 0;

            for (int i = 0; i < groupValue.getData().size(); i++) {

                // If several entries match, the last one wins. If none match, the count is 0.
                if (groupValue.getData().get(i).getStatevalue().equals(alarmValue)) {

                    ALLNUM = (groupValue.getData().get(i).getStatistics());

                }

            }
            // Renders the text as, for example, "今日触发: 3次" when the matching entry reports 3.
            tvTodaynum.setText("今日触发: " + ALLNUM + "次");
        }
    }

    @Override
    public void onfailed(int requestCode, String error) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {

            boolean delete = data.getBooleanExtra("delete", false);
            // After a delete the screen finishes, but the returned record is still applied below.
            if (delete) finish();
            String stringExtra = data.getStringExtra("data");
            DeviceDateBean bean = JsonUtils.parseJsonToBean(stringExtra, DeviceDateBean.class);
            // A missing or unparsable returned record keeps the current one.
            if (bean != null) databean = bean;
            LogUtils.d("==================" + JsonUtils.parseBeantojson(databean));
            if (databean != null) {
                titleBar.titleMiddle.setText(databean.getDevName());
                titleBar.titleImageRight.setImageResource(databean.getHomeId() == 0 ? R.mipmap.add_activity : R.mipmap.set_activity_black);
                setSwitch(databean.getDeviceObject());
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so the bus stops delivering to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN delivery runs this on the UI thread despite the method's name, so setSwitch can touch
     * views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventAsync(DeviceObject entity) {

        LogUtils.d("name=========" + IN4Activity.class.getName());
        LogUtils.d("接收到数据了------" + JsonUtils.parseBeantojson(entity));
        // Events for other device numbers are ignored. The event's state is drawn, but alarmValue
        // is still taken from databean's parameters.
        if (databean.getDevNo().equals(entity.getDevno())) {
            LogUtils.d("更改状态=" + entity.getState());
            setSwitch(entity);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including after settings or history, so the
        // count is refreshed each time. The result arrives later through onSuccess.
        myPresenter.groupvaluestates(databean.getCategory(), databean.getDevNo(), "state", TimeUtil.getcurrentTime2());

    }
}
