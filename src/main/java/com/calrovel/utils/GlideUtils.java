/*
 * Each getInstance call wraps an application context, falling back to MainApplication.instance
 * when ctx is null. The two loadView methods start a Glide load of a URL or a resource into the
 * view.
 */
package com.calrovel.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calrovel.wmb.MainApplication;

/** Loads images with Glide on the application context, so a closed screen never makes it throw. */
public class GlideUtils {
    private final Context context;

    private GlideUtils(Context context) {
        this.context = context;
    }

    public static GlideUtils getInstance(Context ctx) {
        return new GlideUtils(ctx != null ? ctx.getApplicationContext() : MainApplication.instance);
    }

    public void loadView(String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public void loadView(int resId, ImageView imageView) {
        Glide.with(context).load(resId).into(imageView);
    }
}
