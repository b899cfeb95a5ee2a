// Stand-in for OkGo 2.x (com.lzy.net:okgo, not served by Maven Central): requests go out through okhttp3, replies come back on the main thread.
package com.lzy.okgo;

import android.app.Application;

import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import okhttp3.OkHttpClient;

public class OkGo {
    private static OkGo instance;

    /**
     * okhttp3's default 10-second timeouts apply here; OkGo builds its client with 60-second ones.
     */
    private final OkHttpClient okHttpClient = new OkHttpClient();
    private final HttpHeaders commonHeaders = new HttpHeaders();

    private OkGo() {
    }

    /**
     * Called once as the app starts; the real library keeps the Application here. A new start gets a
     * new instance, and replies to requests of an earlier one are dropped (see BaseRequest).
     */
    public static synchronized void init(Application app) {
        instance = new OkGo();
    }

    public static synchronized OkGo getInstance() {
        if (instance == null) {
            instance = new OkGo();
        }
        return instance;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    /** Headers sent with every request. */
    public HttpHeaders getCommonHeaders() {
        return commonHeaders;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }
}
