/*
 * Shows a full-width dialog pinned to the bottom of the screen, where the user picks an upper or
 * lower limit type with two radio buttons. Callers attach their own click handlers to the open,
 * pause, close and save controls, and read the choice back through checkUpLimit. The constructor
 * loads the layout and then looks up the views, so the setters work any time after construction. A
 * cancel control closes the dialog.
 */
package com.solrelin.wywl.wygateway.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;

import com.solrelin.wywl.wygateway.R;

public class UrLimitSetDialog extends Dialog {
    private RadioButton dialogUrLimitTypeUp, dialogUrLimitTypeDown;
    private View bluetoothUrOpen, bluetoothUrPause, bluetoothUrClose, bluetoothUrSetSave;

    private boolean isFirst = true;

    public UrLimitSetDialog(@NonNull Context context) {
        // Falls back to the custom_dialog style when no theme is given.
        this(context, R.style.custom_dialog);
    }

    public UrLimitSetDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // The layout must be set before initViews, because findViewById searches the content view.
        setContentView(R.layout.dialog_set_ur_limit);
        setCancelable(true);
        initViews();
    }

    private void initViews() {
        dialogUrLimitTypeUp = findViewById(R.id.dialogUrLimitTypeUp);
        dialogUrLimitTypeDown = findViewById(R.id.dialogUrLimitTypeDown);

        bluetoothUrOpen = findViewById(R.id.bluetoothUrOpen);
        bluetoothUrPause = findViewById(R.id.bluetoothUrPause);
        bluetoothUrClose = findViewById(R.id.bluetoothUrClose);

        bluetoothUrSetSave = findViewById(R.id.bluetoothUrSetSave);

        // Only cancel is wired here; the other controls get handlers solely through the public
        // setters.
        findViewById(R.id.dialogUrLimitCancel).setOnClickListener(view -> dismiss());

        setWidth();
    }

    public void setUpCheck() {
        dialogUrLimitTypeUp.setChecked(true);
    }

    public void setDownCheck() {
        dialogUrLimitTypeDown.setChecked(true);
    }

    /**
     * This returns false both when the lower button is checked and when neither button is, so
     * callers cannot tell those two cases apart.
     */
    public boolean checkUpLimit() {
        return dialogUrLimitTypeUp.isChecked();
    }

    public void setOpenListener(View.OnClickListener openListener) {
        bluetoothUrOpen.setOnClickListener(openListener);
    }

    public void setPauseListener(View.OnClickListener pauseListener) {
        bluetoothUrPause.setOnClickListener(pauseListener);
    }

    public void setCloseListener(View.OnClickListener closeListener) {
        bluetoothUrClose.setOnClickListener(closeListener);
    }

    public void saveListener(View.OnClickListener saveListener) {
        bluetoothUrSetSave.setOnClickListener(saveListener);
    }

    private void setWidth() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            Point point = new Point();
            window.getWindowManager().getDefaultDisplay().getSize(point);
            // Width spans the screen and gravity pins the dialog to the bottom edge; setAttributes
            // applies the changed parameters to the window.
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setGravity(Gravity.BOTTOM);
            window.setAttributes(attributes);
        }
    }
}
