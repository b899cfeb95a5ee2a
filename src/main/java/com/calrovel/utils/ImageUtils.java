/*
 * Encodes bitmaps as Base64 text and wraps Log.i.
 */
package com.calrovel.utils;

import android.graphics.Bitmap;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;

public class ImageUtils {
    /**
     * JPEG at quality 80, Base64 without line breaks, as the server takes images in form fields.
     */
    public static String bitmapToBase64(Bitmap bmp) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static void i(String tag, String msg) {
        // String.valueOf turns a null msg into the text null, because Log.i needs a non-null
        // message.
        Log.i(tag, String.valueOf(msg));
    }
}
