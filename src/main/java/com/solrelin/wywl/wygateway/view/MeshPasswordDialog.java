/*
 * Turns the edit dialog into a password prompt with a masked field.
 */
package com.solrelin.wywl.wygateway.view;

import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

/**
 * Asks for the account password before the mesh parameter screens open.
 */
public class MeshPasswordDialog extends EditDialog {

    public MeshPasswordDialog(Context context) {
        super(context);
        titleView.setText("请输入登录密码");
        editText.setHint("密码");
        // The password variation takes effect only together with TYPE_CLASS_TEXT.
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    public EditText getEditText() {
        return editText;
    }

    public String getInputPassword() {
        // Unlike getInputText, the text is not trimmed, so spaces in a password are kept.
        return editText.getText().toString();
    }
}
