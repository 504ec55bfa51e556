/*
 * Wires the five views of LifexqActivity's layout into its package-visible fields and clears them
 * again. bind looks up each id in source with findRequiredView, which fails with the quoted field
 * description when the view is absent, and then casts the view to the field's type. unbind sets
 * every field back to null, so the activity no longer holds those views.
 */
package com.zentetor.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zentetor.shared.SwipeRefreshAndMoreLoadLayout;
import com.wdcnys.R;

public class LifexqActivity$$ViewBinder<T extends LifexqActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_but, "field 'backBut'");
    target.backBut = finder.castView(view, R.id.back_but, "field 'backBut'");
    view = finder.findRequiredView(source, R.id.title_text, "field 'titleText'");
    target.titleText = finder.castView(view, R.id.title_text, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.rlss, "field 'rlss'");
    target.rlss = finder.castView(view, R.id.rlss, "field 'rlss'");
    view = finder.findRequiredView(source, R.id.listv, "field 'listv'");
    target.listv = finder.castView(view, R.id.listv, "field 'listv'");
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'mSwipe_container'");
    target.mSwipe_container = finder.castView(view, R.id.swipe_container, "field 'mSwipe_container'");
  }

  @Override
  public void unbind(T target) {
    target.backBut = null;
    target.titleText = null;
    target.rlss = null;
    target.listv = null;
    target.mSwipe_container = null;
  }
}
