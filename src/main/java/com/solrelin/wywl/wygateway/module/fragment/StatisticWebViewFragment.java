/*
 * Shows statistics as a local HTML page inside a WebView, beneath a title bar with a button that
 * opens EleEnergySetActivity. initView configures the WebView and starts loading the bundled page.
 * initData stores the activity as context and copies saved home and owner ids into
 * HomePageFragment's static fields. When a page finishes loading, the WebViewClient passes the
 * home id, saved token and API host into the page through JavaScript. It also turns tel: links
 * into phone calls, asking for the CALL_PHONE permission if it is not yet granted.
 */
package com.solrelin.wywl.wygateway.module.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.BaseFragment;
import com.solrelin.wywl.wygateway.cache.SPutils;
import com.solrelin.wywl.wygateway.httpretrofit.Url;
import com.solrelin.wywl.wygateway.module.electricstorage.EleEnergySetActivity;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.utils.LogUtils;
import com.solrelin.wywl.wygateway.utils.StatusBarColorUtils;
import com.solrelin.wywl.wygateway.utils.UIUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class StatisticWebViewFragment extends BaseFragment {

    @BindView(R.id.rt_title)
    RelativeLayout RtTitle;
    @BindView(R.id.iv_setprice)
    ImageView ivSetprice;
    /**
     * Set in initData from getActivity. The tel: handler uses it for the permission check and
     * casts it to Activity to request that permission.
     */
    private Context context;
    @BindView(R.id.webView)
    WebView webView;
    /**
     * Called from initView. The settings are applied before loadUrl so the first load already uses
     * them.
     */
    private void setWebView(){
        WebSettings settings = webView.getSettings();

        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");

        // The part after # is not a separate file: only index.html is read from assets, and the
        // page receives #/electric as its location hash.
        webView.loadUrl("file:///android_asset/index.html#/electric");

        ///---允许跨域访问---
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
            webView.getSettings().setAllowFileAccessFromFileURLs(true);
        } else {
            ///防止拿不到setAllowUniversalAccessFromFileURLs()方法
            try {
                // Below JELLY_BEAN the setter is looked up by reflection. If it is absent or the
                // call fails, the exception is only printed and loading goes on without that
                // access.
                Method m = webView.getSettings().getClass().getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
                if (m != null) {
                    m.invoke(webView.getSettings(), true);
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
            public void onLoadResource(WebView view, String url) {
                LogUtils.d("url===============onLoadResource=" + url);
                super.onLoadResource(view, url);
            }

            /**
             * 在开始加载网页时会回调
             */
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LogUtils.d("url===============onPageStarted=" + url);
            }

            /**
             * 加载完成时回调
             *
             * @param view
             * @param url
             */
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtils.d("url===============onPageFinished=" + url);

                // Calls the global setIdAndToken function the page must define. It passes the
                // static HOOMID, which initData fills from saved settings, the token and the API address.
                view.loadUrl("javascript:setIdAndToken(\""+HomePageFragment.HOOMID+"\",\""+SPutils.get("token")
                        +"\",\""+System.getProperty("api.host", Url.HOST)+"\")");

            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

                LogUtils.d("url===============onReceivedError=");
            }

            /*** 拦截资源 */

            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

                // Returning the super result means no request is replaced. Each request is only
                // serialized to JSON for the log.
                LogUtils.d("url===============shouldInterceptRequest=" + JsonUtils.parseBeantojson(request));
                return super.shouldInterceptRequest(view, request);
            }

            // Returning true for every URL stops the WebView from following any link itself. Only
            // tel: links lead to an action; all others are ignored.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.d("url===============shouldOverrideUrlLoading=" + url);
                Log.e("用户单击超连接", url);

                // Any URL starting with "tel:" is treated as a call request. The number is the text
                // after the last '/'.
                if (url.startsWith("tel:")) {
                    String mobile = url.substring(url.lastIndexOf("/") + 1);
                    Log.e("mobile----------->", mobile);

                    Intent intent = new Intent(Intent.ACTION_CALL);
                    Uri data = Uri.parse(mobile.startsWith("tel:") ? mobile : "tel:" + mobile);
                    intent.setData(data);
                    // With the permission granted, the call starts at once. Otherwise only the
                    // request is made, with request code 1, and this link's number is not dialled.
                    if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        UIUtils.startActivity(intent);
                    } else {
                        ActivityCompat.requestPermissions((Activity) context, new String[]{android.Manifest.permission.CALL_PHONE}, 1);
                    }
                }
                return true;
            }

        });


        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            @TargetApi(21)
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true without ever calling filePathCallback means a file input on the
                // page receives no selection.
                return true;
            }


            /**
             * 当接收到页面标题的时候
             */
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

            }

            /**
             * 加载进度回调
             */
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
    }




    @Override
    protected int getLayoutId() {

        return R.layout.fragment_statistic_webview_content;
    }

    @Override
    protected void initView() {
        super.initView();

        ivSetprice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UIUtils.startActivity(EleEnergySetActivity.class);
            }
        });

        // The page starts loading here, while HOOMID and the token are read only later, in
        // onPageFinished, when setIdAndToken is called.
        setWebView();
    }

    @Override
    protected void initData() {
        context = getActivity();
        int homeid = SPutils.getInt("homeid2");
        // The same static fields that onPageFinished reads when it builds the setIdAndToken call.
        HomePageFragment.HOOMID=homeid;
        int ownerid = SPutils.getInt("ownerid ");
        HomePageFragment.OWNERID=ownerid;
        RtTitle.setPadding(0, StatusBarColorUtils.getStatusHeight(getContext()), 0, 0);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Beyond the added check nothing reacts to visibility, so the WebView page is not reloaded
        // when shown again.
        if(!isAdded()){
            return;
        }



    }
}
