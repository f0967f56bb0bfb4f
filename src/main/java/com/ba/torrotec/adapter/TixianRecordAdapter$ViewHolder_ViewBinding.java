/*
 * Connects a TixianRecordAdapter.ViewHolder to its row. The constructor resolves six views by id
 * (icon, name, time, money, status and error) and stores them in the holder; unbind sets all six
 * back to null. findRequiredViewAsType throws when an id is missing or a view has another type, so
 * the row layout must define every one of these ids.
 */
package com.ba.torrotec.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ba.torrotec.R;

public class TixianRecordAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TixianRecordAdapter.ViewHolder target;

  @UiThread
  public TixianRecordAdapter$ViewHolder_ViewBinding(TixianRecordAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvTixianName = Utils.findRequiredViewAsType(source, R.id.tv_tixian_name, "field 'tvTixianName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TixianRecordAdapter.ViewHolder target = this.target;
    // Calling unbind a second time throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvTixianName = null;
    target.tvTime = null;
    target.tvMoney = null;
    target.tvStatus = null;
    target.tvError = null;
  }
}
