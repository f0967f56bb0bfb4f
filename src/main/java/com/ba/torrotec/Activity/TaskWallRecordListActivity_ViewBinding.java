/*
 * Populates the three view fields of TaskWallRecordListActivity (ListView, SwipeToLoadLayout,
 * empty RelativeLayout) by id, and clears them on unbind. Either the window's decor view or a
 * supplied root view is searched. A second unbind is rejected with an exception.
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

public class TaskWallRecordListActivity_ViewBinding implements Unbinder {
  private TaskWallRecordListActivity target;

  @UiThread
  public TaskWallRecordListActivity_ViewBinding(TaskWallRecordListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TaskWallRecordListActivity_ViewBinding(TaskWallRecordListActivity target, View source) {
    this.target = target;

    // Throws, citing the field, if an id is absent or bound to a view of a different class; the
    // layout must define all three.
    target.lvSystemMessage = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'lvSystemMessage'", ListView.class);
    target.mSwipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'mSwipeToLoadLayout'", SwipeToLoadLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskWallRecordListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the fields ensures that repeated unbinds reach the guard and
    // throw.
    this.target = null;

    target.lvSystemMessage = null;
    target.mSwipeToLoadLayout = null;
    target.emptyView = null;
  }
}
