/*
 * Reuses SignDialog's title and two buttons for text input: the message line is hidden and a
 * single-line EditText is added to the body.
 */
package com.solrelin.wywl.wygateway.view;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

/**
 * A dialog with one text field, a cancel (left) and a confirm (right) button.
 */
public class EditDialog extends SignDialog {
    protected final EditText editText;

    public EditDialog(Context context) {
        super(context);
        titleView.setText("请输入名称");
        contentView.setVisibility(View.GONE);
        editText = new EditText(context);
        editText.setSingleLine(true);
        // The body's left padding is used on all four sides around the field.
        int pad = bodyView.getPaddingLeft();
        bodyView.setPadding(pad, pad, pad, pad);
        bodyView.addView(editText);
    }

    public void setInputText(String text) {
        editText.setText(text);
        // Puts the cursor after the given text, ready to edit.
        editText.setSelection(editText.getText().length());
    }

    public String getInputText() {
        // Trimmed, so input made only of spaces comes back empty.
        return editText.getText().toString().trim();
    }

    public void setLeftOnClickListener(View.OnClickListener listener) {
        leftView.setOnClickListener(listener);
    }

    public void setRightOnClickListener(View.OnClickListener listener) {
        rightView.setOnClickListener(listener);
    }
}
