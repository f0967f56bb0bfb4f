/*
 * Assigns the money, time and status views of one row to a ShenheRecordAdapter.ViewHolder and
 * clears those fields again on unbind. Each lookup goes through Utils.findRequiredViewAsType,
 * which throws if the id is absent or the view has the wrong type.
 */
package com.ba.torrotec.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ba.torrotec.R;

public class ShenheRecordAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ShenheRecordAdapter.ViewHolder target;

  @UiThread
  public ShenheRecordAdapter$ViewHolder_ViewBinding(ShenheRecordAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvShenheMoney = Utils.findRequiredViewAsType(source, R.id.tv_shenhe_money, "field 'tvShenheMoney'", TextView.class);
    target.tvShenheTime = Utils.findRequiredViewAsType(source, R.id.tv_shenhe_time, "field 'tvShenheTime'", TextView.class);
    target.tvShenheStatus = Utils.findRequiredViewAsType(source, R.id.tv_shenhe_status, "field 'tvShenheStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShenheRecordAdapter.ViewHolder target = this.target;
    // Guards against a second unbind, since the first call leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvShenheMoney = null;
    target.tvShenheTime = null;
    target.tvShenheStatus = null;
  }
}
