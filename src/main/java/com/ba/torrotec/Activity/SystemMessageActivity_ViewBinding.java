/*
 * Assigns three views of SystemMessageActivity (its ListView, SwipeToLoadLayout and empty-state
 * RelativeLayout) by id. It releases them on unbind, which may run only once. The one-argument
 * constructor resolves the ids under the activity window's decor view.
 */
package com.ba.torrotec.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.ba.torrotec.R;

public class SystemMessageActivity_ViewBinding implements Unbinder {
  private SystemMessageActivity target;

  @UiThread
  public SystemMessageActivity_ViewBinding(SystemMessageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SystemMessageActivity_ViewBinding(SystemMessageActivity target, View source) {
    this.target = target;

    // A missing id or a view of another class makes this throw with the quoted field name, so the
    // layout must hold all three views.
    target.lvSystemMessage = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'lvSystemMessage'", ListView.class);
    target.mSwipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'mSwipeToLoadLayout'", SwipeToLoadLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SystemMessageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so any later unbind call fails the
    // null check above.
    this.target = null;

    target.lvSystemMessage = null;
    target.mSwipeToLoadLayout = null;
    target.emptyView = null;
  }
}
