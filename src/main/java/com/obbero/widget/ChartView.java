/*
 * Draws one filled circle in the default grey, centred in the view with a radius of half the
 * shorter side, and keeps a list of ChartBean records added through addData and emptied by
 * clearData.
 */
package com.obbero.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class ChartView extends View {

    private int width;
    private int heigth;
    private Paint paint;
    private boolean isStart = false;
    private int defaultColor = 0xffbbbbbb;
    private int radius;
    private ArrayList<ChartBean> datas = new ArrayList<>();

    public ChartView(Context context) {
        this(context, null);
    }

    public ChartView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(21)
    public ChartView(Context context, AttributeSet attrs, int defStyleAttr,
                     int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        paint = new Paint();
        paint.setColor(defaultColor);
    }

    public void addData(int id, int size, int color, String name, String info) {
        ChartBean bean = new ChartBean();
        bean.id = id;
        bean.size = size;
        bean.color = color;
        bean.name = name;
        bean.info = info;
        datas.add(bean);
    }

    public void addData(int id, int size, int color) {
        addData(id, size, color, "", "");
    }

    public void addData(ChartBean bean) {
        datas.add(bean);
    }

    public void clearData() {
        datas.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Size and radius are measured only on the first draw, so later resizes keep the first
        // circle. Example: a 300 by 200 view gives centre (150, 100) and radius 100.
        if (!isStart) {
            width = getWidth();
            heigth = getHeight();
            radius = (width > heigth ? heigth : width) / 2;
            isStart = true;
        }
        // Integer division drops any half pixel, so a view 301 pixels wide is centred at x 150.
        canvas.drawCircle(width / 2, heigth / 2, radius, paint);
    }

    /**
     * Plain record filled by addData; its public fields are set one by one without checks.
     */
    public static class ChartBean {
        public int id;
        public int size;
        public int color;
        public String name;
        public String info;
    }
}
