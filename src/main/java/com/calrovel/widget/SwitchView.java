/*
 * Draws the switch in onDraw from two flags: opened picks the track colour and knob side, and
 * enable sets the track opacity and whether a click flips opened. Every setter redraws, and there
 * is no change listener, so owners read isOpened.
 */
package com.calrovel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** An on/off toggle drawn as a rounded track with a white knob; a click flips it when enabled. */
public class SwitchView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean opened;
    private boolean enable = true;
    private int openColor = 0xFF4CD864;

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (enable) {
                    // Disabled only blocks clicks; setOpened still changes the state.
                    setOpened(!opened);
                }
            }
        });
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
        invalidate();
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
        invalidate();
    }

    public void setOpenColor(int color) {
        this.openColor = color;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 51 × 31 dp, which resolveSize lets an exact or smaller parent spec override; at
        // density 2 that is 102 × 62 px.
        setMeasuredDimension(resolveSize((int) (51 * density), widthMeasureSpec), resolveSize((int) (31 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // r = h/2 makes round ends and the knob is inset by h/16: h 62 gives r 31, gap 3.875 and a
        // knob of radius 27.125 centred at 31 or w − 31.
        float w = getWidth(), h = getHeight(), r = h / 2, gap = h / 16;
        paint.setColor(opened ? openColor : 0xFFE5E5E5);
        // setColor also sets alpha, so the opacity must be applied after it.
        paint.setAlpha(enable ? 255 : 128);
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(opened ? w - r : r, r, r - gap, paint);
    }
}
