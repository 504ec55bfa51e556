/*
 * Stretches a header view when the content is pulled down at the top, and reports a title-bar
 * alpha while scrolling. Pull state is captured on the first move at scroll position 0: the start
 * Y, the header's measured height and its layout height. On up or cancel the state is cleared and
 * the layout height is restored. Alpha goes from 0 at the top to 255 once the scroll reaches the
 * header's height.
 */
package com.zentetor.shared;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * 顶部下拉放大头部视图（松手复原），滚动时按头部高度报告标题栏透明度 0~255。
 */
public class TranslucentScrollView extends ScrollView {

    public interface TranslucentChangedListener {
        void onTranslucentChanged(int alpha);
    }

    private TranslucentChangedListener listener;
    private View zoomView;
    /**
     * -1 means no pull is in progress.
     */
    private float downY = -1;
    /**
     * zoomHeight is the measured height when the pull starts; layoutHeight is the LayoutParams
     * height to restore, which may be a constant such as WRAP_CONTENT.
     */
    private int zoomHeight, layoutHeight;

    public TranslucentScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTranslucentChangedListener(TranslucentChangedListener listener) {
        this.listener = listener;
    }

    public void setPullZoomView(View zoomView) {
        this.zoomView = zoomView;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null && zoomView != null && zoomView.getHeight() > 0) {
            // Example: with a 400 px header, scroll 100 gives 255 × 100 / 400 = 63, and scroll 500
            // is capped at 255. Negative scroll counts as 0.
            listener.onTranslucentChanged(Math.min(255, 255 * Math.max(t, 0) / zoomView.getHeight()));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (zoomView != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    // Zooming happens only at the top; once the content has scrolled, moves go to
                    // normal scrolling.
                    if (getScrollY() == 0) {
                        if (downY < 0) {
                            downY = ev.getY();
                            zoomHeight = zoomView.getHeight();
                            layoutHeight = zoomView.getLayoutParams().height;
                        }
                        // Halving the finger distance grows the header at half speed, so a 200 px
                        // pull adds 100 px.
                        int dy = (int) (ev.getY() - downY) / 2;
                        if (dy > 0) {
                            setZoomHeight(zoomHeight + dy);
                            // Consuming the move keeps ScrollView from also handling it.
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // The header is restored only if a pull actually started.
                    if (downY >= 0) {
                        downY = -1;
                        setZoomHeight(layoutHeight);
                    }
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    private void setZoomHeight(int height) {
        ViewGroup.LayoutParams lp = zoomView.getLayoutParams();
        lp.height = height;
        zoomView.setLayoutParams(lp);
    }
}
