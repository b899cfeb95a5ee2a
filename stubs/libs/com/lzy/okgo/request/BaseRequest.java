// Stand-in for OkGo 2.x (com.lzy.net:okgo, not served by Maven Central): a request's settings and its sending through okhttp3.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseRequest<R extends BaseRequest<R>> {
    protected final String url;
    /** Accepted settings only: this stand-in keeps no cache (see CacheMode). */
    protected String cacheKey;
    protected CacheMode cacheMode = CacheMode.NO_CACHE;

    protected BaseRequest(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    protected R self() {
        return (R) this;
    }

    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return self();
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return self();
    }

    /** Sets the method and body of the request. */
    protected abstract Request.Builder method(Request.Builder builder, StringCallback callback, Handler main);

    /** Sends the request; the callback runs on the main thread (onBefore on the calling one). */
    public void execute(final StringCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        final OkGo sender = OkGo.getInstance();
        callback.onBefore(this);
        Call call;
        try {
            Request.Builder builder = new Request.Builder().url(url);
            for (Map.Entry<String, String> header : sender.getCommonHeaders().getHeadersMap().entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
            call = sender.getOkHttpClient().newCall(method(builder, callback, main).build());
        } catch (IllegalArgumentException e) {
            deliver(sender, main, callback, null, null, null, e);
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(sender, main, callback, call, null, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String body = response.body().string();
                    deliver(sender, main, callback, call, response, response.isSuccessful() ? body : null,
                            response.isSuccessful() ? null : new IOException("HTTP " + response.code() + " " + response.message()));
                } catch (IOException e) {
                    deliver(sender, main, callback, call, response, null, e);
                }
            }
        });
    }

    private static void deliver(final OkGo sender, Handler main, final StringCallback callback, final Call call, final Response response,
                                final String body, final Exception error) {
        main.post(new Runnable() {
            @Override
            public void run() {
                // Drops the reply with no onSuccess, onError or onAfter call when
                // OkGo.getInstance() no longer returns the instance that sent the request; real
                // OkGo keeps one fixed instance and makes no such check.
                if (sender != OkGo.getInstance()) {
                    return;
                }
                if (error == null) {
                    callback.onSuccess(body, call, response);
                } else {
                    callback.onError(call, response, error);
                }
                callback.onAfter(body, error);
            }
        });
    }
}
