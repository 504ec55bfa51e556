package com.zentetor.shared;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * Clips drawing to a rounded rectangle covering the whole view and fills it with translucent black
 * beneath the image.
 */
public class RoundCornersImageView extends AppCompatImageView {
    private float radiusX; // x方向圆角半径
    private float radiusY; // y方向圆角半径

    public RoundCornersImageView(Context context) {
        super(context);
        init();
    }

    public RoundCornersImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundCornersImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * 设置圆角半径
     *
     * @param radiusX x方向圆角半径
     * @param radiusY y方向圆角半径
     */
    public void setRadius(float radiusX, float radiusY) {
        // Takes effect on the next draw, as this method does not invalidate.
        this.radiusX = radiusX;
        this.radiusY = radiusY;
    }

    private void init() {
        //默认半径
        radiusX = 58;
        radiusY = 58;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint mPaint = new Paint();
        mPaint.setColor(0x6f000000);

        mPaint.setStrokeWidth(6f);//设置线宽
        mPaint.setStyle(Paint.Style.STROKE);//设置空心
        mPaint.setStrokeWidth(10f);
        // A fixed circle at (120, 80) with radius 60 px, drawn before the clip. Only the last
        // stroke width, 10, applies.
        canvas.drawCircle(120, 80, 60, mPaint);

        final float mRadiusX = radiusX;
        final float mRadiusY = radiusY;

        Path path = new Path();
        Rect rect = new Rect(0, 0, this.getWidth(), this.getHeight());
        RectF rectF = new RectF(rect);

        path.addRoundRect(rectF, mRadiusX, mRadiusY, Path.Direction.CCW);
        // The clip is intersected with the current one, so the fill and the image are bounded by
        // the rounded rectangle of the full view, padding included.
        canvas.clipPath(path);
        canvas.drawColor(0x6f000000);

        super.onDraw(canvas);
    }
}
