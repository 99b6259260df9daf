/*
 * Process-wide setup that runs once at start. It keeps the application context for static access
 * and gives OkGo one shared OkHttp client, whose in-memory cookie jar carries cookies across all
 * of its requests. The client's interceptor stamps the User-Agent on each request and may redirect
 * it. APIParameter.init runs last, after the client is in place.
 */
package com.jaldatra.fitbutler;

import android.app.Application;
import android.content.Context;

import com.jaldatra.fitbutler.network.APIParameter;
import com.lzy.okgo.OkGo;

import java.net.CookieManager;

import okhttp3.HttpUrl;
import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class GApp extends Application {
    private static Context sAppContext;

    public static Context getAppContext() {
        return sAppContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else, so getAppContext answers this context for all code run from
        // here on.
        sAppContext = getApplicationContext();

        OkGo.getInstance().setOkHttpClient(new OkHttpClient.Builder()
                .cookieJar(new JavaNetCookieJar(new CookieManager()))
                .addInterceptor(chain -> {
                    // The system property fitbutler.server, when set, sends every request to that
                    // server instead of the host in the code, path and query kept.
                    HttpUrl server = HttpUrl.parse(System.getProperty("fitbutler.server", ""));
                    Request request = chain.request();
                    Request.Builder builder = request.newBuilder().header("User-Agent", APIParameter.getUserAgent());
                    // parse answers null for a value that isn't a full http or https URL, and the
                    // request then keeps its own host.
                    if (server != null) {
                        // Only the scheme, host and port are swapped; HttpUrl.port answers the
                        // scheme's default when the server names none.
                        builder.url(request.url().newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build());
                    }
                    return chain.proceed(builder.build());
                })
                .build());

        APIParameter.init();
    }
}
