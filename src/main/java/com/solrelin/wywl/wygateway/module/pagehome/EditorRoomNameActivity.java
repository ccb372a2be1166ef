package com.solrelin.wywl.wygateway.module.pagehome;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;
import com.solrelin.wywl.wygateway.utils.UIUtils;

/**
 * 名称编辑界面，由设置类界面打开以修改名称：带 name（当前名称）、key（所改对象）打开，保存后以 name 返回。
 */
public class EditorRoomNameActivity extends BaseActivity {
    private EditText etName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_editorroomname;
    }

    @Override
    protected void initView() {
        etName = findViewById(R.id.et_name);
        titleBar.titleMiddle.setText(UIUtils.getString(this, R.string.please_inputname));
        titleBar.titleRight.setText(UIUtils.getString(this, R.string.save));
        titleBar.titleRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        etName.setText(getIntent().getStringExtra("name"));
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        if (v.getId() == R.id.title_right) {
            String name = etName.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                UIUtils.showToast(UIUtils.getString(this, R.string.please_inputname));
                return;
            }
            setResult(RESULT_OK, new Intent().putExtra("name", name));
            finish();
        }
    }
}
