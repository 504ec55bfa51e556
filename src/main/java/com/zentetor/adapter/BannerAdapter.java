/*
 * Pages a fixed list of views endlessly. It reports Integer.MAX_VALUE pages and maps each page
 * onto the list with position % size, so page 7 of 3 views shows view 1.
 */
package com.zentetor.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 在Adapter的实现里，通过该方法
 * 实现无限轮播的功能
 * 不过过多占用内存
 */
public class BannerAdapter extends PagerAdapter {

    private List<View> viewList;
    private int size;
    private final int cacheCount = 3;


    public BannerAdapter(List<View> viewList) {
        this.viewList = viewList;
        // size is taken once. Later changes to the list are not reflected, and an empty list makes
        // every % size throw ArithmeticException.
        this.size = viewList.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        // With three views or fewer, views stay attached, because neighbouring pages can map to
        // the same view.
        if (viewList.size() > cacheCount) {
            container.removeView(viewList.get(position % size));
        }

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // The target view may still be attached for another page, for example pages 2 and 5 with 3
        // views. It is detached first because addView rejects a child that already has a parent.
        ViewGroup oldParent = (ViewGroup) viewList.get(position % size).getParent();
        if (oldParent != null) {
            oldParent.removeView(viewList.get(position % size));
        }
        container.addView(viewList.get(position % size));

        return viewList.get(position % size);
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


}
