/*
 * Binds the views of QTxzdzActivity into its fields and routes clicks on four of them to the
 * activity's single onClick method. bind must run before the activity reads these fields. unbind
 * clears the eight fields that bind set.
 */
package com.zentetor.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wdcnys.R;

public class QTxzdzActivity$$ViewBinder<T extends QTxzdzActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for each view that needs both a field and a click listener, so the looked-up view is
    // cast once and then given its listener.
    View view;
    // findRequiredView fails with the quoted description if the layout lacks this id, so a renamed
    // id shows up when the screen opens.
    view = finder.findRequiredView(source, R.id.Return, "field 'Return' and method 'onClick'");
    target.Return = finder.castView(view, R.id.Return, "field 'Return'");
    // ButterKnife's debouncing listener drops a second click that arrives before it re-enables
    // itself, then forwards the click to onClick with the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.quotentButName = finder.castView(finder.findRequiredView(source, R.id.quotent_but_name, "field 'quotentButName'"), R.id.quotent_but_name, "field 'quotentButName'");
    target.quotentButPhone = finder.castView(finder.findRequiredView(source, R.id.quotent_but_phone, "field 'quotentButPhone'"), R.id.quotent_but_phone, "field 'quotentButPhone'");
    target.quotentButYb = finder.castView(finder.findRequiredView(source, R.id.quotent_but_yb, "field 'quotentButYb'"), R.id.quotent_but_yb, "field 'quotentButYb'");
    target.quotentEdiAddress = finder.castView(finder.findRequiredView(source, R.id.quotent_edi_address, "field 'quotentEdiAddress'"), R.id.quotent_edi_address, "field 'quotentEdiAddress'");
    view = finder.findRequiredView(source, R.id.quotent_but_bc, "field 'quotentButBc' and method 'onClick'");
    target.quotentButBc = finder.castView(view, R.id.quotent_but_bc, "field 'quotentButBc'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.text_xz = finder.castView(finder.findRequiredView(source, R.id.text_xz, "field 'text_xz'"), R.id.text_xz, "field 'text_xz'");
    target.text_area = finder.castView(finder.findRequiredView(source, R.id.text_area, "field 'text_area'"), R.id.text_area, "field 'text_area'");
    // This view and relate_xz only get a listener and have no field. onClick tells the four views
    // apart by their id.
    view = finder.findRequiredView(source, R.id.relativ_area, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.relate_xz, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls exactly the fields bind assigned. The listener-only views have no field to clear.
   */
  @Override
  public void unbind(T target) {
    target.Return = null;
    target.quotentButName = null;
    target.quotentButPhone = null;
    target.quotentButYb = null;
    target.quotentEdiAddress = null;
    target.quotentButBc = null;
    target.text_xz = null;
    target.text_area = null;
  }
}
