/*
 * Adds load-more to SwipeRefreshLayout. On first layout it picks the first child that isn't the
 * refresh circle as the target and, for an AbsListView, becomes its scroll listener.
 * dispatchTouchEvent records the raw Y of each gesture. loadIfAtEnd runs on finger-up and on every
 * list scroll, and it loads when the finger has moved up by at least touch slop and the target
 * can't scroll further down. A load shows a footer on a ListView target until setLoading(false).
 */
package com.zentetor.shared;

import android.content.Context;
import android.support.v4.widget.ListViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.wdcnys.R;

/**
 * 下拉刷新，上拉加载：列表在末尾被上拉时显示加载中并回调 OnLoadMoreListener，加载完成后调用 setLoading(false)。
 */
public class SwipeRefreshAndMoreLoadLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private final int touchSlop;
    /**
     * The child at index 0 while the constructor runs, before inflated children are added; it is
     * skipped when choosing the target.
     */
    private final View circle;
    private final TextView footer;
    private View target;
    private OnLoadMoreListener loadMoreListener;
    /**
     * While true, no further load starts; only setLoading(false) clears it.
     */
    private boolean loading;
    /**
     * downY is the raw Y at gesture start, or where the last load fired; lastY is the latest raw
     * Y.
     */
    private float downY, lastY;

    public SwipeRefreshAndMoreLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        circle = getChildAt(0);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        footer.setPadding(pad, pad, pad, pad);
        footer.setText(R.string.mSwipe_zzjz);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setLoadingContext(String text) {
        footer.setText(text);
    }

    /**
     * For targets other than ListView, only the flag changes and no footer is shown.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
        if (target instanceof ListView) {
            ListView list = (ListView) target;
            // The footer is added only when the list has no footers at all, so repeated calls
            // don't stack it.
            if (loading && list.getFooterViewsCount() == 0) {
                // Passing false makes the footer row unselectable.
                list.addFooterView(footer, null, false);
            } else if (!loading) {
                list.removeFooterView(footer);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The target is chosen once, so later layouts keep the first choice.
        if (target == null) {
            for (int i = 0; i < getChildCount() && target == null; i++) {
                if (getChildAt(i) != circle) target = getChildAt(i);
            }
            if (target instanceof AbsListView) ((AbsListView) target).setOnScrollListener(this);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates stay comparable while the list moves under the finger.
                downY = lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                lastY = ev.getRawY();
                // Checking on finger-up covers a list that is already at its end, where no scroll
                // callback fires.
                loadIfAtEnd();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        loadIfAtEnd();
    }

    /** 上拉超过 touchSlop 且列表已到末尾时加载更多，每次上拉只加载一次 */
    private void loadIfAtEnd() {
        // downY - lastY is positive for an upward drag; for example, down at 900, now 860, slop 24
        // gives 40, which passes.
        if (loadMoreListener == null || loading || isRefreshing() || target == null || downY - lastY < touchSlop) {
            return;
        }
        // A false result for direction 1 means the target is at its bottom.
        boolean more = target instanceof ListView ? ListViewCompat.canScrollList((ListView) target, 1) : target.canScrollVertically(1);
        if (more) return;
        // Moving downY to lastY leaves zero upward distance for the rest of this gesture, so one
        // drag starts only one load.
        downY = lastY;
        setLoading(true);
        loadMoreListener.onLoadMore();
    }
}
