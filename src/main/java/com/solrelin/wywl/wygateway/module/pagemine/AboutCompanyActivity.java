/*
 * About screen with three tappable entries. initView makes this activity the click handler for all
 * three, and onViewClick routes each tap by view id. Help opens SuggestActivity. Agreement and
 * privacy each open WebViewActivity with a page address.
 */
package com.solrelin.wywl.wygateway.module.pagemine;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;
import com.solrelin.wywl.wygateway.cache.SPutils;
import com.solrelin.wywl.wygateway.module.main.WebViewActivity;
import com.solrelin.wywl.wygateway.utils.UIUtils;
import com.solrelin.wywl.wygateway.utils.ViewUtils;

/**
 * 关于公司
 */
public class AboutCompanyActivity extends BaseActivity {
    @BindView(R.id.tv_callhelp)
    TextView tvCallhelp;
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;
    @BindView(R.id.tv_secret)
    TextView tvSecret;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pagemine_aboutcompany;
    }

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {
            case R.id.tv_callhelp:
                UIUtils.startActivity(SuggestActivity.class);
                break;
            case R.id.tv_agreement:
                //服务协议
                Intent intent = new Intent(this, WebViewActivity.class);
                // The "url" extra is added only when the stored language value is 0 or 2. For any
                // other value WebViewActivity starts without it.
                if (SPutils.getInt("language ") == 0||SPutils.getInt("language ") == 2) {
                    intent.putExtra("url", "http://docs.example/app/SoftwareLicenseAndServiceAgreements.html");
                }
                UIUtils.startActivity(intent);
                break;
            case R.id.tv_secret:
                Intent intent2 = new Intent(this, WebViewActivity.class);

                // Same language rule as the agreement entry.
                if (SPutils.getInt("language ") == 0|| SPutils.getInt("language ") == 2) {
                    intent2.putExtra("url", "http://docs.example/app/PrivacyPolicy.html");
                }
                UIUtils.startActivity(intent2);
                break;
        }
    }

    @Override
    protected void initData() {
        // Title comes from a string resource so it follows the app's locale.
        titleBar.titleMiddle.setText(UIUtils.getString(this, R.string.mine_aboutcompany));
    }

    @Override
    protected void initView() {
        ViewUtils.setOnClickListeners(this, tvCallhelp, tvAgreement, tvSecret);
    }
}
