/*
 * Loads the device's countdown when the screen opens and shows either the running panel or the
 * setting panel, depending on the answer. Start sends the current Unix time in seconds, the chosen
 * duration and TurnOn or TurnOff to the presenter. Stop sends the event id saved from the last
 * running answer, and a successful stop reloads the detail so the setting panel returns. Results
 * arrive in onSuccess by request code: 72 is the detail, 66 a started countdown and 67 a stopped
 * one.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.bean.CountDownTime;
import com.solrelin.wywl.wygateway.mvp.base.BaseMVPActivity;
import com.solrelin.wywl.wygateway.mvp.contract.HomeDataContract;
import com.solrelin.wywl.wygateway.mvp.presenter.HomeDataPresenter;
import com.solrelin.wywl.wygateway.utils.UIUtils;
import com.solrelin.wywl.wygateway.utils.ViewUtils;
import com.solrelin.wywl.wygateway.view.TimeRunTextView;

/**
 * 设备倒计时界面，由开关和插座界面带着 category、devno 打开：运行中的倒计时可取消，否则选时长和动作后开始
 * （开始后以 RESULT_OK 返回，打开它的界面在 onResume 里重查倒计时横幅）。
 */
public class CountDownActivity extends BaseMVPActivity<HomeDataContract.View, HomeDataPresenter> implements HomeDataContract.View {
    private LinearLayout ltRunning;
    private LinearLayout ltSet;
    private TextView tvTodo;
    private TimeRunTextView tvLeft;
    private NumberPicker npHour;
    private NumberPicker npMinute;
    private RadioButton rbOpen;
    private String category;
    private String devno;
    /**
     * Set only when the detail shows a running countdown; stop sends it, so it is null until such
     * an answer arrives.
     */
    private String eventid;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_countdown;
    }

    @Override
    protected void initView() {
        titleBar.titleMiddle.setText("倒计时");
        ltRunning = findViewById(R.id.lt_running);
        ltSet = findViewById(R.id.lt_set);
        tvTodo = findViewById(R.id.tv_todo);
        tvLeft = findViewById(R.id.tv_left);
        npHour = findViewById(R.id.np_hour);
        npMinute = findViewById(R.id.np_minute);
        rbOpen = findViewById(R.id.rb_open);
        // The pickers allow 0-23 hours and 0-59 minutes, so the longest countdown is 23 h 59 min,
        // or 86340 seconds.
        npHour.setMaxValue(23);
        npMinute.setMaxValue(59);
        ViewUtils.setOnClickListeners(this, findViewById(R.id.bt_start), findViewById(R.id.bt_stop));
    }

    @Override
    protected void initData() {
        category = getIntent().getStringExtra("category");
        devno = getIntent().getStringExtra("devno");
        myPresenter.countdownDetail(category, devno, null);
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.bt_start:
                // Example: 1 h 30 min gives 3600 + 1800 = 5400 seconds. A total of zero is refused
                // before any request is sent.
                int seconds = npHour.getValue() * 3600 + npMinute.getValue() * 60;
                if (seconds == 0) {
                    UIUtils.showToast("请选择倒计时时长");
                    return;
                }
                // The open radio button chooses TurnOn; any other choice sends TurnOff.
                myPresenter.countdownStart(category, devno, System.currentTimeMillis() / 1000, seconds, rbOpen.isChecked() ? "TurnOn" : "TurnOff");
                break;
            case R.id.bt_stop:
                myPresenter.countdownStop(category, devno, eventid);
                break;
        }
    }

    @Override
    public HomeDataPresenter initPresenter() {
        return new HomeDataPresenter(this);
    }

    @Override
    public void hideLoading() {
        hideLoaddialog();
    }

    @Override
    public void onSuccess(int code, Object results) {
        switch (code) {
            case 72:
                CountDownTime.DataBean countdown = ((CountDownTime) results).getData();
                // Seconds left are the duration minus the time since the start. Example: started
                // at 1000 with a timespan of 600, at 1300 this gives 300. A countdown that has run
                // out, or whose status is not userStart, shows the setting panel instead.
                int left = countdown.getTimespan() - (int) (System.currentTimeMillis() / 1000 - countdown.getStarttime());
                boolean running = left > 0 && "userStart".equals(countdown.getStatus());
                ltRunning.setVisibility(running ? View.VISIBLE : View.GONE);
                ltSet.setVisibility(running ? View.GONE : View.VISIBLE);
                if (running) {
                    eventid = countdown.getEventid();
                    tvTodo.setText(UIUtils.getString(this, "TurnOn".equals(countdown.getTodo()) ? R.string.lateropen : R.string.laterclose));
                    // The view counts down from the remaining seconds computed above, not from the
                    // full duration.
                    tvLeft.startTime(left, "2");
                }
                break;
            case 66:
                // RESULT_OK tells the opening screen that a countdown began, so it refreshes its
                // countdown banner.
                setResult(RESULT_OK);
                finish();
                break;
            case 67:
                // Asking for the detail again after a stop switches the screen back to the setting
                // panel.
                myPresenter.countdownDetail(category, devno, null);
                break;
        }
    }

    @Override
    public void onfailed(int code, String message) {
        // Failures of every request, whether detail, start or stop, are shown as a toast with the
        // message.
        UIUtils.showToast(message);
    }
}
