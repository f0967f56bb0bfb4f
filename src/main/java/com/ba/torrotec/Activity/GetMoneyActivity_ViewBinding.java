/*
 * Connects GetMoneyActivity to its layout. The constructor looks up eight views into the
 * activity's fields and gives seven views a debouncing click listener. Each listener calls
 * onViewClicked, which tells the views apart by id. Each clicked view is also kept in its own
 * field so unbind can detach its listener, and unbind then nulls the activity fields. The
 * one-argument constructor searches the window's decor view, so setContentView must already have
 * run.
 */
package com.ba.torrotec.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ba.torrotec.R;

public class GetMoneyActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; a null value marks the bindings as cleared.
   */
  private GetMoneyActivity target;

  /**
   * Kept only so unbind can remove the listener set on this view. The same holds for the other
   * view fields below.
   */
  private View tvSureView;

  private View ivBackView;

  private View rlChoiceTypeView;

  private View tvTixianAllView;

  private View tvCheckResponseView;

  private View tvRightView;

  private View toShenheView;

  @UiThread
  public GetMoneyActivity_ViewBinding(GetMoneyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GetMoneyActivity_ViewBinding(final GetMoneyActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an error mentioning the quoted field if the id is missing
    // from the layout or the view has another type.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvAccountType = Utils.findRequiredViewAsType(source, R.id.tv_account_type, "field 'tvAccountType'", TextView.class);
    target.tvAccountNum = Utils.findRequiredViewAsType(source, R.id.tv_account_num, "field 'tvAccountNum'", TextView.class);
    target.etMoney = Utils.findRequiredViewAsType(source, R.id.et_money, "field 'etMoney'", EditText.class);
    // tv_sure is both a field and a click target, so it is looked up once as a plain View and then
    // cast for the field, and that same object gets the listener.
    view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onViewClicked'");
    target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", TextView.class);
    tvSureView = view;
    // DebouncingOnClickListener drops a click that arrives before an earlier debounced click has
    // been released on the main thread, so a quick double tap does not reach onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvLimitePoint = Utils.findRequiredViewAsType(source, R.id.tv_limite_point, "field 'tvLimitePoint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_choice_type, "method 'onViewClicked'");
    rlChoiceTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tixian_all, "method 'onViewClicked'");
    tvTixianAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_check_response, "method 'onViewClicked'");
    tvCheckResponseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right, "method 'onViewClicked'");
    tvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.to_shenhe, "method 'onViewClicked'");
    toShenheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GetMoneyActivity target = this.target;
    // Nulling target before anything else makes a second call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvAccountType = null;
    target.tvAccountNum = null;
    target.etMoney = null;
    target.tvSure = null;
    target.tvError = null;
    target.tvTitle = null;
    target.tvLimitePoint = null;

    // Removing each listener drops the anonymous class's reference to the activity before the view
    // field itself is cleared.
    tvSureView.setOnClickListener(null);
    tvSureView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    rlChoiceTypeView.setOnClickListener(null);
    rlChoiceTypeView = null;
    tvTixianAllView.setOnClickListener(null);
    tvTixianAllView = null;
    tvCheckResponseView.setOnClickListener(null);
    tvCheckResponseView = null;
    tvRightView.setOnClickListener(null);
    tvRightView = null;
    toShenheView.setOnClickListener(null);
    toShenheView = null;
  }
}
