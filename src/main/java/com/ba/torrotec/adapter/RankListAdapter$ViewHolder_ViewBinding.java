/*
 * Attaches a RankListAdapter.ViewHolder to one row's views. The constructor looks up the rank
 * number, avatar, name and point views by id and assigns them to the holder; unbind sets them back
 * to null. Utils.findRequiredViewAsType throws when an id is missing or the view has a different
 * type.
 */
package com.ba.torrotec.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ba.torrotec.R;
import com.torrotec.view.CircleImageView;

public class RankListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RankListAdapter.ViewHolder target;

  @UiThread
  public RankListAdapter$ViewHolder_ViewBinding(RankListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvRankNum = Utils.findRequiredViewAsType(source, R.id.tv_rank_num, "field 'tvRankNum'", TextView.class);
    target.civIcon = Utils.findRequiredViewAsType(source, R.id.civ_icon, "field 'civIcon'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPoint = Utils.findRequiredViewAsType(source, R.id.tv_point, "field 'tvPoint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankListAdapter.ViewHolder target = this.target;
    // unbind can run only once. A second call finds target already null and throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRankNum = null;
    target.civIcon = null;
    target.tvName = null;
    target.tvPoint = null;
  }
}
