// Stand-in for PictureSelector 2.x (io.github.lucksiege:pictureselector, AndroidX only): the kinds of media (images only here).
package com.luck.picture.lib.config;

public final class PictureMimeType {
    private PictureMimeType() {
    }

    public static int ofImage() {
        return 1;
    }
}
