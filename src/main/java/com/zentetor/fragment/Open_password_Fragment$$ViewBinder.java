/*
 * Binds eight views of the Open_password_Fragment layout into the fragment's fields, and clears
 * them again when unbinding. In bind, each view is looked up by id in source and then cast to the
 * type of its field. Unbind sets the same fields back to null.
 */
package com.zentetor.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.zentetor.shared.SwipeRefreshAndMoreLoadLayout;
import com.wdcnys.R;

public class Open_password_Fragment$$ViewBinder<T extends Open_password_Fragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The same local is reused for every lookup and only carries the view between the find and
        // the cast.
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
        view = finder.findRequiredView(source, R.id.imag_zuo, "field 'imag_zuo'");
        target.imag_zuo = finder.castView(view, R.id.imag_zuo, "field 'imag_zuo'");
        view = finder.findRequiredView(source, R.id.imag_you, "field 'imag_you'");
        target.imag_you = finder.castView(view, R.id.imag_you, "field 'imag_you'");
        view = finder.findRequiredView(source, R.id.RelativeLa_lsmm, "field 'RelativeLa_lsmm'");
        target.RelativeLa_lsmm = finder.castView(view, R.id.RelativeLa_lsmm, "field 'RelativeLa_lsmm'");
    }

    @Override
    public void unbind(T target) {
        target.mOne_touch_door_list = null;
        target.mSwipe_container = null;
        target.mshaxin = null;
        target.mimg_404 = null;
        target.mimg_200 = null;
        target.imag_zuo = null;
        target.imag_you = null;
        target.RelativeLa_lsmm = null;
    }
}
