/*
 * Shows one adjustable integer setting as a slider with min, max and current labels, an enable
 * checkbox and an edit icon. Values are held as raw integers, and the seek bar's progress is the
 * value minus the minimum. Labels show each raw value divided by the scale. Moving the slider,
 * setting the value in code, or confirming a number in an InputNumberDialog all update the seek
 * bar. The seek bar's callback then moves the floating label and reports the new value to the
 * OnChangeListener. The range should be set before the value, because progress is measured from
 * the minimum.
 */
package com.solrelin.wywl.wygateway.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.utils.UIUtils;

import java.text.DecimalFormat;

public class MeshDataSetView extends FrameLayout {

    private TextView mNameView;
    private TextView mMaxView;
    private TextView mMinView;
    private TextView mCurrentView;
    private SeekBar mSeekBar;
    private CheckBox mEnableView;

    private TextView dataValueCurrent;
    private ImageView dataValueEditimage;


    /**
     * Raw bounds. The seek bar's maximum is always mMaxValue - mMinValue, rebuilt by
     * refreshProgressMax.
     */
    private int mMinValue;
    private int mMaxValue;
    private String mUnit = "";
    /**
     * Divisor for display only. With 1, labels show plain integers. With a larger value, labels
     * show one decimal place.
     */
    private int mScale = 1;

    private OnChangeListener mListener;

    public MeshDataSetView(@NonNull Context context) {
        this(context, null);
    }

    public MeshDataSetView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MeshDataSetView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View root = LayoutInflater.from(context).inflate(R.layout.view_mesh_data_setting, this);
        mNameView = root.findViewById(R.id.data_name);
        mMaxView = root.findViewById(R.id.data_value_max);
        mMinView = root.findViewById(R.id.data_value_min);
        mCurrentView = root.findViewById(R.id.data_value);
        mSeekBar = root.findViewById(R.id.data_progress);

        dataValueCurrent = root.findViewById(R.id.data_value_current);
        dataValueEditimage = root.findViewById(R.id.data_value_editimage);

        mEnableView = root.findViewById(R.id.data_enable);

        // Tapping the edit icon opens a dialog for typing an exact value instead of dragging.
        dataValueEditimage.setOnClickListener(view -> {

            toParamsSet();

        });

        // Applies the checked state to every child view, then reports the checkbox state to the
        // listener if one is set.
        mEnableView.setOnCheckedChangeListener((compoundButton, checked) -> {
            setViewEnable(checked);
            if (mListener != null) {
                mListener.onEnableChange(getViewEnable());
            }
        });

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label text is updated before the range guard, so it stays correct even when
                // min equals max.
                setCurrentViewText(progress + mMinValue);
                // A zero range would make the division below divide by zero. It also skips the
                // listener call in that case.
                if (mMaxValue - mMinValue == 0) return;
                int translateX = seekBar.getWidth()
                        - seekBar.getPaddingStart()
                        - seekBar.getPaddingEnd();
                // Multiplies before dividing, so integer precision is lost only once. Example: a
                // 500-pixel bar with 20-pixel padding on each side gives 460; progress 30 in a
                // range of 100 gives 13800 / 100 = 138 pixels from the track start.
                translateX *= progress;
                translateX /= mMaxValue - mMinValue;
                // Centres the floating label over the thumb by subtracting half of the label's own
                // width.
                mCurrentView.setX(seekBar.getX()
                        + seekBar.getPaddingStart()
                        + translateX
                        - mCurrentView.getWidth() / 2);
                if (mListener != null) {
                    mListener.onCurrentValueChange(getCurrentValue());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The attributes are read by position in R.styleable.MeshDataSetView: 0 current, 1 max, 2
        // min, 3 name, 4 unit, 5 enable. A value of -1 means "not given", so -1 itself can never
        // be applied from XML.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MeshDataSetView);
        String name = array.getString(3);
        int max = array.getInteger(1, -1);
        int min = array.getInteger(2, -1);
        int current = array.getInteger(0, -1);
        String unit = array.getString(4);
        if (unit != null) {
            mUnit = unit;
        }
        boolean enable = array.getBoolean(5, true);
        array.recycle();

        setName(name);
        // Max is applied before min, and both before the current value, so the progress range is
        // set up before the value is placed on it.
        if (max != -1) {
            setMaxValue(max);
        }
        if (min != -1) {
            setMinValue(min);
        }
        if (current != -1) {
            setCurrentValue(current);
        }
        // When enable is false, this unchecks the box and so fires the checkbox listener. No
        // change listener can be attached yet, so nothing is reported.
        setViewEnable(enable);
    }

    private String getScaleText(int value) {
        if (mScale == 1) {
            return "" + value;
        }
        // Example: with scale 10, raw 255 shows "25.5". With scale 100, raw 1234 is 12.34 and
        // shows "12.3", because the pattern keeps one decimal place.
        return new DecimalFormat("0.0").format((float) value / mScale);
    }

    private void refreshProgressMax() {
        mSeekBar.setMax(mMaxValue - mMinValue);
    }

    private void setCurrentViewText(int value) {
        mCurrentView.setText(getScaleText(value));
        dataValueCurrent.setText(getScaleText(value));
    }

    private void setMaxViewText(int value) {
        mMaxView.setText(getScaleText(value) + mUnit);
    }

    private void setMinViewText(int value) {
        mMinView.setText(getScaleText(value) + mUnit);
    }


