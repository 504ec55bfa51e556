/*
 * Binds MyActivity's views by id through finder. Each lookup is required: a missing id fails, and
 * the description text names the field or method involved. Eleven views are cast and stored in
 * target fields. Twenty-six ids get a click listener, and three of those are also stored as
 * fields. Every listener calls the same target.onClick(View), so MyActivity tells the buttons
 * apart by view id. unbind nulls the eleven fields again.
 */
package com.zentetor.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wdcnys.R;

/**
 * T is bound to MyActivity so the fields and onClick are reachable; they must not be private,
 * because they are assigned from this class.
 */
public class MyActivity$$ViewBinder<T extends MyActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is what finder searches for the ids, and target receives the views and clicks.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView fails, with the same description, when the found view is not of the field's
    // declared type.
    view = finder.findRequiredView(source, R.id.user_head, "field 'userHead'");
    target.userHead = finder.castView(view, R.id.user_head, "field 'userHead'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = finder.castView(view, R.id.user_name, "field 'userName'");
    view = finder.findRequiredView(source, R.id.user_pwd, "field 'userPwd'");
    target.userPwd = finder.castView(view, R.id.user_pwd, "field 'userPwd'");
    // tszq_but is both kept as a field and wired to onClick.
    view = finder.findRequiredView(source, R.id.tszq_but, "field 'tszq_but' and method 'onClick'");
    target.tszq_but = finder.castView(view, R.id.tszq_but, "field 'tszq_but'");
    // DebouncingOnClickListener drops a rapid repeat click before passing it on as doClick, so one
    // tap yields one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The next four lookups only store views; these views get no click listener.
    view = finder.findRequiredView(source, R.id.viws, "field 'viws'");
    target.viws = finder.castView(view, R.id.viws, "field 'viws'");
    view = finder.findRequiredView(source, R.id.pullzoom_scrollview, "field 'translucentScrollView'");
    target.translucentScrollView = finder.castView(view, R.id.pullzoom_scrollview, "field 'translucentScrollView'");
    view = finder.findRequiredView(source, R.id.lay_header, "field 'zoomView'");
    target.zoomView = finder.castView(view, R.id.lay_header, "field 'zoomView'");
    // rl_qd is a field and also a click target.
    view = finder.findRequiredView(source, R.id.rl_qd, "field 'rl_qd' and method 'onClick'");
    target.rl_qd = finder.castView(view, R.id.rl_qd, "field 'rl_qd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tv_qd and imag_ls_tz are stored without a listener.
    view = finder.findRequiredView(source, R.id.tv_qd, "field 'tv_qd'");
    target.tv_qd = finder.castView(view, R.id.tv_qd, "field 'tv_qd'");
    view = finder.findRequiredView(source, R.id.imag_ls_tz, "field 'imag_ls_tz'");
    target.imag_ls_tz = finder.castView(view, R.id.imag_ls_tz, "field 'imag_ls_tz'");
    // rl_my_code is the third view that is both a field and a click target.
    view = finder.findRequiredView(source, R.id.rl_my_code, "field 'rl_my_code' and method 'onClick'");
    target.rl_my_code = finder.castView(view, R.id.rl_my_code, "field 'rl_my_code'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here on, each id only gets a listener and is not stored in a field, so MyActivity
    // cannot reach these views through fields.
    view = finder.findRequiredView(source, R.id.wdfd_but, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.wdbx_but, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.wddd_but, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.znjj_but, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.xsyy_but, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.wpjy_but, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.wdzs_but, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.wdkj_but, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.wdzd_but, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.hdyy_but, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mjkgl_but, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These ids are required like the others: a layout without any one of them makes bind fail.
    view = finder.findRequiredView(source, R.id.My_cl, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bdsz_but, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.jcgx_but, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.set_but, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.wdye_but, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.relati_may, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.My_shdz, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.yjfk_but, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.linear_qh, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.zzfuzx_but, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.My_jyjl, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // rl_my_face is the last of the 23 listener-only ids.
    view = finder.findRequiredView(source, R.id.rl_my_face, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears only the eleven fields set in bind; the click listeners stay on their views.
   */
  @Override public void unbind(T target) {
    target.userHead = null;
    target.userName = null;
    target.userPwd = null;
    target.tszq_but = null;
    target.viws = null;
    target.translucentScrollView = null;
    target.zoomView = null;
    target.rl_qd = null;
    target.tv_qd = null;
    target.imag_ls_tz = null;
    target.rl_my_code = null;
  }
}
