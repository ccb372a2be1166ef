/*
 * Loads the device's timers through HomeDataPresenter and shows them in a list. A row tap or the
 * title button fills the inline editor. The editor saves as a create when no timer is being edited
 * and as an edit by uid otherwise. Replies with codes 69, 70 and 71 all reload the list, and 71
 * also hides the editor. Weeks travel as comma-separated day numbers 1 to 7, with an empty string
 * meaning once.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;

import com.google.gson.reflect.TypeToken;
import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.adapter.CommonAdapter;
import com.solrelin.wywl.wygateway.adapter.ViewHolder;
import com.solrelin.wywl.wygateway.bean.TimerBean;
import com.solrelin.wywl.wygateway.mvp.base.BaseMVPActivity;
import com.solrelin.wywl.wygateway.mvp.contract.HomeDataContract;
import com.solrelin.wywl.wygateway.mvp.presenter.HomeDataPresenter;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.utils.UIUtils;
import com.solrelin.wywl.wygateway.utils.ViewUtils;
import com.solrelin.wywl.wygateway.view.SignDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 设备定时界面，由开关和插座界面带着 category、devno、stategateway 打开：定时列表，开关、点按编辑、长按删除，
 * 标题右侧添加。编辑区选时刻、动作和重复的星期（不选为仅一次）。
 */
