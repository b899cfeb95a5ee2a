// Stand-in for PictureSelector 2.x (io.github.lucksiege:pictureselector, AndroidX only): picks pictures through the system
// picker or camera and reads the result into local files.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    /** The application of the last create(): obtainMultipleResult copies content into its cache folder. */
    private static Context appContext;
    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        appContext = activity.getApplicationContext();
        return new PictureSelector(activity);
    }

    /** Only images (PictureMimeType.ofImage()) are offered. */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, false);
    }

    /**
     * mimeType is ignored, so this always takes a photo; PictureSelector records video for
     * ofVideo().
     */
    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(activity, true);
    }

    /**
     * The pictures of a picker or camera result as local files (path and cutPath alike): a file Uri's own path, a
     * content Uri copied into the cache folder, or the camera's thumbnail ("data" extra) saved there. Empty when the
     * result holds none.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        // Unlike PictureSelector, whose version just reads the chosen list from the Intent, this
        // copies content Uris and thumbnails into new cache files on every call, which needs an
        // earlier create() in this process, and throws on a failed read.
        List<LocalMedia> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        try {
            List<Uri> uris = new ArrayList<>();
            ClipData clip = data.getClipData();
            for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
            if (uris.isEmpty() && data.getData() != null) {
                uris.add(data.getData());
            }
            for (Uri uri : uris) {
                result.add(media("file".equals(uri.getScheme()) ? uri.getPath() : copy(uri)));
            }
            Object thumbnail = data.getExtras() == null ? null : data.getExtras().get("data");
            if (uris.isEmpty() && thumbnail instanceof Bitmap) {
                File file = cacheFile();
                try (OutputStream out = new FileOutputStream(file)) {
                    ((Bitmap) thumbnail).compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                result.add(media(file.getPath()));
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the picked picture", e);
        }
        return result;
    }

    private static File cacheFile() throws IOException {
        return File.createTempFile("picture", ".jpg", appContext.getCacheDir());
    }

    private static String copy(Uri uri) throws IOException {
        File file = cacheFile();
        try (InputStream in = appContext.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new IOException("no content at " + uri);
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return file.getPath();
    }

    private static LocalMedia media(String path) {
        LocalMedia media = new LocalMedia();
        media.setPath(path);
        media.setCutPath(path);
        return media;
    }
}
