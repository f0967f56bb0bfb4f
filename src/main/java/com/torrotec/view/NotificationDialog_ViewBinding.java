/*
 * Connects a NotificationDialog to its layout: it finds the check, decline and confirm views in
 * the dialog window's decor view, assigns ivCheck, and attaches debouncing click listeners that
 * forward to onViewClicked. unbind clears these links and may be called only once.
 */
package com.torrotec.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ba.torrotec.R;

public class NotificationDialog_ViewBinding implements Unbinder {
  private NotificationDialog target;

  private View checkView;
  private View noView;
  private View sureView;

  @UiThread
  public NotificationDialog_ViewBinding(NotificationDialog target) {
    // Binding requires the content view to be set first, since lookup starts from the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotificationDialog_ViewBinding(final NotificationDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and the message names the field and method
    // that depended on it.
    view = Utils.findRequiredView(source, R.id.iv_check, "field 'ivCheck' and method 'onViewClicked'");
    target.ivCheck = Utils.castView(view, R.id.iv_check, "field 'ivCheck'", ImageView.class);
    checkView = view;
    // DebouncingOnClickListener drops rapid repeated clicks, so double taps reach onViewClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_no, "method 'onViewClicked'");
    noView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sure, "method 'onViewClicked'");
    sureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationDialog target = this.target;
    // A second call throws because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCheck = null;

    checkView.setOnClickListener(null);
    checkView = null;
    noView.setOnClickListener(null);
    noView = null;
    sureView.setOnClickListener(null);
    sureView = null;
  }
}
