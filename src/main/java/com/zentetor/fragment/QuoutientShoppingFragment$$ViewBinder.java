/*
 * Connects the shopping fragment to its inflated views. Each required view is found by id in the
 * source, cast to the field's type and stored on the target. The select-all checkbox and the
 * settlement button get debounced click listeners that both call the target's onClick. The quoted
 * labels only describe the field or method in the error ButterKnife raises when an id is missing,
 * so a layout without any of these ids fails at bind time.
 */
package com.zentetor.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zentetor.shared.SwipeRefreshAndMoreLoadLayout;
import com.wdcnys.R;

public class QuoutientShoppingFragment$$ViewBinder<T extends QuoutientShoppingFragment>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        view = finder.findRequiredView(source, R.id.list_item_one, "field 'listItemOne'");
        target.listItemOne = finder.castView(view, R.id.list_item_one, "field 'listItemOne'");
        view = finder.findRequiredView(source, R.id.swipe_container, "field 'mSwipe_container'");
        target.mSwipe_container = finder.castView(view, R.id.swipe_container, "field 'mSwipe_container'");
        view = finder.findRequiredView(source, R.id.relative_qx, "field 'relative_qx'");
        target.relative_qx = finder.castView(view, R.id.relative_qx, "field 'relative_qx'");
        view = finder.findRequiredView(source, R.id.rlRelativess, "field 'rlRelativess'");
        target.rlRelativess = finder.castView(view, R.id.rlRelativess, "field 'rlRelativess'");
        // One view is both a field and a click source, so its lookup label names both.
        view = finder.findRequiredView(source, R.id.imag_gwcqx, "field 'imag_gwcqx' and method 'onClick'");
        target.imag_gwcqx = finder.castView(view, R.id.imag_gwcqx, "field 'imag_gwcqx'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.sum_pc, "field 'sum_pc'");
        target.sum_pc = finder.castView(view, R.id.sum_pc, "field 'sum_pc'");
        // The settlement button is never stored; it is looked up only to attach its listener.
        view = finder.findRequiredView(source, R.id.but_Settlement, "method 'onClick'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the click listeners stay attached to the views.
        target.listItemOne = null;
        target.mSwipe_container = null;
        target.relative_qx = null;
        target.rlRelativess = null;
        target.imag_gwcqx = null;
        target.sum_pc = null;

    }
}
