/*
 * Binds the three views of the address screen to fields of the activity and sends clicks on the
 * return area and the add button to the activity's shared onClick. The clicks go through a
 * debouncing listener, so rapid repeat taps are collapsed. unbind nulls the same three fields, so
 * the activity must not touch them after it.
 */
package com.zentetor.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wdcnys.R;

public class QuotientAddressActivity$$ViewBinder<T extends QuotientAddressActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails with the given description when the layout lacks this id, so a
		// missing view shows up at bind time rather than as a later null.
		view = finder.findRequiredView(source, R.id.Return, "field 'Return' and method 'onClick'");
		target.Return = finder.castView(view, R.id.Return, "field 'Return'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onClick(clickedView);
			}
		});
		view = finder.findRequiredView(source, R.id.control_but_add, "field 'controlButAdd' and method 'onClick'");
		target.controlButAdd = finder.castView(view, R.id.control_but_add, "field 'controlButAdd'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onClick(clickedView);
			}
		});
		view = finder.findRequiredView(source, R.id.list_addgl, "field 'listAddgl'");
		target.listAddgl = finder.castView(view, R.id.list_addgl, "field 'listAddgl'");
	}

	@Override
	public void unbind(T target) {
		target.Return = null;
		target.controlButAdd = null;
		target.listAddgl = null;
	}
}
