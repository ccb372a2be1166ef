/*
 * Reuses the parent's single-scene selection list, and turns the tapped scene into a result for
 * the screen that opened it.
 */
package com.solrelin.wywl.wygateway.module.mesh.sys;

import android.content.Intent;

import com.solrelin.wywl.wygateway.bean.SceneBean;
import com.solrelin.wywl.wygateway.module.pagehome.MyScenesSelectOneActivity;

/**
 * 场景选择界面，由场景面板打开以选择按键绑定的场景：列出当前家庭的场景，点选的一个以 uid、webId、scenename
 * 返回（不绑到场景开关的按键）。
 */
public class SelectSceneActivity extends MyScenesSelectOneActivity {

    @Override
    protected void bind(SceneBean.DataBean scene) {
        // The scene id is returned twice, as text under uid and as its raw value under webId. The
        // name goes under scenename.
        setResult(RESULT_OK, new Intent().putExtra("uid", String.valueOf(scene.getId()))
                .putExtra("webId", scene.getId()).putExtra("scenename", scene.getName()));
        finish();
    }
}
