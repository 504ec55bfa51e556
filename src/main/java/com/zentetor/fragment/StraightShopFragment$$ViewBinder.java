/*
 * Looks up the order list view and the swipe layout in the source by id and assigns them to the
 * fragment's fields in bind, failing if either is missing. unbind sets both fields back to null so
 * the fragment drops its view references.
 */
package com.zentetor.fragment;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.ButterKnife;

import com.zentetor.shared.SwipeRefreshAndMoreLoadLayout;
import com.wdcnys.R;

public class StraightShopFragment$$ViewBinder<T extends StraightShopFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.listview = (ExpandableListView) finder.castView((View) finder.findRequiredView(source, R.id.listview, "field 'listview'"), R.id.listview, "field 'listview'");
    target.mSwipe_container = (SwipeRefreshAndMoreLoadLayout) finder.castView((View) finder.findRequiredView(source, R.id.swipe_container, "field 'mSwipe_container'"), R.id.swipe_container, "field 'mSwipe_container'");
  }

  @Override
  public void unbind(T target) {
    target.listview = null;
    target.mSwipe_container = null;
  }
}
