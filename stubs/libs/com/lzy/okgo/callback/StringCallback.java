// Stand-in for OkGo 2.x (com.lzy.net:okgo, not served by Maven Central): receives a reply body as a String, on the main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

public abstract class StringCallback {
    /** Called on the calling thread before the request goes out. */
    public void onBefore(BaseRequest request) {
    }

    /** A 2xx reply. */
    public abstract void onSuccess(String s, Call call, Response response);

    /** A transport failure (response is null) or a non-2xx reply. */
    public void onError(Call call, Response response, Exception e) {
    }

    /** After onSuccess (e == null) or onError (s == null). */
    public void onAfter(String s, Exception e) {
    }

    /** Upload progress of a request body. */
    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }
}
