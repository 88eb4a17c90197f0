/*
 * Builds one shared OkHttpClient and the Retrofit service proxies around it. Every service is
 * bound to a fixed placeholder base. The client's interceptor rewrites each request to the current
 * ApiDnsManager data domain and appends the common query parameters from BaseParamsMap. Services
 * therefore never need rebuilding when the domain changes. Also joins relative paths to the data
 * or resource domain, and builds maps and JSON bodies for requests.
 */
package com.galvivo.net;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.galvivo.net.image.UnsafeOkHttpClient;
import com.galvivo.net.interceptor.BaseParamsMap;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services and turns relative addresses into full ones.
 */
public class NetHelper {
    /** Services are built against this placeholder; each request is sent to ApiDnsManager's domain. */
    private static final String PLACEHOLDER = "http://api.placeholder/";

    /**
     * Built lazily by getClient and then shared by every service that create makes.
     */
    private static OkHttpClient client;

    /**
     * synchronized so that two threads making their first request together still build only one
     * client.
     */
    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(chain -> chain.proceed(prepare(chain.request())));
            if (UnsafeOkHttpClient.hostnameVerifier != null) {
                builder.hostnameVerifier(UnsafeOkHttpClient.hostnameVerifier);
            }
            client = builder.build();
        }
        return client;
    }

    /**
     * Only the scheme, host and port come from the data domain. The request keeps its own path and
     * query, so any path in the domain string is not applied.
     */
    private static Request prepare(Request request) {
        HttpUrl.Builder url = request.url().newBuilder();
        HttpUrl base = HttpUrl.parse(ApiDnsManager.getBaseUrl());
        // Only requests aimed at the placeholder are redirected; an absolute address passed via
        // @Url keeps its host. If the data domain fails to parse, base is null and the request
        // stays on the placeholder host.
        if (request.url().host().equals("api.placeholder") && base != null) {
            url.scheme(base.scheme()).host(base.host()).port(base.port());
        }
        for (Map.Entry<String, String> e : BaseParamsMap.getAll().entrySet()) {
            // A common parameter is added only when the request lacks that key, so a value set by
            // the call itself wins.
            if (request.url().queryParameter(e.getKey()) == null) {
                url.addQueryParameter(e.getKey(), e.getValue());
            }
        }
        return request.newBuilder().url(url.build()).build();
    }

    /**
     * Each call builds a new Retrofit on the shared client. Converter order matters: the String
     * factory is asked first, so String answers are read raw, and Gson handles every other type.
     */
    public static <T> T create(Class<T> service) {
        return new Retrofit.Builder()
                .baseUrl(PLACEHOLDER)
                .client(getClient())
                .addConverterFactory(new StringConverterFactory())
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(service);
    }

    public static Map<String, String> buildParams(String key, String value) {
        Map<String, String> params = new HashMap<>();
        params.put(key, value);
        return params;
    }

    public static RequestBody toRequestBody(Map<String, Object> map) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map));
    }

    /**
     * A path without scheme is taken as relative to the data domain.
     */
    public static String getFullUrl(String url) {
        // Null, empty or already absolute input (anything containing "://") is returned unchanged.
        if (TextUtils.isEmpty(url) || url.contains("://")) {
            return url;
        }
        return join(ApiDnsManager.getBaseUrl(), url);
    }

    /**
     * Resource addresses: "//host/x" gets http, a path without scheme is taken as relative to the
     * resource domain.
     */
    public static String formatUrl(String url) {
        if (TextUtils.isEmpty(url) || url.contains("://")) {
            return url;
        }
        // Protocol-relative input always gets http, never https.
        if (url.startsWith("//")) {
            return "http:" + url;
        }
        return join(ApiDnsManager.resDomain, url);
    }

    /**
     * Drops one trailing slash from the domain and makes sure exactly one slash joins the two
     * parts. For example, "d/" with "x" gives "d/x", and "d" with "/x" also gives "d/x".
     */
    private static String join(String domain, String path) {
        if (domain.endsWith("/")) {
            domain = domain.substring(0, domain.length() - 1);
        }
        return path.startsWith("/") ? domain + path : domain + "/" + path;
    }

    /** Lets services declare Observable<String> for answers read as text. */
    private static class StringConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // Returning null makes Retrofit try the next factory, the Gson one.
            if (type != String.class) {
                return null;
            }
            // The body is closed in finally, so its connection is released even when string()
            // throws.
            return (Converter<ResponseBody, String>) body -> {
                try {
                    return body.string();
                } finally {
                    body.close();
                }
            };
        }
    }
}
