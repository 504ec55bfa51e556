/*
 * Pins the descendant tagged "sticky" at stickTop pixels below the visible top once scrolling
 * carries it past that line. The pinning is only drawn: after the children draw, dispatchDraw
 * draws the sticky view a second time at the pinned spot, and its layout position stays the same.
 * Scroll changes and reaching the bottom are passed on to optional listeners.
 */
package com.zentetor.shared;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 吸顶滚动视图：标记 android:tag="sticky" 的子视图滚过 stickTop 后固定显示在顶部；报告滚动变化和滚到底部。
 */
public class StickyScrollView extends ScrollView {

    public interface OnScrollChangedListener {
        void onScrollChanged(int x, int y, int oldX, int oldY);
    }

    public interface OnScrollToBottomListener {
        void onScrollBottomListener(boolean isBottom);
    }

    private OnScrollChangedListener scrollListener;
    private OnScrollToBottomListener bottomListener;
    /**
     * Distance in pixels from the visible top where the sticky view is pinned; defaults to 0.
     */
    private int stickTop;

    public StickyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollChangedListener listener) {
        scrollListener = listener;
    }

    public void setOnScrollToBottomListener(OnScrollToBottomListener listener) {
        bottomListener = listener;
    }

    public void setStickTop(int stickTop) {
        this.stickTop = stickTop;
        invalidate();
    }

    /** 吸顶视图是否已到达顶部 */
    public boolean isTop() {
        View sticky = findViewWithTag("sticky");
        // Example: with the sticky view at 600 in the content and stickTop at 100, it pins once
        // scrollY reaches 500.
        return sticky != null && topInContent(sticky) <= getScrollY() + stickTop;
    }

    private int topInContent(View view) {
        int top = 0;
        // Adds up getTop of the view and of each parent up to this scroll view, giving the view's
        // offset within the scrolled content.
        for (View v = view; v != this && v != null; v = (View) v.getParent()) {
            top += v.getTop();
        }
        return top;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) scrollListener.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // clampedY with scrollY > 0 means the scroll hit its limit away from the top, so this
        // reports true at the bottom and false elsewhere.
        if (bottomListener != null) bottomListener.onScrollBottomListener(clampedY && scrollY > 0);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // isTop looks up the tag on every frame, so a tagged view added later is picked up.
        if (isTop()) {
            View sticky = findViewWithTag("sticky");
            canvas.save();
            // This canvas uses content coordinates, so adding getScrollY() keeps the copy at the
            // same place on screen.
            canvas.translate(sticky.getLeft(), getScrollY() + stickTop);
            sticky.draw(canvas);
            canvas.restore();
        }
    }
}
