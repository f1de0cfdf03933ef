/*
 * Hands out one cached ApiService and rebuilds it whenever the resolved base URL differs from the
 * one it was built with, so a changed server.url applies on the next getApiService call. The
 * interceptor reads the token from LocalDataConfigImpl on every request, so a login or resetToken
 * takes effect without a rebuild.
 */
package com.meldemex.hpgdj.netword;

import android.content.Context;

import com.meldemex.hpgdj.R;
import com.meldemex.hpgdj.model.MySelfInfo;
import com.meldemex.hpgdj.utils.LocalDataConfigImpl;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the app's ApiService. The base URL is the server_base_url setting in res; the JVM system
 * property server.url, when set, overrides it. Each call carries the stored token in the "token" header.
 */
public class RetrofitManager {
    private static final RetrofitManager INSTANCE = new RetrofitManager();

    private String baseUrl;
    private ApiService apiService;

    public static RetrofitManager getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so two threads cannot build clients at once or see a half-set apiService and
     * baseUrl pair.
     */
    public synchronized ApiService getApiService() {
        String url = baseUrl();
        if (apiService == null || !url.equals(baseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(chain -> {
                        Request.Builder req = chain.request().newBuilder();
                        String token = LocalDataConfigImpl.getLocalDataConfigImpl().getString("token", "");
                        // An empty token sends no header at all.
                        if (!token.isEmpty()) req.header("token", token);
                        return chain.proceed(req.build());
                    })
                    .build();
            apiService = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(client)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(ApiService.class);
            baseUrl = url;
        }
        return apiService;
    }

    /** Forgets the stored token: calls go out logged out and AppUtils.isLogin() turns false. */
    public void resetToken() {
        LocalDataConfigImpl.getLocalDataConfigImpl().setString("token", "");
    }

    private static String baseUrl() {
        String url = System.getProperty("server.url");
        if (url == null || url.isEmpty()) {
            Context context = LocalDataConfigImpl.getAppContext();
            if (context == null) context = MySelfInfo.getInstance().getmContext();
            // Fails before either context has been set.
            if (context == null) throw new IllegalStateException("no application context for server_base_url");
            url = context.getString(R.string.server_base_url);
        }
        // Adds a missing trailing slash, which Retrofit requires of a base URL, so relative paths
        // such as api/login resolve beneath it.
        return url.endsWith("/") ? url : url + "/";
    }
}
