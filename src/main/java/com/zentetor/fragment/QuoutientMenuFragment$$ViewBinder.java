/*
 * Binds QuoutientMenuFragment's view fields from a layout root and wires its two clickable views
 * to the fragment's onClick. bind looks up each id through the Finder and casts it into the
 * matching target field. For close_but and imag_search it also attaches a listener that forwards
 * to target.onClick, and unbind clears the same fields.
 */
package com.zentetor.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wdcnys.R;

public class QuoutientMenuFragment$$ViewBinder<T extends QuoutientMenuFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws IllegalStateException quoting this description when the id is
    // absent, so a layout lacking any of these ids fails at bind time.
    view = finder.findRequiredView(source, R.id.close_but, "field 'close_but' and method 'onClick'");
    target.close_but = finder.castView(view, R.id.close_but, "field 'close_but'");
    // DebouncingOnClickListener ignores further clicks until its reset is posted back to the main
    // thread, so a rapid double tap triggers onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.ad_img = finder.castView((View) finder.findRequiredView(source, R.id.ad_img, "field 'ad_img'"), R.id.ad_img, "field 'ad_img'");
    target.ad_layout = finder.castView((View) finder.findRequiredView(source, R.id.ad_layout, "field 'ad_layout'"), R.id.ad_layout, "field 'ad_layout'");
    view = finder.findRequiredView(source, R.id.imag_search, "field 'imag_search' and method 'onClick'");
    target.imag_search = finder.castView(view, R.id.imag_search, "field 'imag_search'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tj_gridview = finder.castView((View) finder.findRequiredView(source, R.id.tj_gridview, "field 'tj_gridview'"), R.id.tj_gridview, "field 'tj_gridview'");
    target.grad_type = finder.castView((View) finder.findRequiredView(source, R.id.grad_type, "field 'grad_type'"), R.id.grad_type, "field 'grad_type'");
    target.relative_ys_xs = finder.castView((View) finder.findRequiredView(source, R.id.relative_ys_xs, "field 'relative_ys_xs'"), R.id.relative_ys_xs, "field 'relative_ys_xs'");
  }

  /**
   * Clears exactly the seven fields that bind sets.
   */
  @Override public void unbind(T target) {
    target.close_but = null;
    target.ad_img = null;
    target.ad_layout = null;
    target.imag_search = null;
    target.tj_gridview = null;
    target.grad_type = null;
    target.relative_ys_xs = null;
  }
}
