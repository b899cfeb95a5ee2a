/*
 * donwloadImg checks the URL, then runs save on a new thread and posts the result toast back to
 * the main looper. save creates a MediaStore image row, copies the HTTP body into it, and deletes
 * that row again if anything fails, so a failed download leaves no empty gallery entry.
 */
package com.calrovel.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads an image off the main thread and saves it to the gallery through MediaStore. */
public class DonwloadSaveImg {

    public static void donwloadImg(final Context ctx, final String url) {
        // Only the application context goes to the thread, so a screen closed in the meantime is
        // not kept alive.
        final Context app = ctx.getApplicationContext();
        if (url == null || url.isEmpty()) {
            ToastUtil.getInstance(app).shortToast("图片地址为空");
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean saved = save(app, url);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.getInstance(app).shortToast(saved ? "图片已保存到相册" : "图片保存失败");
                    }
                });
            }
        }, "DonwloadSaveImg").start();
    }

    private static boolean save(Context ctx, String url) {
        ContentResolver resolver = ctx.getContentResolver();
        Uri item = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // Reading the content type opens the connection. A missing or non-image type is stored
            // as image/jpeg.
            String type = conn.getContentType();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "wmb_" + System.currentTimeMillis() + ".jpg");
            values.put(MediaStore.Images.Media.MIME_TYPE, type != null && type.startsWith("image/") ? type : "image/jpeg");
            if (Build.VERSION.SDK_INT >= 29) {
                // RELATIVE_PATH is a column only from API 29, so it is set only there.
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            }
            item = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (item == null) {
                return false;
            }
            // getInputStream throws for an HTTP error status, which lands in the catch and removes
            // the row.
            try (InputStream in = conn.getInputStream(); OutputStream out = resolver.openOutputStream(item)) {
                byte[] buf = new byte[8192];
                // read returns -1 at the end of the stream, which ends the loop.
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            } finally {
                conn.disconnect();
            }
            return true;
        } catch (Exception e) {
            LogUtils.logE("donwloadImg " + url + ": " + e);
            if (item != null) {
                resolver.delete(item, null, null);
            }
            return false;
        }
    }
}
