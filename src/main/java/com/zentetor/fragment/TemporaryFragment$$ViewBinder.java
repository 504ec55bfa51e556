/*
 * Attaches a TemporaryFragment to its inflated view tree. bind looks up five views by resource id,
 * casts each one into the matching fragment field, and sends clicks on the shaxins view to the
 * fragment's onClick. unbind nulls those same fields. bind has to run before the fragment reads
 * any of them.
 */
package com.zentetor.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wdcnys.R;

public class TemporaryFragment$$ViewBinder<T extends com.zentetor.fragment.TemporaryFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.visitor_fksq_list, "field 'mVisitorInfoList'");
    target.mVisitorInfoList = finder.castView(view, R.id.visitor_fksq_list, "field 'mVisitorInfoList'");
    view = finder.findRequiredView(source, R.id.shaxins, "field 'mshaxin' and method 'onClick'");
    target.mshaxin = finder.castView(view, R.id.shaxins, "field 'mshaxin'");
    // DebouncingOnClickListener ignores clicks that arrive right after one it has just handled, so
    // a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.img_404, "field 'mimg_404'");
    target.mimg_404 = finder.castView(view, R.id.img_404, "field 'mimg_404'");
    view = finder.findRequiredView(source, R.id.img_200, "field 'mimg_200'");
    target.mimg_200 = finder.castView(view, R.id.img_200, "field 'mimg_200'");
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'mSwipe_container'");
    target.mSwipe_container = finder.castView(view, R.id.swipe_container, "field 'mSwipe_container'");
  }

  /**
   * Only drops the field references; the click listener set in bind stays on the view.
   */
  @Override public void unbind(T target) {
    target.mVisitorInfoList = null;
    target.mshaxin = null;
    target.mimg_404 = null;
    target.mimg_200 = null;
    target.mSwipe_container = null;
  }
}
