/*
 * Lists the scenes of the current home and binds a tapped scene to the key's click event, or
 * unbinds it from the title's right button. initData asks the presenter for scenes, and result
 * code 25 fills the list. bind stores the scene in chosen before sending padkeyEvent, because the
 * code 128 reply reads chosen back to build the result. Code 130 returns an empty list instead.
 * Both codes finish the screen with RESULT_OK.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.adapter.CommonAdapter;
import com.solrelin.wywl.wygateway.adapter.ViewHolder;
import com.solrelin.wywl.wygateway.bean.SceneBean;
import com.solrelin.wywl.wygateway.module.fragment.HomePageFragment;
import com.solrelin.wywl.wygateway.mvp.base.BaseMVPActivity;
import com.solrelin.wywl.wygateway.mvp.contract.HomeDataContract;
import com.solrelin.wywl.wygateway.mvp.presenter.HomeDataPresenter;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.utils.UIUtils;
import com.solrelin.wywl.wygateway.varyview.VaryViewHelper;
import com.solrelin.wywl.wygateway.varyview.VaryViewHelperUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 场景开关按键选场景界面，带 category、devno、sceneUid（已绑的场景，可为空）、keyType 打开：点选当前家庭的一个
 * 场景绑到该键的单击，已绑时标题右侧可解除；成功后以 RESULT_OK 返回（data 为所选场景的列表 json）。
 * 没有场景时显示空页面。
 */
public class MyScenesSelectOneActivity extends BaseMVPActivity<HomeDataContract.View, HomeDataPresenter> implements HomeDataContract.View {
    /**
     * Event name sent with both the bind request and the unbind request.
     */
    private static final String CLICK = "click";
    private CommonAdapter<SceneBean.DataBean> adapter;
    /**
     * Id of the scene already bound, compared as a string with each scene's id to mark the current
     * row; null hides the unbind button.
     */
    private String sceneUid;
    /**
     * Scene sent by the latest bind; read when code 128 arrives.
     */
    private SceneBean.DataBean chosen;
    private VaryViewHelper varyViewHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_myscenesselectone;
    }

    @Override
    protected void initView() {
        titleBar.titleMiddle.setText("选择场景");
        sceneUid = getIntent().getStringExtra("sceneUid");
        if (sceneUid != null) {
            titleBar.titleRight.setText("解除");
            titleBar.titleRight.setVisibility(View.VISIBLE);
        }
        // Each row shows the scene name and a checked image only for the scene whose id string
        // equals sceneUid.
        adapter = new CommonAdapter<SceneBean.DataBean>(this, new ArrayList<>(), R.layout.item_adddevice_checkbox_child) {
            @Override
            public void convert(ViewHolder holder, SceneBean.DataBean scene, int position) {
                holder.setText(R.id.tv_name, scene.getName());
                ((ImageView) holder.getView(R.id.check_view)).setImageResource(String.valueOf(scene.getId()).equals(sceneUid)
                        ? R.mipmap.home_my_current : R.mipmap.home_my_currentunselect);
            }
        };
        ListView list = findViewById(R.id.lv_scenes);
        list.setAdapter(adapter);
        // A tap sends the bind request at once, with no confirmation step.
        list.setOnItemClickListener((parent, view, position, id) -> bind(adapter.getItem(position)));
        varyViewHelper = VaryViewHelperUtils.getDefaultViewHelper(this, list, null);
        varyViewHelper.setUpText("暂无场景");
    }

    @Override
    protected void initData() {
        // The home id comes from the static HomePageFragment.HOOMID, not from the intent.
        myPresenter.scenes(HomePageFragment.HOOMID);
    }

    protected void bind(SceneBean.DataBean scene) {
        chosen = scene;
        Map<String, Object> detail = new HashMap<>();
        detail.put("sceneUid", String.valueOf(scene.getId()));
        detail.put("name", scene.getName());
        Map<String, Object> body = new HashMap<>();
        // For a scene with id 12, the body is
        // {"actions":[{"detail":{"sceneUid":"12","name":...}}]}; the id is sent as a string.
        body.put("actions", Collections.singletonList(Collections.singletonMap("detail", detail)));
        // category, devno and keyType are read straight from the launching intent for each
        // request.
        myPresenter.padkeyEvent(getIntent().getStringExtra("category"), getIntent().getStringExtra("devno"),
                getIntent().getStringExtra("keyType"), CLICK, JsonUtils.parseBeantojson(body));
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        // Only the title's right button unbinds, and it is visible only when sceneUid was passed
        // in.
        if (v.getId() == R.id.title_right) {
            myPresenter.deletepadkey(getIntent().getStringExtra("category"), getIntent().getStringExtra("devno"),
                    getIntent().getStringExtra("keyType"), CLICK);
        }
    }

    @Override
    public HomeDataPresenter initPresenter() {
        return new HomeDataPresenter(this);
    }

    @Override
    public void hideLoading() {
        hideLoaddialog();
    }

    @Override
    public void onSuccess(int code, Object results) {
        switch (code) {
            case 25:
                List<SceneBean.DataBean> scenes = ((SceneBean) results).getData();
                adapter.reloadListView(scenes, true);
                // An empty list shows the 暂无场景 page instead of the list.
                if (scenes.isEmpty()) {
                    varyViewHelper.showEmptyView();
                } else {
                    varyViewHelper.showDataView();
                }
                break;
            case 128:
            case 130:
                List<SceneBean.DataBean> picked = new ArrayList<>();
                // Only the bind reply adds chosen, so after an unbind the returned data is an
                // empty json list.
                if (code == 128) {
                    picked.add(chosen);
                }
                setResult(RESULT_OK, new Intent().putExtra("data", JsonUtils.parseBeantojson(picked)));
                finish();
                break;
        }
    }

    @Override
    public void onfailed(int code, String message) {
        // Failures only show a toast; the screen stays open and chosen keeps the last tapped
        // scene.
        UIUtils.showToast(message);
    }
}
