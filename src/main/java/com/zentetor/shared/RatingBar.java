/*
 * Draws five stars as paths and fills each one partly by clipping. count is the only rating state
 * and stays between 0 and 5. setStar clamps it and redraws. Touch events turn the x position into
 * a count rounded up to whole or half steps. onDraw fills each star by the share of count that
 * reaches it.
 */
package com.zentetor.shared;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 五星评分条：可点击时按触点设置星数（整星或半星），getCount 返回当前星数。
 */
public class RatingBar extends View {

    public enum StepSize {
        Half, Full
    }

    private static final int STARS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private StepSize stepSize = StepSize.Full;
    private float count;

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.clickable});
        // The android:clickable attribute is read here, and the bar is clickable when the
        // attribute is absent.
        setClickable(a.getBoolean(0, true));
        a.recycle();
    }

    public void setStepSize(StepSize stepSize) {
        this.stepSize = stepSize;
    }

    public void setStar(float count) {
        // Example: 7 becomes 5, and -1 becomes 0.
        this.count = Math.max(0, Math.min(STARS, count));
        invalidate();
    }

    public float getCount() {
        return count;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each star asks for a 28 dp square, so the preferred width is five of them; resolveSize
        // then fits both sizes to the parent's limits.
        int size = (int) (28 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size * STARS, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isClickable()) return false;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            float steps = stepSize == StepSize.Half ? 2 : 1;
            // Example: width 500 gives 100 px per star. A touch at x = 230 becomes ceil(2.3 × 2) /
            // 2 = 2.5 with Half, and ceil(2.3) = 3 with Full. A touch past either edge is clamped
            // by setStar.
            setStar((float) Math.ceil(event.getX() / (getWidth() / (float) STARS) * steps) / steps);
        }
        // Returning true for all events while clickable keeps MOVE and UP events coming after
        // DOWN.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = getWidth() / (float) STARS;
        // The radius is 45% of the smaller of cell width and view height, so each star fits its
        // cell.
        float r = Math.min(size, getHeight()) * 0.45f;
        for (int i = 0; i < STARS; i++) {
            star.reset();
            float cx = size * i + size / 2, cy = getHeight() / 2f;
            // Ten points, 36° apart and starting straight up at -90°, alternate between the outer
            // radius and 0.4 of it to form the star's tips and notches.
            for (int p = 0; p < 10; p++) {
                double angle = Math.PI * p / 5 - Math.PI / 2;
                float len = p % 2 == 0 ? r : r * 0.4f;
                float x = cx + (float) (len * Math.cos(angle)), y = cy + (float) (len * Math.sin(angle));
                if (p == 0) star.moveTo(x, y); else star.lineTo(x, y);
            }
            star.close();
            paint.setColor(Color.LTGRAY);
            canvas.drawPath(star, paint);
            // Example: with count 2.5, stars 0 and 1 get fill 1, star 2 gets 0.5 and stars 3 and 4
            // get 0.
            float fill = Math.max(0, Math.min(1, count - i));
            if (fill > 0) {
                // save and restore keep this star's clip from limiting later stars.
                canvas.save();
                // The clip starts at the star's left edge, so a half fill colours the left half.
                canvas.clipRect(cx - r, 0, cx - r + 2 * r * fill, getHeight());
                paint.setColor(0xFFFFB400);
                canvas.drawPath(star, paint);
                canvas.restore();
            }
        }
    }
}