    private void toParamsSet() {
        InputNumberDialog bindDialog = new InputNumberDialog(getContext());
        bindDialog.setLeftOnClickListener(v -> bindDialog.dismiss());
        // Decimal input is offered only when the scale is above 1, since only then can a displayed
        // value have a fractional part.
        if(mScale>1){
            bindDialog.setHintTextDecimal();
        }else{
            bindDialog.setHintTextNumber();
        }
        bindDialog.setRightOnClickListener(v -> {
            // Hides the soft keyboard before checking the input, so it also closes when the input
            // is rejected.
            HideKeyboard(bindDialog.getEditText());
            String inputPassword = bindDialog.getInputPassword();
            if (TextUtils.isEmpty(inputPassword)) {
                UIUtils.showToast("请输入正确的值");
            } else {
                double input;
                try {
                    input = Double.parseDouble(inputPassword);
                } catch (NumberFormatException e) {
                    UIUtils.showToast("请输入正确的值");
                    return;
                }
                // The typed value is scaled back to raw units and truncated. Example: with scale
                // 10, "25.57" gives 255.7, which is stored as 255.
                int value = (int) (input * mScale);
                // The range check includes both bounds. On failure a toast shows the allowed range
                // and the dialog stays open for another try.
                if (value <= mMaxValue && value >= mMinValue) {
                    setCurrentValue(value);
                    bindDialog.dismiss();
                } else {
                    UIUtils.showToast("请输入" + getScaleText(mMinValue) + "-" + getScaleText(mMaxValue) + "的数字");
                }
            }
        });
        bindDialog.show();
    }

    public void HideKeyboard(View v) {
        if(v!=null){
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Asks the input method manager to hide the keyboard only when it reports itself
            // active. A null view does nothing.
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            }
        }


    }


    /**
     * get the viewEnable
     */
    public boolean getViewEnable() {
        return mEnableView.isChecked();
    }

    /**
     * get the current value
     */
    public int getCurrentValue() {
        // Derived from the seek bar on every call, so it follows both dragging and
        // setCurrentValue.
        return mSeekBar.getProgress() + mMinValue;
    }

    /**
     * get the enable checkBox's visibility
     */
    public int getEnableViewVisibility() {
        return mEnableView.getVisibility();
    }

    /**
     * get the scale
     */
    public int getScale() {
        return mScale;
    }

    /**
     * set current value
     */
    public void setCurrentValue(int value) {
        // Values below the minimum are raised to it here. Values above the maximum are clamped by
        // SeekBar.setProgress itself, to a progress of max - min.
        if (value < mMinValue) {
            value = mMinValue;
        }
        // If the progress actually changes, the seek bar's callback runs and notifies the
        // listener, so a value set from code or the dialog is reported too.
        mSeekBar.setProgress(value - mMinValue);
        setCurrentViewText(getCurrentValue());
    }

    /**
     * set the enable checkBox's visibility
     *
     * @param visibility set Visibility's value by {@link View#setVisibility(int)}
     */
    public void setEnableViewVisibility(int visibility) {
        mEnableView.setVisibility(visibility);
    }

    /**
     * set the max value
     */
    public void setMaxValue(int maxValue) {
        mMaxValue = maxValue;
        setMaxViewText(maxValue);
        refreshProgressMax();
    }

    /**
     * set the min value
     */
    public void setMinValue(int minValue) {
        // The progress is not reapplied, so the current value shifts with the minimum. Example:
        // progress 20 with min 0 means 20; after setMinValue(10) the same progress means 30.
        setMinViewText(minValue);
        mMinValue = minValue;
        refreshProgressMax();
    }

    /**
     * set the View name
     */
    public void setName(String name) {
        mNameView.setText(name);
    }

    /**
     * hide or show the slider views
     */
    public void setNoSlider(boolean noSlider){
        mMaxView.setVisibility(noSlider?View.GONE:View.VISIBLE);
        mMinView.setVisibility(noSlider?View.GONE:View.VISIBLE);
        mCurrentView.setVisibility(noSlider?View.GONE:View.VISIBLE);
        mSeekBar.setVisibility(noSlider?View.GONE:View.VISIBLE);
        dataValueCurrent.setVisibility(noSlider?View.GONE:View.VISIBLE);
        dataValueEditimage.setVisibility(noSlider?View.GONE:View.VISIBLE);
    }

    /**
     * set the change listener
     */
    public void setOnChangeListener(OnChangeListener listener) {
        mListener = listener;
    }

    /**
     * set the scale the raw values are divided by for display
     */
    public void setScale(int scale) {
        // Re-renders all three labels with the new divisor. The raw values and the seek bar are
        // unchanged.
        mScale = scale;
        setMinViewText(mMinValue);
        setMaxViewText(mMaxValue);
        setCurrentViewText(getCurrentValue());
    }

    /**
     * set the value's unit
     */
    public void setUnit(String unit) {
        // Labels are not refreshed here, so the new unit appears only after the next setMaxValue,
        // setMinValue or setScale call.
        mUnit = unit;
    }

    /**
     * set the View enable stat by enable's
     */
    public void setViewEnable(boolean enable) {
        mNameView.setEnabled(enable);
        mMaxView.setEnabled(enable);
        mMinView.setEnabled(enable);
        mCurrentView.setEnabled(enable);
        mSeekBar.setEnabled(enable);
        // Setting the checkbox to its current state does not fire its listener. When the listener
        // calls back into this method, the recursion therefore stops after one round.
        mEnableView.setChecked(enable);

        dataValueEditimage.setEnabled(enable);
    }

    /**
     * onCurrentValueChange receives raw, unscaled values. onEnableChange receives the checkbox
     * state.
     */
    public interface OnChangeListener {
        void onCurrentValueChange(int value);
        void onEnableChange(boolean enable);
    }
}
