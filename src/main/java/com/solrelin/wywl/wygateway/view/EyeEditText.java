/*
 * Adds no behaviour to AppCompatEditText; both constructors pass straight through, so it can be
 * created in code or from a layout.
 */
package com.solrelin.wywl.wygateway.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * The Wi-Fi password input.
 */
public class EyeEditText extends AppCompatEditText {

    public EyeEditText(Context context) {
        super(context);
    }

    public EyeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
