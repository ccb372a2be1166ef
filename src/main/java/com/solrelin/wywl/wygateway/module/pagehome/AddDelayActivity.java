/*
 * Lets the user set a delay with two number pickers and returns it in seconds. initData splits the
 * incoming "seconds" extra into minutes and seconds (125 gives 2 and 5) and sets the pickers to
 * those values. The save button stays disabled while both pickers read zero, and both picker
 * listeners check this again after every change. Saving returns 60 × minute + second, together
 * with the incoming type and position unchanged, so the caller can tell which item the delay
 * belongs to.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import android.content.Intent;
import android.view.View;

import butterknife.BindView;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;

public class AddDelayActivity extends BaseActivity {


    @BindView(R.id.picker_hour)
    NumberPickerView pickerHour;
    @BindView(R.id.picker_minute)
    NumberPickerView pickerMinute;
    /**
     * Labels from R.array.Minutes, shared by both pickers.
     */
    private String[] minutes;
    /**
     * Delay received from the caller, in total seconds; it defaults to 0 when the extra is absent.
     */
    private int seconds;
    /**
     * position and type are not used here, only returned so the caller can match the result to its
     * item.
     */
    private int position;
    private int type;
    private int minute;
    private int second;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pagemine_adddelay;
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.title_right:
                // pickerHour's value is used as minutes and pickerMinute's value as seconds.
                minute = pickerHour.getValue();
                second = pickerMinute.getValue();
                Intent intent = new Intent();
                // For example, 2 and 5 give 125 seconds.
                intent.putExtra("seconds", 60 * minute + second);
                intent.putExtra("type", type);
                intent.putExtra("position", position);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    protected void initData() {
        seconds = getIntent().getIntExtra("seconds", 0);
        position = getIntent().getIntExtra("position", 0);
        type = getIntent().getIntExtra("type", 0);
        // Integer division and remainder split the total, so 125 becomes minute 2 and second 5.
        minute = seconds / 60;
        second = seconds % 60;
        pickerHour.setValue(minute);
        pickerMinute.setValue(second);
        // A zero delay cannot be saved; the button is dimmed to alpha 0.6 as well as disabled.
        if (minute == 0 && second == 0) {
            titleBar.titleRight.setEnabled(false);
            titleBar.titleRight.setAlpha(0.6f);
        } else {
            titleBar.titleRight.setEnabled(true);
            titleBar.titleRight.setAlpha(1);
        }
        pickerHour.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                // Both pickers are read instead of newVal, so a change on either picker is judged
                // together with the other picker's current value.
                if(pickerHour.getValue()==0&&pickerMinute.getValue()==0){
                    titleBar.titleRight.setEnabled(false);
                    titleBar.titleRight.setAlpha(0.6f);
                }else{
                    titleBar.titleRight.setEnabled(true);
                    titleBar.titleRight.setAlpha(1);
                }
            }
        });
        pickerMinute.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                if(pickerHour.getValue()==0&&pickerMinute.getValue()==0){
                    titleBar.titleRight.setEnabled(false);
                    titleBar.titleRight.setAlpha(0.6f);
                }else{
                    titleBar.titleRight.setEnabled(true);
                    titleBar.titleRight.setAlpha(1);
                }
            }
        });
    }

    @Override
    protected void initView() {
        titleBar.titleMiddle.setText("延时");
        titleBar.titleRight.setText("保存");
        titleBar.titleRight.setVisibility(View.VISIBLE);
        // Both pickers show the same label array.
        minutes = getResources().getStringArray(R.array.Minutes);
        pickerHour.refreshByNewDisplayedValues(minutes);
        pickerMinute.refreshByNewDisplayedValues(minutes);
    }


}
