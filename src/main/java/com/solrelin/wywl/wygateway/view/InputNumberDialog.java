/*
 * Shows a non-cancelable dialog with a title and a single text field limited to six characters,
 * sized to a fraction of the screen width. Callers pick numeric or decimal input through the two
 * setters, attach their own handlers to the left and right views, and read the typed text back.
 * The dialog only offers these hooks and never acts on the text itself.
 */
package com.solrelin.wywl.wygateway.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.solrelin.wywl.wygateway.R;

public class InputNumberDialog extends Dialog {

    private TextView tvTitle;
    private View mLeftView;
    private View mRightView;
    private EditText mHintText;
    private TextView tvDescripe;


    public InputNumberDialog(@NonNull Context context) {
        this(context, R.style.custom_dialog);
    }

    public InputNumberDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // The layout must be set before the findViewById calls below, or they would find no views
        // to return.
        setContentView(R.layout.dialog_mesh_password);
        // Back presses and outside taps do not close the dialog, so it stays open until a handler
        // attached to the left or right view dismisses it.
        setCancelable(false);

        tvTitle = findViewById(R.id.tv_title);
        mHintText = findViewById(R.id.password);
        tvDescripe = findViewById(R.id.tv_descripe);
        mLeftView = findViewById(R.id.dialog_mesh_bind_left);
        mRightView = findViewById(R.id.dialog_mesh_bind_right);

        tvDescripe.setVisibility(View.GONE);
        tvTitle.setText("请输入想要设置的值");
        mHintText.setHint("");
        mHintText.setMaxEms(6);//设置编辑框的最大宽度（ems）
        // The length filter allows at most six typed characters, and a decimal point counts as one
        // of them.
        mHintText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});//限制输入字符的个数  

        setWidth();

    }

    private void setWidth() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            Point size = new Point();

            // The width is taken from the display size, not the parent window. For example, a
            // 1080-pixel-wide display gives a dialog width of (int) (1080 * 0.72) = 777.
            getWindow().getWindowManager().getDefaultDisplay().getSize(size);

            attributes.width = (int) (size.x * 0.72);

            window.setAttributes(attributes);
        }
    }

    public EditText getEditText() {
        return mHintText;
    }

    public String getInputPassword() {
        return mHintText.getText().toString();
    }

    public void setHintTextDecimal() {
        // Allows digits with a decimal point. Each call adds one more DecimalInputTextWatcher to
        // the same field.
        mHintText.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
        mHintText.addTextChangedListener(new DecimalInputTextWatcher(mHintText, 3, 1));
    }

    public void setHintTextNumber() {
        mHintText.setInputType(InputType.TYPE_CLASS_NUMBER); //设置只数字
    }

    public void setLeftOnClickListener(View.OnClickListener listener) {
        // Each call replaces the listener set by any earlier call on the same view.
        mLeftView.setOnClickListener(listener);
    }

    public void setRightOnClickListener(View.OnClickListener listener) {
        mRightView.setOnClickListener(listener);
    }

}
