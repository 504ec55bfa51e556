/*
 * Binds the address-edit screen's views into fields of the target activity and wires up its click
 * handlers. bind finds each view by id in the source, casts it and stores it. It also attaches a
 * debounced listener to five views, and all five forward to the same target.onClick, which tells
 * them apart by view id. unbind clears the seven stored field references but leaves the listeners
 * on the views.
 */
package com.zentetor.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wdcnys.R;

public class QTbzdzActivity$$ViewBinder<T extends QTbzdzActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails with an error naming the field when the id is absent from the source,
     * so every id listed here must exist in the layout the activity inflates.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        //noinspection unchecked
        target.quotentButName = (EditText) finder.castView(
                (View) finder.findRequiredView(source, R.id.quotent_but_name, "field 'quotentButName'"),
                R.id.quotent_but_name, "field 'quotentButName'");
        //noinspection unchecked
        target.quotentButPhone = (EditText) finder.castView(
                (View) finder.findRequiredView(source, R.id.quotent_but_phone, "field 'quotentButPhone'"),
                R.id.quotent_but_phone, "field 'quotentButPhone'");
        //noinspection unchecked
        target.quotentButYb = (EditText) finder.castView(
                (View) finder.findRequiredView(source, R.id.quotent_but_yb, "field 'quotentButYb'"),
                R.id.quotent_but_yb, "field 'quotentButYb'");
        //noinspection unchecked
        target.quotentEdiAddress = (EditText) finder.castView(
                (View) finder.findRequiredView(source, R.id.quotent_edi_address, "field 'quotentEdiAddress'"),
                R.id.quotent_edi_address, "field 'quotentEdiAddress'");
        // The save button is both a field and a click source, so one lookup serves the cast and
        // the listener, and its description names both uses.
        View view = (View) finder.findRequiredView(source, R.id.quotent_but_bc, "field 'quotentButBc' and method 'onClick'");
        //noinspection unchecked
        target.quotentButBc = (Button) finder.castView(view, R.id.quotent_but_bc, "field 'quotentButBc'");
        // A debouncing listener drops a rapid second tap, so a quick double tap on save reaches
        // onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        // The clicked view itself is passed on, because onClick chooses its branch
                        // by that view's id.
                        target.onClick(p0);
                    }
                });
        //noinspection unchecked
        target.text_xz = (TextView) finder.castView(
                (View) finder.findRequiredView(source, R.id.text_xz, "field 'text_xz'"),
                R.id.text_xz, "field 'text_xz'");
        //noinspection unchecked
        target.text_area = (TextView) finder.castView(
                (View) finder.findRequiredView(source, R.id.text_area, "field 'text_area'"),
                R.id.text_area, "field 'text_area'");
        ((View) finder.findRequiredView(source, R.id.Return, "method 'onClick'"))
                .setOnClickListener(new DebouncingOnClickListener() {
                    // The activity calls setOnClickListener on this same Return view in onCreate
                    // after binding, which replaces this listener, so a Return tap closes the
                    // screen without reaching onClick.
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        ((View) finder.findRequiredView(source, R.id.relativ_area, "method 'onClick'"))
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        ((View) finder.findRequiredView(source, R.id.text_delete, "method 'onClick'"))
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        ((View) finder.findRequiredView(source, R.id.relate_xz, "method 'onClick'"))
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
    }

    /**
     * Only the field references are cleared here, and the listeners set in bind keep a reference
     * to the target for as long as the views exist.
     */
    @Override
    public void unbind(T target) {
        target.quotentButName = null;
        target.quotentButPhone = null;
        target.quotentButYb = null;
        target.quotentEdiAddress = null;
        target.quotentButBc = null;
        target.text_xz = null;
        target.text_area = null;
    }
}
