/*
 * Stores the tab strip and the pager, found by id in the source, into the target activity's
 * fields, and unbind sets both back to null. If either id is missing from the layout, binding
 * fails with an error naming that field.
 */
package com.zentetor.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.zentetor.shared.PagerSlidingTabStrip;
import com.wdcnys.R;

public class QTqueryActivity$$ViewBinder<T extends QTqueryActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        //noinspection unchecked
        target.tabs = (PagerSlidingTabStrip) finder.castView(
                (View) finder.findRequiredView(source, R.id.tabs, "field 'tabs'"),
                R.id.tabs, "field 'tabs'");
        //noinspection unchecked
        target.pager = (ViewPager) finder.castView(
                (View) finder.findRequiredView(source, R.id.pager, "field 'pager'"),
                R.id.pager, "field 'pager'");
    }

    @Override
    public void unbind(T target) {
        target.tabs = null;
        target.pager = null;
    }
}
