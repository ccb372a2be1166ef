/*
 * Builds the app's one Retrofit RetrofitApi proxy, and the OkHttpClient behind it, on the first
 * getInstance call. Construction runs initRetrofit, which creates the client first (HTTP disk
 * cache, 60-second timeouts, CacheInterceptor, logging and a header interceptor) and only then
 * builds Retrofit on it, because the builder reads the static client. The header interceptor reads
 * token, uuid and language from SPutils on each request, so changes there take effect on the next
 * request without a rebuild. A separate static method reports whether any network is connected.
 */
package com.solrelin.wywl.wygateway.httpretrofit;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.solrelin.wywl.wygateway.cache.SPutils;
import com.solrelin.wywl.wygateway.utils.AppUtils;
import com.solrelin.wywl.wygateway.utils.LogUtils;
import com.solrelin.wywl.wygateway.utils.UIUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

public class RetrofitManager {

    /**
     * Proxy handed out by getInstance. It is assigned once in initRetrofit and reused for every
     * later call.
     */
    private static RetrofitApi retrofitInterface;

    private static OkHttpClient client;
    private static RetrofitManager instance;
    /**
     * Static and shared by all requests. The header interceptor rewrites it before building each
     * request.
     */
    private static String Lang;

    private RetrofitManager() {
        getLogIntercepter();
        initRetrofit();
    }

    /**
     * Creates the manager on the first call only. Later calls return the same proxy without
     * building the client again.
     */
    public static RetrofitApi getInstance() {
        if (instance == null) {
            instance = new RetrofitManager();
        }
        return retrofitInterface;
    }

    private HttpLoggingInterceptor getLogIntercepter() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String s) {
                LogUtils.d("RetrofitLog:retrofitBack = " + s);
            }
        });
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        return interceptor;
    }

    /**
     * The result is "GWAPP-V<versionName>/" followed by the escaped system http.agent, a space and
     * Build.BRAND. The header interceptor calls this for each request, so the value is also stored
     * in SPutils under "useragent" each time.
     */
    private static String getUserAgent() {
        StringBuffer userAgent = new StringBuffer();
        String  userAgentString = System.getProperty("http.agent");
        userAgent.append("GWAPP-V"+ AppUtils.getVersionName(UIUtils.getContext())+ "/");
        int len = userAgentString.length();
        for (int i = 0; i < len; i++) {
            char c = userAgentString.charAt(i);
            // 非可打印ASCII字符转义为 \\uXXXX
            if (c <= '\u001f' || c >= '\u007f') {
                userAgent.append(String.format("\\u%04x", (int) c));
            } else {
                userAgent.append(c);
            }
        }
        userAgent.append(" "+ Build.BRAND);
        LogUtils.d("User-Agent: "+ userAgent.toString());
        SPutils.put("useragent",userAgent.toString());
        return userAgent.toString();
    }


    /**
     * 初始化okhttp拦截器，用来设置公共参数和日志拦截
     */
    private void initOkHttpInterceptor() {
        String cacheDir = UIUtils.getContext().getApplicationContext().getCacheDir()
                + "/http";
        // The limit is 10 * 1024 * 1024 = 10,485,760 bytes, kept in the http folder under the app
        // cache directory.
        Cache cache = new Cache(new File(cacheDir), 10 * 1024 * 1024);
        Interceptor headerInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();
                // The key is read exactly as written, trailing space included. Stored 0 or 1 gives
                // zh-cn and 2 gives en. Any other value leaves Lang as an earlier request set it,
                // or null if no request has set it yet.
                int language = SPutils.getInt("language ");
                if(language==0||language==1){
                    Lang ="zh-cn";
                }else if(language==2){
                    Lang ="en";
                }
                // header() replaces any existing Authorization, while addHeader appends.
                // User-Agent is removed first so only this one is sent.
                Request request = originalRequest.newBuilder()
                        .header("Authorization", SPutils.get("token"))
                        .addHeader("User-Lang",Lang)
                        .removeHeader("User-Agent").addHeader("User-Agent",getUserAgent())
                        .addHeader("Device-Identifier", SPutils.get("uuid"))// 添加新的header
                        .build();

                Response response = chain.proceed(request);
                // Logs only whether a token is stored and masks its value.
                LogUtils.d("Token="+(SPutils.get("token") != null ? "***" : "null"));
                return response;

            }
        };
        // Application interceptors run in the order added, so the logging interceptor sees each
        // request before headerInterceptor adds its headers. CacheInterceptor is also registered
        // as a network interceptor, so it runs again on requests that reach the network.
        client = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .cache(cache)
                .addInterceptor(new CacheInterceptor())
                .addNetworkInterceptor(new CacheInterceptor())
                .addInterceptor(getLogIntercepter())
                .addInterceptor(headerInterceptor)
                .build();

    }


    private void initRetrofit() {
        initOkHttpInterceptor();  //初始化Okhttp并设置拦截器

        // Relative paths in RetrofitApi resolve against Url.HOST (or the api.host setting), and responses go through
        // CustomGsonConverterFactory.
        retrofitInterface = new Retrofit.Builder()
                .baseUrl(System.getProperty("api.host", Url.HOST))
                .addConverterFactory(CustomGsonConverterFactory.create())
                // Replies reach the callbacks on the main thread, also where Retrofit does not
                // detect Android (on the JVM host).
                .callbackExecutor(UIUtils.getHandler()::post)
                .client(client)
                .build()
                .create(RetrofitApi.class);

    }

    /**
     * Returns true as soon as any network reports CONNECTED. It returns false when the
     * ConnectivityManager is missing, the list is null or empty, or nothing is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connect = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connect == null) {
            return false;
        } else {
            NetworkInfo[] info = connect.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
