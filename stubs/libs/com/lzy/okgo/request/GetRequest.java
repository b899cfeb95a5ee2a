// Stand-in for OkGo 2.x (com.lzy.net:okgo, not served by Maven Central): a GET of the url as given.
package com.lzy.okgo.request;

import android.os.Handler;

import com.lzy.okgo.callback.StringCallback;

import okhttp3.Request;

public class GetRequest extends BaseRequest<GetRequest> {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected Request.Builder method(Request.Builder builder, StringCallback callback, Handler main) {
        return builder.get();
    }
}
