/*
 * Confirms an inline rename in an add-device popup row. An empty field only shows a toast and
 * leaves edit mode open. Otherwise the text is shown and stored as the row bean's DevNameLs, the
 * row returns to display mode, and the keyboard is hidden.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrelin.wywl.wygateway.utils.UIUtils;

class ConfirmNameClickListener implements View.OnClickListener {
    final AddDeviceAdapter adapter;
    final EditText nameEdit;
    final TextView nameText;
    final int position;
    final ImageView editIcon;
    final ImageView okIcon;

    ConfirmNameClickListener(AddDeviceAdapter adapter, EditText nameEdit, TextView nameText, int position, ImageView editIcon, ImageView okIcon) {
        this.adapter = adapter;
        this.nameEdit = nameEdit;
        this.nameText = nameText;
        this.position = position;
        this.editIcon = editIcon;
        this.okIcon = okIcon;
    }

    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(nameEdit.getText().toString())) {
            UIUtils.showToast("设备名称不能为空");
        } else {
            nameText.setText(nameEdit.getText().toString());
            // Stored on the bean in the adapter's list. getHttpAddDevices later reads this value
            // as the device name to send.
            adapter.mDatas.get(position).setDevNameLs(nameEdit.getText().toString());
            adapter.notifyDataSetChanged();
            nameText.setVisibility(View.VISIBLE);
            nameEdit.setVisibility(View.GONE);
            editIcon.setVisibility(View.VISIBLE);
            okIcon.setVisibility(View.GONE);
            adapter.fragment.hideKeyboard(nameEdit);
        }
    }
}
