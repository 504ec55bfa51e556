/*
 * Keeps a row of tab titles in step with a ViewPager. setViewPager registers an internal page
 * listener, builds one equal-width TextView per adapter page and colours the current one. Page
 * scrolls update current and offset, which onDraw uses to slide the indicator between neighbouring
 * tabs. Taps go through onTabClick, which uses timing to tell single clicks from double clicks. A
 * listener set with setOnPageChangeListener gets every page event after the strip has updated its
 * own state.
 */
package com.zentetor.shared;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wdcnys.R;

/**
 * ViewPager 的标题栏：每页一个标题，点击切换页面（连点两次为双击），当前页下方画指示条。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    public interface OnPagerTitleItemClickListener {
        void onSingleClickItem(int position);

        void onDoubleClickItem(int position);
    }

    private static final int NORMAL_COLOR = 0xFF666666;
    private final LinearLayout tabs;
    private final Paint paint = new Paint();
    /**
     * Indicator thickness is 2 dp in pixels; at density 3 that is 6 px.
     */
    private final int indicatorHeight;
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegate;
    private OnPagerTitleItemClickListener clickListener;
    /**
     * current is the page at the left edge of a scroll, and offset is the fraction (0 to 1) of the
     * way toward the next page.
     */
    private int current;
    private float offset;
    /**
     * -1 means no tab is waiting for a second tap.
     */
    private int lastClickPosition = -1;
    private long lastClickTime;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport stretches the tab row to the strip's width, so weighted tabs share the
        // whole width.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // HorizontalScrollView skips onDraw unless this is cleared, and without onDraw no
        // indicator is drawn.
        setWillNotDraw(false);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The indicator and the selected tab's text both take this paint colour.
        paint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
        indicatorHeight = (int) (2 * getResources().getDisplayMetrics().density);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // While a swipe is in progress only the indicator is redrawn; text colours change
                // in onPageSelected.
                current = position;
                offset = positionOffset;
                invalidate();
                if (delegate != null) delegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                current = position;
                offset = 0;
                updateTabs();
                if (delegate != null) delegate.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (delegate != null) delegate.onPageScrollStateChanged(state);
            }
        });
        // Tabs are rebuilt from the pager's adapter, so the adapter has to be set on the pager
        // before this call.
        tabs.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            // Each handler captures its own position, so a click reports the index of its tab.
            tab.setOnClickListener(v -> onTabClick(position));
            // Width 0 with weight 1 splits the row evenly; four tabs on a 1080 px strip get 270 px
            // each.
            tabs.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        current = pager.getCurrentItem();
        updateTabs();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegate = listener;
    }

    public void setOnPagerTitleItemClickListener(OnPagerTitleItemClickListener listener) {
        clickListener = listener;
    }

    private void onTabClick(int position) {
        long now = SystemClock.uptimeMillis();
        // Example: taps on tab 2 at 1000 ms and 1300 ms. The first selects page 2 and reports a
        // single click; the second is 300 ms later, under 500, so it reports a double click.
        if (position == lastClickPosition && now - lastClickTime < 500) {
            // Resetting to -1 makes a third quick tap count as a new single click and not another
            // double.
            lastClickPosition = -1;
            if (clickListener != null) clickListener.onDoubleClickItem(position);
            return;
        }
        lastClickPosition = position;
        lastClickTime = now;
        // A double click returns before this point, so it never changes the page.
        pager.setCurrentItem(position);
        if (clickListener != null) clickListener.onSingleClickItem(position);
    }

    private void updateTabs() {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ((TextView) tabs.getChildAt(i)).setTextColor(i == current ? paint.getColor() : NORMAL_COLOR);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Covers the state before setViewPager, when no tabs exist yet and current is 0.
        if (current >= tabs.getChildCount()) return;
        View tab = tabs.getChildAt(current);
        float left = tab.getLeft(), right = tab.getRight();
        // Example: tab 1 spans 0–270 and tab 2 spans 270–540. At offset 0.25, left = 0 + 270 ×
        // 0.25 = 67.5 and right = 270 + 270 × 0.25 = 337.5.
        if (offset > 0 && current + 1 < tabs.getChildCount()) {
            View next = tabs.getChildAt(current + 1);
            left += (next.getLeft() - left) * offset;
            right += (next.getRight() - right) * offset;
        }
        // The bar fills the bottom indicatorHeight pixels of the view.
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), paint);
    }
}
