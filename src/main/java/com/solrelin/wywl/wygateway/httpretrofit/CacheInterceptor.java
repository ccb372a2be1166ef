package com.solrelin.wywl.wygateway.httpretrofit;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A request header "cache: N" asks for the reply to be cached N seconds: it becomes
 * Cache-Control max-age=N on the reply and is not sent to the server.
 */
public class CacheInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String seconds = request.header("cache");
        if (seconds == null) {
            return chain.proceed(request);
        }
        Response response = chain.proceed(request.newBuilder().removeHeader("cache").build());
        return response.newBuilder()
                .removeHeader("Pragma")
                .header("Cache-Control", "public, max-age=" + seconds)
                .build();
    }
}
