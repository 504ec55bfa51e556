/*
 * Binds the three annotated fields of ComkmunityMallFragment to views looked up by id in the
 * source, casting each to its field type; findRequiredView fails instead of returning null when an
 * id is missing. unbind clears the same three fields so the fragment stops holding those views.
 */
package com.zentetor.fragment;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.zentetor.shared.SwipeRefreshAndMoreLoadLayout;
import com.wdcnys.R;

// Generated code from Butter Knife. Do not modify!
public class ComkmunityMallFragment$$ViewBinder<T extends com.zentetor.fragment.ComkmunityMallFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is only used in the error raised when the lookup or cast fails.
    view = (View) finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = (ExpandableListView) finder.castView(view, R.id.listview, "field 'listview'");
    view = (View) finder.findRequiredView(source, R.id.swipe_container, "field 'mSwipe_container'");
    target.mSwipe_container = (SwipeRefreshAndMoreLoadLayout) finder.castView(view, R.id.swipe_container, "field 'mSwipe_container'");
    view = (View) finder.findRequiredView(source, R.id.relati_imag_yc, "field 'relati_imag_yc'");
    target.relati_imag_yc = (RelativeLayout) finder.castView(view, R.id.relati_imag_yc, "field 'relati_imag_yc'");
  }

  @Override public void unbind(T target) {
    target.listview = null;
    target.mSwipe_container = null;
    target.relati_imag_yc = null;
  }
}