public class TimingActicity extends BaseMVPActivity<HomeDataContract.View, HomeDataPresenter> implements HomeDataContract.View {
    /**
     * Labels indexed by day number minus one, so day "1" shows 周一 and day "7" shows 周日.
     */
    private static final String[] WEEKS = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    /**
     * Parallel to WEEKS: the box at index i stands for day number i + 1.
     */
    private static final int[] WEEK_IDS = {R.id.cb_week1, R.id.cb_week2, R.id.cb_week3, R.id.cb_week4, R.id.cb_week5, R.id.cb_week6, R.id.cb_week7};
    private LinearLayout ltEdit;
    private NumberPicker npHour;
    private NumberPicker npMinute;
    private RadioButton rbOpen;
    private RadioButton rbClose;
    private CommonAdapter<TimerBean> adapter;
    private String category;
    private String devno;
    /** The timer being edited, null while adding. */
    private TimerBean editing;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_timing;
    }

    @Override
    protected void initView() {
        titleBar.titleMiddle.setText("定时");
        titleBar.titleRight.setText("添加");
        titleBar.titleRight.setVisibility(View.VISIBLE);
        ltEdit = findViewById(R.id.lt_edit);
        npHour = findViewById(R.id.np_hour);
        npMinute = findViewById(R.id.np_minute);
        rbOpen = findViewById(R.id.rb_open);
        rbClose = findViewById(R.id.rb_close);
        // NumberPicker's minimum defaults to 0, giving hours 0–23 and minutes 0–59.
        npHour.setMaxValue(23);
        npMinute.setMaxValue(59);
        // Routes the save button to onViewClick alongside the title button.
        ViewUtils.setOnClickListeners(this, findViewById(R.id.bt_save));
        adapter = new CommonAdapter<TimerBean>(this, new ArrayList<>(), R.layout.item_timer) {
            @Override
            public void convert(ViewHolder holder, TimerBean item, int position) {
                holder.setText(R.id.tv_time, item.getTime());
                holder.setText(R.id.tv_todo, ("TurnOn".equals(item.getTodo()) ? "开启" : "关闭") + "  " + weeksText(item.getWeeks()));
                CheckBox enable = holder.getView(R.id.cb_enable);
                enable.setChecked(item.getEnable() == 1);
                // Set on every bind so a reused row reports its current item; by the time the
                // listener runs the box has already flipped, so isChecked is the new state that is
                // sent.
                enable.setOnClickListener(v -> myPresenter.timerEnable(devno, item.getUid(), enable.isChecked() ? 1 : 0));
            }
        };
        ListView list = findViewById(R.id.lv_timers);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> edit(adapter.getItem(position)));
        // Returning true stops a long press from also opening the editor.
        list.setOnItemLongClickListener((parent, view, position, id) -> {
            delete(adapter.getItem(position));
            return true;
        });
    }

    @Override
    protected void initData() {
        category = getIntent().getStringExtra("category");
        devno = getIntent().getStringExtra("devno");
        myPresenter.timerlist(category, devno);
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.title_right:
                edit(null);
                break;
            case R.id.bt_save:
                // Worked case: ticking Monday and Wednesday gives weeks "1,3"; ticking none gives
                // an empty string, which weeksText shows as 仅一次.
                List<String> weeks = new ArrayList<>();
                for (int i = 0; i < WEEK_IDS.length; i++) {
                    if (((CheckBox) findViewById(WEEK_IDS[i])).isChecked()) {
                        weeks.add(String.valueOf(i + 1));
                    }
                }
                Map<String, String> body = new HashMap<>();
                // Zero-padded, e.g. hour 7 and minute 5 become "07:05"; the fixed locale keeps the
                // digits ASCII.
                body.put("time", String.format(Locale.CHINA, "%02d:%02d", npHour.getValue(), npMinute.getValue()));
                body.put("weeks", android.text.TextUtils.join(",", weeks));
                String todo = rbOpen.isChecked() ? "TurnOn" : "TurnOff";
                // A create sends category, while an edit goes by the edited timer's uid and does
                // not send it.
                if (editing == null) {
                    myPresenter.timerCreate(category, devno, todo, JsonUtils.parseBeantojson(body));
                } else {
                    myPresenter.timerEdit(devno, editing.getUid(), todo, JsonUtils.parseBeantojson(body));
                }
                break;
        }
    }

    /** Opens the editor on the timer, or on a new one (now, turn off, once) for null. */
    private void edit(TimerBean timer) {
        editing = timer;
        // Stored times are expected as "HH:mm" and must contain a colon; a new timer starts at
        // 00:00.
        String[] time = timer == null ? new String[]{"0", "0"} : timer.getTime().split(":");
        npHour.setValue(Integer.parseInt(time[0]));
        npMinute.setValue(Integer.parseInt(time[1]));
        (timer != null && "TurnOn".equals(timer.getTodo()) ? rbOpen : rbClose).setChecked(true);
        // "1,3" splits into ["1","3"] and ticks boxes 1 and 3; an empty string splits into [""],
        // which ticks none.
        List<String> weeks = timer == null || timer.getWeeks() == null ? new ArrayList<>() : Arrays.asList(timer.getWeeks().split(","));
        for (int i = 0; i < WEEK_IDS.length; i++) {
            ((CheckBox) findViewById(WEEK_IDS[i])).setChecked(weeks.contains(String.valueOf(i + 1)));
        }
        // The editor stays visible until the reply with code 71 hides it.
        ltEdit.setVisibility(View.VISIBLE);
    }

    private void delete(TimerBean timer) {
        // A one-element array lets the click lambdas reach the dialog that the same statement is
        // still building.
        SignDialog[] dialog = new SignDialog[1];
        dialog[0] = new SignDialog.Builder(this)
                .setTitleText(UIUtils.getString(this, R.string.string_alarm))
                .setContentText("确定删除该定时吗?")
                .setLeftOnClick(v -> dialog[0].dismiss())
                .setRightOnClick(v -> {
                    dialog[0].dismiss();
                    myPresenter.timerDelete(devno, timer.getUid());
                }).create();
        dialog[0].show();
    }

    private static String weeksText(String weeks) {
        // Null or empty weeks mean a one-off timer.
        if (weeks == null || weeks.isEmpty()) {
            return "仅一次";
        }
        StringBuilder text = new StringBuilder();
        for (String day : weeks.split(",")) {
            // Each entry must be a day number from 1 to 7; e.g. "1,7" gives "周一 周日", and the trim
            // drops the trailing space.
            text.append(WEEKS[Integer.parseInt(day) - 1]).append(' ');
        }
        return text.toString().trim();
    }

    @Override
    public HomeDataPresenter initPresenter() {
        return new HomeDataPresenter(this);
    }

    @Override
    public void hideLoading() {
        // The presenter's hide-loading call closes the base class's loading dialog.
        hideLoaddialog();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(int code, Object results) {
        switch (code) {
            case 68:
                // The reply is a map; its data entry is turned back into JSON and parsed with Gson
                // into TimerBean objects.
                List<TimerBean> timers = JsonUtils.parseJsonToList(JsonUtils.parseBeantojson(((Map<String, Object>) results).get("data")),
                        new TypeToken<List<TimerBean>>() {
                        }.getType());
                adapter.reloadListView(timers, true);
                break;
            case 71:
                // Hides the editor, then reloads the list.
                ltEdit.setVisibility(View.GONE);
                myPresenter.timerlist(category, devno);
                break;
            case 69:
            // These replies only trigger a reload.
            case 70:
                myPresenter.timerlist(category, devno);
                break;
        }
    }

    @Override
    public void onfailed(int code, String message) {
        UIUtils.showToast(message);
        // For code 69 the list is reloaded even on failure, so rows are rebound from the fetched
        // timers.
        if (code == 69) {
            myPresenter.timerlist(category, devno);
        }
    }
}
