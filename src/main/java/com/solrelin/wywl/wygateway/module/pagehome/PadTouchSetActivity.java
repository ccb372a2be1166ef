/*
 * Edits one key of a pad. initData parses the devParams json into params and takes the key at
 * position from its map, filling both fields. Saving writes the trimmed text into that key object,
 * which lives inside params. It then returns the whole params re-serialised.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;
import com.solrelin.wywl.wygateway.bean.PadDevparamsBean;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.utils.UIUtils;

/**
 * 小平板按键设置界面，带 devParams（PadDevparamsBean 的 json）和 position 打开：改这个键的名称和动作说明，
 * 保存后以 RESULT_OK 返回改过的 devParams。
 */
public class PadTouchSetActivity extends BaseActivity {
    private EditText etName;
    private EditText etInstruction;
    private PadDevparamsBean params;
    /**
     * An element held inside params.getMap(), so setting its name changes params itself; that is
     * why params, not key, is serialised on save.
     */
    private PadDevparamsBean.MapBean key;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_padtouchset;
    }

    @Override
    protected void initView() {
        titleBar.titleMiddle.setText("按键设置");
        titleBar.titleRight.setText("保存");
        titleBar.titleRight.setVisibility(View.VISIBLE);
        etName = findViewById(R.id.et_name);
        etInstruction = findViewById(R.id.et_instruction);
    }

    @Override
    protected void initData() {
        params = JsonUtils.parseJsonToBean(getIntent().getStringExtra("devParams"), PadDevparamsBean.class);
        // A missing position extra reads as 0, the first key.
        key = params.getMap().get(getIntent().getIntExtra("position", 0));
        etName.setText(key.getName());
        etInstruction.setText(key.getInstruction());
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        if (v.getId() == R.id.title_right) {
            String name = etName.getText().toString().trim();
            // An empty or all-space name blocks saving; the instruction may be empty.
            if (TextUtils.isEmpty(name)) {
                UIUtils.showToast("请输入按键名称");
                return;
            }
            key.setName(name);
            key.setInstruction(etInstruction.getText().toString().trim());
            setResult(RESULT_OK, new Intent().putExtra("devParams", JsonUtils.parseBeantojson(params)));
            finish();
        }
    }
}
