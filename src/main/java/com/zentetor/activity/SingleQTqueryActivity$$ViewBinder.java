/*
 * Looks up the list view and swipe container in the source by id and stores them in the activity's
 * fields; unbind clears both fields.
 */
package com.zentetor.activity;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.ButterKnife;

import com.zentetor.shared.SwipeRefreshAndMoreLoadLayout;
import com.wdcnys.R;

public class SingleQTqueryActivity$$ViewBinder<T extends SingleQTqueryActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with this description if the id is absent, so binding stops at the
    // first missing view.
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'mSwipe_container'");
    target.mSwipe_container = finder.castView(view, R.id.swipe_container, "field 'mSwipe_container'");
  }

  @Override
  public void unbind(T target) {
    target.listview = null;
    target.mSwipe_container = null;
  }
}
