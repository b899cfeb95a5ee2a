/*
 * Rebuilds an oval clip path whenever the view's size changes and clips every draw of the image to
 * it.
 */
package com.calrovel.widget.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView clipped to the oval (a circle when square) that fills its bounds. */
public class LWImageViewRoundOval extends ImageView {
    private final Path clip = new Path();

    public LWImageViewRoundOval(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clip.reset();
        // The oval spans the full view bounds, padding included, so a 100 × 60 view gives a 100 ×
        // 60 ellipse.
        clip.addOval(0, 0, w, h, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Save and restore keep the clip from affecting any drawing after super.onDraw.
        int save = canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
