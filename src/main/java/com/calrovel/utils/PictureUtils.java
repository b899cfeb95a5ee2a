/*
 * Starts PictureSelector's single-image flows, from the camera or from the gallery, and both end
 * in the crop step; requestCode lets the calling activity match the result.
 */
package com.calrovel.utils;

import android.app.Activity;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

/** Picks one image (camera or gallery, then crop) through PictureSelector; the result comes to onActivityResult. */
public class PictureUtils {
    public static void openCamera(Activity activity, int requestCode) {
        PictureSelector.create(activity).openCamera(PictureMimeType.ofImage()).enableCrop(true).forResult(requestCode);
    }

    public static void openAluamOne(Activity activity, int requestCode) {
        // Gallery variant: at most one picture, in single-selection mode, before cropping.
        PictureSelector.create(activity).openGallery(PictureMimeType.ofImage()).maxSelectNum(1)
                .selectionMode(PictureConfig.SINGLE).enableCrop(true).forResult(requestCode);
    }
}
