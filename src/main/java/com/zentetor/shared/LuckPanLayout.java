package com.zentetor.shared;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 转盘外框：围绕 RotatePan 的一圈彩灯按 delayTime 闪烁；rotate 时禁用开始按钮并转动转盘，转完由 RotatePan 回调结束监听。
 */
public class LuckPanLayout extends RelativeLayout {

    public interface AnimationEndListener {
        void endAnimation(int position);
    }

    private static final int LIGHTS = 18;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private AnimationEndListener animationEndListener;
    private int delayTime = 500;
    private boolean lightOn;
    private final Runnable blink = new Runnable() {
        @Override
        public void run() {
            lightOn = !lightOn;
            invalidate();
            postDelayed(this, delayTime);
        }
    };

    public LuckPanLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public AnimationEndListener getAnimationEndListener() {
        return animationEndListener;
    }

    public void setAnimationEndListener(AnimationEndListener listener) {
        animationEndListener = listener;
    }

    /** 开始按钮：转盘以外的子视图 */
    public void setStartBtnEnable(boolean enable) {
        for (int i = 0; i < getChildCount(); i++) {
            if (!(getChildAt(i) instanceof RotatePan)) getChildAt(i).setEnabled(enable);
        }
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    /** 转到 position 项，转动期间彩灯每 delayTime 毫秒闪一次 */
    public void rotate(int position, int delayTime) {
        setDelayTime(delayTime);
        setStartBtnEnable(false);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RotatePan) ((RotatePan) child).startRotate(position);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        postDelayed(blink, delayTime);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(blink);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float dot = Math.min(cx, cy) / 30f, ring = Math.min(cx, cy) - dot * 2;
        for (int i = 0; i < LIGHTS; i++) {
            paint.setColor((i % 2 == 0) == lightOn ? Color.YELLOW : Color.WHITE);
            double angle = 2 * Math.PI * i / LIGHTS;
            canvas.drawCircle(cx + (float) (ring * Math.cos(angle)), cy + (float) (ring * Math.sin(angle)), dot, paint);
        }
    }
}
