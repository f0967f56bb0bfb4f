/*
 * Copies three views of a ShenheRecordActivity (a ListView, a SwipeToLoadLayout and a
 * RelativeLayout) into its fields by id, and nulls them again on unbind. The one-argument
 * constructor searches the window's decor view, while the two-argument one accepts any root view.
 * A binding can be unbound only once.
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

public class ShenheRecordActivity_ViewBinding implements Unbinder {
  private ShenheRecordActivity target;

  @UiThread
  public ShenheRecordActivity_ViewBinding(ShenheRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShenheRecordActivity_ViewBinding(ShenheRecordActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing or the view has
    // another type, so the activity's layout must contain all three ids.
    target.lvSystemMessage = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'lvSystemMessage'", ListView.class);
    target.mSwipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'mSwipeToLoadLayout'", SwipeToLoadLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShenheRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what makes a second unbind hit the guard above instead
    // of running twice.
    this.target = null;

    target.lvSystemMessage = null;
    target.mSwipeToLoadLayout = null;
    target.emptyView = null;
  }
}
