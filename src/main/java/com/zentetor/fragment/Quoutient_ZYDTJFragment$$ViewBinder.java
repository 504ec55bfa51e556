/*
 * Connects the category fragment to its inflated views. The title text view and the grid view are
 * found by id, cast and stored on the target, and debounced title clicks call onViewClicked. A
 * layout missing either id fails at bind time, and unbind clears both fields.
 */
package com.zentetor.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wdcnys.R;

public class Quoutient_ZYDTJFragment$$ViewBinder<T extends Quoutient_ZYDTJFragment>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // The title is both a field and a click source, so its label names both.
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'onViewClicked'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.recommend_gridView, "field 'reGridView'");
        target.reGridView = finder.castView(view, R.id.recommend_gridView, "field 'reGridView'");
    }

    @Override
    public void unbind(T target) {
        target.tvTitle = null;
        target.reGridView = null;

    }
}
