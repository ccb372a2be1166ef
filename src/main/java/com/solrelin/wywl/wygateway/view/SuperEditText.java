/*
 * Builds four digit-only EditTexts, at most three characters each, with a dot TextView between
 * neighbours; the four fields share the width equally. One TextWatcher instance is attached to all
 * four. Whichever field changes, it reads every field again and hands the four strings, possibly
 * empty, to the registered watcher.
 */
package com.solrelin.wywl.wygateway.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An IPv4 address input: four number fields separated by dots. Every edit reports all four
 * fields to the SuperTextWatcher.
 */
public class SuperEditText extends LinearLayout {
    private final EditText[] fields = new EditText[4];
    private SuperTextWatcher watcher;

    public SuperEditText(Context context) {
        this(context, null);
    }

    public SuperEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TextWatcher relay = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Edits made before a watcher is set, including those from setSuperEdittextValue,
                // are not reported at all.
                if (watcher != null) {
                    watcher.afterTextChanged(getValues());
                }
            }
        };
        for (int i = 0; i < fields.length; i++) {
            // A dot goes only before fields 1 to 3, giving three dots in all.
            if (i > 0) {
                TextView dot = new TextView(context);
                dot.setText(".");
                addView(dot);
            }
            fields[i] = new EditText(context);
            fields[i].setInputType(InputType.TYPE_CLASS_NUMBER);
            fields[i].setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
            fields[i].addTextChangedListener(relay);
            addView(fields[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private String[] getValues() {
        String[] values = new String[fields.length];
        for (int i = 0; i < fields.length; i++) {
            values[i] = fields[i].getText().toString();
        }
        return values;
    }

    /**
     * Fills the fields from the parts of an address; missing parts leave their field empty.
     */
    public void setSuperEdittextValue(String[] values) {
        for (int i = 0; i < fields.length; i++) {
            // Each setText fires the shared watcher, so filling the four fields reports four
            // times, and fields not yet reached still hold their old text. For example, filling
            // {"10","0","0","1"} over an empty input first reports {"10","","",""}. Parts longer
            // than three characters are cut by the length filter, and a null array clears every
            // field.
            fields[i].setText(values != null && i < values.length ? values[i] : "");
        }
    }

    public void setSuperTextWatcher(SuperTextWatcher watcher) {
        this.watcher = watcher;
    }

    public interface SuperTextWatcher {
        void afterTextChanged(String[] textValue);
    }
}
