package com.solrelin.wywl.wygateway.httpretrofit;

import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Gson converter that checks the server's envelope first: when its code is not a success, the call
 * fails with an ApiException whose message is the raw body, which MyCallback parses back.
 */
public class CustomGsonConverterFactory extends Converter.Factory {
    private static final MediaType JSON = MediaType.parse("application/json; charset=UTF-8");
    private final Gson gson = new Gson();

    public static CustomGsonConverterFactory create() {
        return new CustomGsonConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return (Converter<ResponseBody, Object>) body -> {
            String json = body.string();
            HttpStatus status = null;
            try {
                status = gson.fromJson(json, HttpStatus.class);
            } catch (RuntimeException ignored) {
                // not an envelope: a plain body such as a config file
            }
            if (status != null && status.isCodeInvalid()) {
                throw new ApiException(status.getCode(), json);
            }
            if (type == String.class) {
                return json;
            }
            return gson.fromJson(json, type);
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        return (Converter<Object, RequestBody>) value ->
                RequestBody.create(JSON, value instanceof String ? (String) value : gson.toJson(value));
    }
}
