/*
 * Trims an EditText after each change so the part before the first point and the part after it fit
 * their digit limits. Extra digits are dropped from the end of each part. Only lengths are
 * limited; the characters themselves are not checked.
 */
package com.solrelin.wywl.wygateway.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps a decimal input to at most integerDigits digits before the point and decimalDigits after.
 */
public class DecimalInputTextWatcher implements TextWatcher {
    private final EditText editText;
    private final int integerDigits;
    private final int decimalDigits;

    public DecimalInputTextWatcher(EditText editText, int integerDigits, int decimalDigits) {
        this.editText = editText;
        this.integerDigits = integerDigits;
        this.decimalDigits = decimalDigits;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        int dot = text.indexOf('.');
        String intPart = dot < 0 ? text : text.substring(0, dot);
        // For example, with limits 3 and 2, "12345.678" becomes "123.67".
        String fixed = intPart.length() > integerDigits ? intPart.substring(0, integerDigits) : intPart;
        if (dot >= 0) {
            String dec = text.substring(dot + 1);
            fixed += "." + (dec.length() > decimalDigits ? dec.substring(0, decimalDigits) : dec);
        }
        if (!fixed.equals(text)) {
            // The watcher is removed while replacing, because replace would call afterTextChanged
            // on it again.
            editText.removeTextChangedListener(this);
            s.replace(0, s.length(), fixed);
            editText.addTextChangedListener(this);
        }
    }
}
