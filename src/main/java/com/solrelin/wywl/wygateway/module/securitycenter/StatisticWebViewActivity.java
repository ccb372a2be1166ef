/*
 * Shows an electric-energy statistics page in a WebView, from an HTML file bundled in the app's
 * assets. setWebView enables JavaScript, DOM storage and file access, then loads the page. After
 * each finished page it calls the page's setIdAndToken with the home id, the saved token and the
 * API host. Every link click is consumed: tel: links place a phone call when CALL_PHONE is granted
 * or request that permission otherwise, and all other links go nowhere. initView stores the
 * context and reloads the home and owner ids into HomePageFragment's static fields. The title-bar
 * right image opens EleEnergySetActivity.
 */
package com.solrelin.wywl.wygateway.module.securitycenter;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseActivity;
import com.solrelin.wywl.wygateway.cache.SPutils;
import com.solrelin.wywl.wygateway.httpretrofit.Url;
import com.solrelin.wywl.wygateway.module.electricstorage.EleEnergySetActivity;
import com.solrelin.wywl.wygateway.module.fragment.HomePageFragment;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.utils.LogUtils;
import com.solrelin.wywl.wygateway.utils.UIUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class StatisticWebViewActivity extends BaseActivity {
    @BindView(R.id.webView)
    WebView webView;
    /**
     * Set to this activity in initView; the tel: handler needs it for the permission check and the
     * permission request.
     */
    private Context context;

    private void setWebView() {
        WebSettings settings = webView.getSettings();
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        // File access, together with the file-URL flags set below, lets script in the asset page
        // read other local files and, with universal access, reach content from any origin.
        settings.setAllowFileAccess(true);
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");

        webView.loadUrl("file:///android_asset/index.html#/electric");
        // From API 16 both file-URL flags have public setters. Below that, only the
        // universal-access flag is set, by reflection; any reflection error is printed and the
        // default is kept.
        if (Build.VERSION.SDK_INT >= 16) {
            webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
            webView.getSettings().setAllowFileAccessFromFileURLs(true);
        } else {
            try {
                Method getMethod = webView.getSettings().getClass().getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
                if (getMethod != null) {
                    getMethod.invoke(webView.getSettings(), true);
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LogUtils.d("url===============onPageStarted=" + url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtils.d("url===============onPageFinished=" + url);

                // Runs after every finished page, so the loaded page must define setIdAndToken
                // globally. It is given the static home id read in initView, the token and the API address.
                view.loadUrl("javascript:setIdAndToken(\"" + HomePageFragment.HOOMID + "\",\"" + SPutils.get("token")
                        + "\",\"" + System.getProperty("api.host", Url.HOST) + "\")");
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                LogUtils.d("url===============onLoadResource=" + url);

                super.onLoadResource(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Load errors are logged without their details, and nothing is shown to the user.
                LogUtils.d("url===============onReceivedError=");
            }

            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Logging only; returning the superclass result leaves every request to the
                // WebView's normal loading.
                LogUtils.d("url===============shouldInterceptRequest=" + JsonUtils.parseBeantojson(request));

                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.d("url===============shouldOverrideUrlLoading=" + url);

                Log.e("用户单击超连接", url);
                // Any URL starting with "tel:" counts as a dial link. The text after the last slash
                // is taken as the number, e.g. "tel://12345" gives "12345".
                if (url.startsWith("tel:")) {
                    String mobile = url.substring(url.lastIndexOf("/") + 1);
                    Log.e("mobile----------->", mobile);
                    //该语句表示启动拨号界面实现拨号功能
                    Intent it = new Intent(Intent.ACTION_CALL);
                    it.setData(Uri.parse(mobile.startsWith("tel:") ? mobile : "tel:" + mobile));
                    // ACTION_CALL dials directly and needs CALL_PHONE. If the permission is
                    // missing, it is requested with request code 1 and this tap places no call.
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        UIUtils.startActivity(it);
                    } else {
                        ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CALL_PHONE}, 1);
                    }
                    return true;

                }
                // Returning true for all other URLs as well means the WebView never follows a
                // clicked link itself.
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @TargetApi(21)
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // Claims the file-chooser request without opening a chooser or using
                // filePathCallback.
                return true;
            }

        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_statistic_webview_content;
    }

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {
            case R.id.title_image_right://跳转设置界面

                UIUtils.startActivity(EleEnergySetActivity.class);

                break;
        }
    }


    @Override
    protected void initData() {
        setWebView();
    }

    @Override
    protected void initView() {
        context = this;
        titleBar.titleMiddle.setText("电能统计");
        // These static fields are shared across screens: onPageFinished sends HOOMID to the page,
        // and SecyritySensorLogActivity also requests sensors by it.
        HomePageFragment.HOOMID = SPutils.getInt("homeid2");
        HomePageFragment.OWNERID = SPutils.getInt("ownerid ");
        // Makes the right title image visible so that onViewClick can route it to
        // EleEnergySetActivity.
        titleBar.titleImageRight.setVisibility(View.VISIBLE);
    }
}
