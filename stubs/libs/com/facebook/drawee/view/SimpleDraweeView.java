// Stand-in for Fresco's SimpleDraweeView (com.facebook.fresco:drawee): the app uses it only as an ImageView that Glide
// fills, and the real view cannot be made without Fresco.initialize and its native image pipeline.
package com.facebook.drawee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SimpleDraweeView extends ImageView {
    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
