/*
 * Connects the balance fragment's fields to views in its inflated layout, and releases them later.
 * bind looks up seven view IDs, casts each view to its field's type and stores it on the target.
 * For user_money_info and text_name it also installs a debounced click listener that forwards to
 * the target's onClick. unbind clears the same seven fields.
 */
package com.zentetor.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wdcnys.R;

public class MyBalanceFragment$$ViewBinder<T extends com.zentetor.fragment.MyBalanceFragment> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, using the quoted description, instead of returning null when an ID
    // is absent, so a layout missing any of these views stops binding at that point.
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'mSwipe_container'");
    target.mSwipe_container = finder.castView(view, R.id.swipe_container, "field 'mSwipe_container'");
    view = finder.findRequiredView(source, R.id.linear_ye, "field 'linear_ye'");
    target.linear_ye = finder.castView(view, R.id.linear_ye, "field 'linear_ye'");
    view = finder.findRequiredView(source, R.id.user_num, "field 'mUserNum'");
    target.mUserNum = finder.castView(view, R.id.user_num, "field 'mUserNum'");
    view = finder.findRequiredView(source, R.id.user_money, "field 'mUserMoney'");
    target.mUserMoney = finder.castView(view, R.id.user_money, "field 'mUserMoney'");
    view = finder.findRequiredView(source, R.id.user_min, "field 'mUserMin'");
    target.mUserMin = finder.castView(view, R.id.user_min, "field 'mUserMin'");
    view = finder.findRequiredView(source, R.id.user_money_info, "field 'user_money_info' and method 'onClick'");
    target.user_money_info = finder.castView(view, R.id.user_money_info, "field 'user_money_info'");
    // The debounced listener drops rapid repeat taps and passes the clicked view on, so onClick
    // can tell the two views apart by ID.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.text_name, "field 'text_name' and method 'onClick'");
    target.text_name = finder.castView(view, R.id.text_name, "field 'text_name'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }
  /**
   * Only the fields are cleared; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.mSwipe_container = null;
    target.linear_ye = null;
    target.mUserNum = null;
    target.mUserMoney = null;
    target.mUserMin = null;
    target.user_money_info = null;
    target.text_name = null;
  }
}
