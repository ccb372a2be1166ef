/*
 * Loads one gateway's detail and lets the user rename or delete it. initView hides the rows that
 * belong only to W3-type gateways and wires the name row and the delete button. initData fetches
 * the detail, stores it in data and fills the labels. Clicks are ignored until data has been
 * loaded. Rename opens an input dialog and PUTs a JSON body with the new name; delete asks for
 * confirmation first. Every request goes through send, which shows the loading dialog and toasts
 * any failure message.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;
import com.solrelin.wywl.wygateway.bean.GatewayDetailBean;
import com.solrelin.wywl.wygateway.cache.SPutils;
import com.solrelin.wywl.wygateway.httpretrofit.Glide.GlideImgManager;
import com.solrelin.wywl.wygateway.httpretrofit.MyCallback;
import com.solrelin.wywl.wygateway.httpretrofit.PostBody;
import com.solrelin.wywl.wygateway.httpretrofit.RetrofitManager;
import com.solrelin.wywl.wygateway.utils.GatewayUpdateUtils;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.utils.UIUtils;
import com.solrelin.wywl.wygateway.utils.ViewUtils;
import com.solrelin.wywl.wygateway.view.EditDialog;
import com.solrelin.wywl.wygateway.view.SignDialog;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * 网关设置界面，带 category、devno（部分入口还带 data）打开。视图由 GatewaySettingActivity_ViewBinding 绑定。
 * 改名 (PUT /v3/gateways) 后返回 "name"，删除 (DELETE /v3/gateways/{id}) 后返回 "delete" = true 并关闭。
 */
