/*
 * Binds the views of a QTEvaluateActivity layout to the activity's fields by resource ID, and
 * sends clicks on three views to its onClick method. bind has to run after the layout is in place,
 * because every lookup is required. unbind clears the five stored fields but leaves the click
 * listeners attached.
 */
package com.zentetor.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wdcnys.R;

public class QTEvaluateActivity$$ViewBinder<T extends com.zentetor.activity.QTEvaluateActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the ID is not in the layout, and this description string goes
    // into that error message.
    view = finder.findRequiredView(source, R.id.compl_add_img, "field 'complAddImg' and method 'onClick'");
    target.complAddImg = finder.castView(view, R.id.compl_add_img, "field 'complAddImg'");
    // DebouncingOnClickListener drops a repeat click that arrives before the first has been
    // handled, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.imgList = finder.castView(finder.findRequiredView(source, R.id.img_list, "field 'imgList'"), R.id.img_list, "field 'imgList'");
    target.rbPj = finder.castView(finder.findRequiredView(source, R.id.rb_pj, "field 'rbPj'"), R.id.rb_pj, "field 'rbPj'");
    target.content_text = finder.castView(finder.findRequiredView(source, R.id.content_text, "field 'content_text'"), R.id.content_text, "field 'content_text'");
    target.imageView37 = finder.castView(finder.findRequiredView(source, R.id.imageView37, "field 'imageView37'"), R.id.imageView37, "field 'imageView37'");
    // imageView38 and but_Settlement only get listeners, and no field holds them, so unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.imageView38, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.but_Settlement, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.complAddImg = null;
    target.imgList = null;
    target.rbPj = null;
    target.content_text = null;
    target.imageView37 = null;
  }
}
