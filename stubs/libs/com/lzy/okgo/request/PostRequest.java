// Stand-in for OkGo 2.x (com.lzy.net:okgo, not served by Maven Central): a POST of form fields and files (multipart when asked or when files are added).
package com.lzy.okgo.request;

import android.os.Handler;

import com.lzy.okgo.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class PostRequest extends BaseRequest<PostRequest> {
    private final Map<String, String> fields = new LinkedHashMap<>();
    private final Map<String, File> files = new LinkedHashMap<>();
    private boolean isMultipart;

    public PostRequest(String url) {
        super(url);
    }

    /** A form field; a second value for the same key replaces the first, as in OkGo. */
    public PostRequest params(String key, String value) {
        fields.put(key, value == null ? "" : value);
        return this;
    }

    public PostRequest params(String key, File file) {
        files.put(key, file);
        return this;
    }

    public PostRequest isMultipart(boolean isMultipart) {
        this.isMultipart = isMultipart;
        return this;
    }

    @Override
    protected Request.Builder method(Request.Builder builder, StringCallback callback, Handler main) {
        RequestBody body;
        // Goes multipart only with at least one field or file: with none, this sends an empty form
        // body even after isMultipart(true), whereas real OkGo goes multipart on isMultipart(true)
        // alone and so builds a body with no parts, which okhttp refuses with an
        // IllegalStateException.
        if ((isMultipart || !files.isEmpty()) && !(fields.isEmpty() && files.isEmpty())) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> field : fields.entrySet()) {
                multipart.addFormDataPart(field.getKey(), field.getValue());
            }
            for (Map.Entry<String, File> file : files.entrySet()) {
                String type = URLConnection.guessContentTypeFromName(file.getValue().getName());
                multipart.addFormDataPart(file.getKey(), file.getValue().getName(), RequestBody.create(
                        MediaType.parse(type == null ? "application/octet-stream" : type), file.getValue()));
            }
            body = multipart.build();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> field : fields.entrySet()) {
                form.add(field.getKey(), field.getValue());
            }
            body = form.build();
        }
        return builder.post(new ProgressBody(body, callback, main));
    }

    /** Reports the bytes written to the network through StringCallback.upProgress, at most every 100 ms and at the end. */
    private static final class ProgressBody extends RequestBody {
        private final RequestBody body;
        private final StringCallback callback;
        private final Handler main;

        ProgressBody(RequestBody body, StringCallback callback, Handler main) {
            this.body = body;
            this.callback = callback;
            this.main = main;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            final long start = System.nanoTime();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long written;
                private long lastReport;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    long now = System.nanoTime();
                    if (now - lastReport >= 100_000_000L || written == total) {
                        lastReport = now;
                        final long done = written;
                        final long speed = done * 1_000_000_000L / Math.max(1, now - start);
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.upProgress(done, total, total > 0 ? (float) done / total : 1f, speed);
                            }
                        });
                    }
                }
            });
            body.writeTo(counting);
            counting.flush();
        }
    }
}