public class GatewaySettingActivity extends BaseActivity {
    /**
     * ButterKnife requires every one of these ids to exist in activity_gatewaysetting unless a
     * field is marked optional. Many of these fields are never written to below.
     */
    @BindView(R.id.lt_name)
    LinearLayout ltName;
    @BindView(R.id.iv_gateway)
    ImageView ivGateway;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.lt_gujian)
    LinearLayout ltGujian;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.tv_shengji)
    TextView tvShengji;
    @BindView(R.id.tv_new)
    TextView tvNew;
    @BindView(R.id.tv_copy)
    TextView tvCopy;
    @BindView(R.id.tv_pname)
    TextView tvPname;
    @BindView(R.id.tv_ip)
    TextView tvIp;
    @BindView(R.id.tv_devno)
    TextView tvDevno;
    @BindView(R.id.view_frequency)
    View viewFrequency;
    @BindView(R.id.tv_upfrequency_time)
    TextView tvUpfrequencyTime;
    @BindView(R.id.lt_upfrequency_time)
    LinearLayout ltUpfrequencyTime;
    @BindView(R.id.tv_khnum)
    TextView tvKhnum;
    @BindView(R.id.iv_khsearch)
    ImageView ivKhsearch;
    @BindView(R.id.lt_wlwkh)
    LinearLayout ltWlwkh;
    @BindView(R.id.tv_xhqd)
    TextView tvXhqd;
    @BindView(R.id.iv_xhqd)
    ImageView ivXhqd;
    @BindView(R.id.lt_xhqd)
    LinearLayout ltXhqd;
    @BindView(R.id.lt_tcxq)
    LinearLayout ltTcxq;
    @BindView(R.id.lt_w3)
    LinearLayout ltW3;
    @BindView(R.id.lt_yjsz)
    LinearLayout ltYjsz;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gatewaysetting;
    }

    /**
     * Null until the detail request succeeds. onViewClick returns early while it is null, so
     * rename and delete never run without an id.
     */
    private GatewayDetailBean.DataBean data;
    /**
     * Kept as fields because the click lambdas must reach the very dialog they belong to. A local
     * variable could not be used inside its own builder chain.
     */
    private EditDialog editDialog;
    private SignDialog signDialog;

    @Override
    protected void initView() {
        titleBar.titleMiddle.setText("网关设置");
        // 回路卡、信号和上报频率只属于 W3 类网关
        ltW3.setVisibility(View.GONE);
        // Hidden together with the W3 rows, since the report-frequency setting also applies only
        // to W3 gateways.
        ltUpfrequencyTime.setVisibility(View.GONE);
        viewFrequency.setVisibility(View.GONE);
        ViewUtils.setOnClickListeners(this, ltName, tvDelete);
    }

    @Override
    protected void initData() {
        // The gateway is looked up by the category and devno extras; a data extra is not read
        // here.
        send(RetrofitManager.getInstance().gatewayDetail(getIntent().getStringExtra("category"), getIntent().getStringExtra("devno")), bean -> {
            data = bean.getData();
            tvName.setText(data.getDevName());
            tvPname.setText(data.getCategory());
            tvDevno.setText(data.getDevNo());
            // Version info is optional. Without it, the firmware version, the IP and the
            // new-version badge keep their layout defaults.
            if (data.getVersion() != null) {
                tvShengji.setText(data.getVersion().getVersion());
                tvIp.setText(data.getVersion().getIp());
                // The badge shows only when GatewayUpdateUtils.hasNewVersion accepts the installed
                // version against newVersion; otherwise it is removed.
                tvNew.setVisibility(GatewayUpdateUtils.hasNewVersion(data.getVersion().getVersion(), data.getNewVersion()) ? View.VISIBLE : View.GONE);
            }
            GlideImgManager.loadImage(this, data.getIcon(), ivGateway);
        });
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        // Both actions need the loaded detail, so a tap made before it arrives does nothing.
        if (data == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.lt_name:
                // A new dialog on every tap, pre-filled with the current name.
                editDialog = new EditDialog(this);
                editDialog.setInputText(data.getDevName());
                editDialog.setRightOnClickListener(view -> {
                    String name = editDialog.getInputText();
                    // An empty input shows a toast and keeps the dialog open.
                    if (name.isEmpty()) {
                        UIUtils.showToast("名称不能为空");
                        return;
                    }
                    editDialog.dismiss();
                    // Besides the new name, the body carries id, devNo and category, and it is
                    // serialised to JSON.
                    Map<String, Object> body = new HashMap<>();
                    body.put("id", data.getId());
                    body.put("devNo", data.getDevNo());
                    body.put("category", data.getCategory());
                    body.put("devName", name);
                    send(RetrofitManager.getInstance().resetgateways(PostBody.toBody(JsonUtils.parseBeantojson(body))), o -> {
                        // The local copy and the label change only after the server accepts, so a
                        // failed rename leaves both as they were.
                        data.setDevName(name);
                        tvName.setText(name);
                        // The result is set but the screen stays open; the caller receives the
                        // name when the user leaves.
                        setResult(RESULT_OK, new Intent().putExtra("name", name));
                    });
                });
                editDialog.show();
                break;
            case R.id.tv_delete:
                signDialog = new SignDialog.Builder(this).setTitleText(UIUtils.getString(this, R.string.string_alarm))
                        .setContentText("确定删除该网关吗?")
                        .setLeftOnClick(view -> signDialog.dismiss())
                        .setRightOnClick(view -> {
                            signDialog.dismiss();
                            // Appending "" turns the id into the string the delete call takes.
                            send(RetrofitManager.getInstance().deletegateway(data.getId() + ""), o -> {
                                // A stored "refresh" entry and the delete result both record the
                                // removal before the screen closes.
                                SPutils.put("refresh", "refresh");
                                setResult(RESULT_OK, new Intent().putExtra("delete", true));
                                finish();
                            });
                        }).create();
                signDialog.show();
                break;
        }
    }

    /**
     * Sends the call behind the loading dialog; a failure shows the server's message.
     */
    private <T> void send(Call<T> call, Consumer<T> done) {
        // Every request goes through here. The dialog opens on each call and closes in onComplete.
        showLoaddialog();
        call.enqueue(new MyCallback<T>() {
            @Override
            public void onSuccess(T t) {
                // io.reactivex's Consumer.accept declares throws Exception, so the call must be
                // wrapped; an error in the success action is only printed.
                try {
                    done.accept(t);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // Both failures show the server's message; data and the labels are left unchanged.
                UIUtils.showToast(msg);
            }

            @Override
            public void onComplete() {
                hideLoaddialog();
            }
        });
    }
}
