/*
 * Turns the device's devParams json into one editable row per plain value and writes the edits
 * back into the same JsonObject before sending it. initData parses data into databean and params,
 * then addRows walks the tree. Each addRow pushes the row's EditText into values and a matching
 * setter into setters at the same index, so the two lists stay paired. On save every setter runs
 * in order and the whole params string goes to setConfigParams. On success that same string is
 * returned as devParams.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;
import com.solrelin.wywl.wygateway.bean.DeviceData;
import com.solrelin.wywl.wygateway.bean.DeviceDateBean;
import com.solrelin.wywl.wygateway.httpretrofit.LoadingCallback;
import com.solrelin.wywl.wygateway.httpretrofit.PostBody;
import com.solrelin.wywl.wygateway.httpretrofit.RetrofitManager;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * E1/MCB 参数设置界面，带 data 打开，结果以 devParams 返回。
 * 设备参数 (devParams) 的每个值一行，可改；保存经 PUT /v3/devices/setConfig，成功后返回新的 devParams。
 * 其它设备的参数界面 (FAD、FHT、EIBOX) 与此相同，只是标题不同。
 */
public class ParameteSettingActivity extends BaseActivity {
    private DeviceDateBean databean;
    /**
     * Parsed root of devParams; the setters change it in place, so params.toString() after saving
     * carries every edit.
     */
    private JsonObject params;
    /** One setter a row: puts the row's text back into params (NumberFormatException for a number row's bad text). */
    private final List<Consumer<String>> setters = new ArrayList<>();
    /**
     * Same order and size as setters: index i of both lists is the same row.
     */
    private final List<EditText> values = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_parametesetting;
    }

    protected String title() {
        return "参数设置";
    }

    @Override
    protected void initView() {
        titleBar.titleMiddle.setText(title());
        titleBar.titleRight.setText(UIUtils.getString(this, R.string.save));
        titleBar.titleRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        databean = JsonUtils.parseJsonToBean(getIntent().getStringExtra("data"), DeviceDateBean.class);
        // Missing data or empty devParams give an empty object and no rows; with databean null,
        // saving does nothing.
        String devParams = databean == null ? null : databean.getDevParams();
        params = TextUtils.isEmpty(devParams) ? new JsonObject() : new JsonParser().parse(devParams).getAsJsonObject();
        addRows("", params);
    }

    /** A row for each plain value under element, named by its path (key, key.sub, key[0]...). */
    private void addRows(String path, JsonElement element) {
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                // For {"a":{"b":1},"c":[true]}, the rows are named a.b and c[0]; a top-level array
                // would give [0].
                String name = path.isEmpty() ? entry.getKey() : path + "." + entry.getKey();
                // A json null is neither primitive nor object nor array, so it gets no row and
                // stays unchanged.
                if (entry.getValue().isJsonPrimitive()) {
                    // The setter puts the new value under the same key in the parent object,
                    // replacing the old entry.
                    addRow(name, entry.getValue().getAsJsonPrimitive(), v -> element.getAsJsonObject().add(entry.getKey(), v));
                } else {
                    addRows(name, entry.getValue());
                }
            }
        } else if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                // A per-iteration copy of i, because the lambda can only capture an effectively
                // final value.
                int index = i;
                if (array.get(i).isJsonPrimitive()) {
                    // set replaces the element at the same index, so the array keeps its length
                    // and order.
                    addRow(path + "[" + i + "]", array.get(i).getAsJsonPrimitive(), v -> array.set(index, v));
                } else {
                    addRows(path + "[" + i + "]", array.get(i));
                }
            }
        }
    }

    private void addRow(String name, JsonPrimitive value, Consumer<JsonPrimitive> put) {
        // Inflated against the parent for its layout params but not attached; the row is added to
        // lt_params explicitly.
        View row = LayoutInflater.from(this).inflate(R.layout.item_parameter, findViewById(R.id.lt_params), false);
        ((TextView) row.findViewById(R.id.tv_name)).setText(name);
        EditText edit = row.findViewById(R.id.et_value);
        // getAsString shows numbers and booleans as text, for example 1.5 or true.
        edit.setText(value.getAsString());
        ((LinearLayout) findViewById(R.id.lt_params)).addView(row);
        values.add(edit);
        setters.add(text -> {
            // The type follows the original value, not the text. In a number row, "12" becomes
            // Long 12, "1.5" becomes Double 1.5, and "abc" throws NumberFormatException.
            if (value.isNumber()) {
                put.accept(new JsonPrimitive(text.contains(".") ? (Number) Double.valueOf(text) : (Number) Long.valueOf(text)));
            } else if (value.isBoolean()) {
                // parseBoolean makes anything other than "true", in any case, into false.
                put.accept(new JsonPrimitive(Boolean.parseBoolean(text)));
            } else {
                // String values stay strings even when the text looks like a number.
                put.accept(new JsonPrimitive(text));
            }
        });
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        // Clicks other than save, and a screen opened without data, stop here.
        if (v.getId() != R.id.title_right || databean == null) {
            return;
        }
        try {
            // A bad number stops the loop part way: rows before it are already written into
            // params, but no request is sent.
            for (int i = 0; i < setters.size(); i++) {
                setters.get(i).accept(values.get(i).getText().toString().trim());
            }
        } catch (NumberFormatException e) {
            UIUtils.showToast("请输入数字");
            return;
        }
        // All body fields are strings; id and homeId are turned into text with + "".
        Map<String, String> body = new HashMap<>();
        body.put("devNo", databean.getDevNo());
        body.put("id", databean.getId() + "");
        body.put("homeId", databean.getHomeId() + "");
        // The whole object is sent, not only the changed rows.
        body.put("devParams", params.toString());
        RetrofitManager.getInstance().setConfigParams(PostBody.toBody(JsonUtils.parseBeantojson(body))).enqueue(new LoadingCallback<DeviceData>(this) {
            @Override
            public void onSuccess(DeviceData data) {
                // Returns the same string that was sent, not anything from the reply.
                setResult(RESULT_OK, new Intent().putExtra("devParams", params.toString()));
                finish();
            }
        });
    }
}
