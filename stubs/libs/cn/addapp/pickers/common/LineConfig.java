// Stand-in for android-pickers (com.github.addappcn:android-pickers, JitPack only): the look of the lines between items.
package cn.addapp.pickers.common;

import android.graphics.Color;

public class LineConfig {
    private int color = 0xFF83CDE6;
    private int alpha = 220;

    public void setColor(int color) {
        this.color = color;
    }

    /** 0 (clear) to 255. */
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    /** The colour with the alpha applied. */
    public int getColor() {
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }
}
