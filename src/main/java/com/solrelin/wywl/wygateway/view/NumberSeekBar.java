/*
 * Adds nothing to SeekBar: both constructors only pass their arguments on, so it behaves exactly
 * like a plain SeekBar.
 */
package com.solrelin.wywl.wygateway.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A SeekBar for a numeric parameter.
 */
public class NumberSeekBar extends SeekBar {

    public NumberSeekBar(Context context) {
        super(context);
    }

    public NumberSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
