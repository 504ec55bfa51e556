/*
 * Connects each @Bind field of One_touch_door_Fragment to its view. bind looks up every id under
 * source and casts the view to the field's type, and unbind sets the same six fields back to null.
 */
package com.zentetor.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.wdcnys.R;

public class One_touch_door_Fragment$$ViewBinder<T extends One_touch_door_Fragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout that lacks any of the six ids makes binding fail rather
   * than leave a field null. The description string passed with each id names the field in that
   * error.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.one_touch_door_list, "field 'mOne_touch_door_list'");
    target.mOne_touch_door_list = finder.castView(view, R.id.one_touch_door_list, "field 'mOne_touch_door_list'");
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'mSwipe_container'");
    target.mSwipe_container = finder.castView(view, R.id.swipe_container, "field 'mSwipe_container'");
    view = finder.findRequiredView(source, R.id.shaxin, "field 'mshaxin'");
    target.mshaxin = finder.castView(view, R.id.shaxin, "field 'mshaxin'");
    view = finder.findRequiredView(source, R.id.img_404, "field 'mimg_404'");
    target.mimg_404 = finder.castView(view, R.id.img_404, "field 'mimg_404'");
    view = finder.findRequiredView(source, R.id.img_200, "field 'mimg_200'");
    target.mimg_200 = finder.castView(view, R.id.img_200, "field 'mimg_200'");
    view = finder.findRequiredView(source, R.id.departmentView, "field 'departmentView'");
    target.departmentView = finder.castView(view, R.id.departmentView, "field 'departmentView'");
  }

  /**
   * Setting the fields to null drops the fragment's references to the bound views, so nothing
   * reaches them through these fields afterwards.
   */
  @Override
  public void unbind(T target) {
    target.mOne_touch_door_list = null;
    target.mSwipe_container = null;
    target.mshaxin = null;
    target.mimg_404 = null;
    target.mimg_200 = null;
    target.departmentView = null;
  }
}
