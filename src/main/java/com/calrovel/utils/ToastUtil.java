/*
 * Shows short toasts through an application context; the last toast lives in a static field shared
 * by all instances, so a message from any caller cancels the previous one.
 */
package com.calrovel.utils;

import android.content.Context;
import android.widget.Toast;

import com.calrovel.wmb.MainApplication;

/** One toast at a time: a new message replaces the one on screen. */
public class ToastUtil {
    private static Toast current;
    private final Context context;

    private ToastUtil(Context context) {
        this.context = context;
    }

    public static ToastUtil getInstance(Context ctx) {
        return new ToastUtil(ctx != null ? ctx.getApplicationContext() : MainApplication.instance);
    }

    public void shortToast(String msg) {
        // Null or empty messages are dropped and leave the current toast alone.
        if (msg == null || msg.isEmpty()) {
            return;
        }
        if (current != null) {
            current.cancel();
        }
        current = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        current.show();
    }
}
