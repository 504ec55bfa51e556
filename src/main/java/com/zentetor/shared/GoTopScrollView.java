package com.zentetor.shared;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

/**
 * 滚动超过一屏时显示“回到顶部”按钮，点击按钮滚回顶部。
 */
public class GoTopScrollView extends ScrollView {

    private ImageView goTop;
    private int screenHeight;

    public GoTopScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageViewOnClickGoToFirst(ImageView goTop) {
        this.goTop = goTop;
        goTop.setVisibility(GONE);
        goTop.setOnClickListener(v -> smoothScrollTo(0, 0));
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (goTop != null) goTop.setVisibility(t > screenHeight ? View.VISIBLE : View.GONE);
    }
}
