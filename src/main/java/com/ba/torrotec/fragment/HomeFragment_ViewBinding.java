/*
 * Binds HomeFragment's view fields to views found under a root view and sends clicks on four views
 * to the fragment's handler methods. The constructor looks up each view by resource id and casts
 * it to the field's type. For each clickable view it also keeps the view in a private field, so
 * the listener can be removed later. unbind must run once, after construction, when the views are
 * no longer wanted: it clears the fragment's fields, detaches the listeners and drops the fragment
 * and the saved views.
 */
package com.ba.torrotec.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ba.torrotec.R;
import com.torrotec.view.AutoVerticalScrollTextView;
import com.torrotec.view.DanmuView;
import com.torrotec.view.EricScrollView;
import com.ba.torrotec.view.countdownview.CountdownView;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Stays non-null from construction until unbind; null is the cleared state that the guard in
   * unbind checks.
   */
  private HomeFragment target;

  /**
   * This field and the three after it hold clickable views only so that unbind can detach their
   * listeners; nothing else reads them.
   */
  private View homeShareView;

  private View signPayView;

  private View shareView;

  private View intoRuleView;

  /**
   * Every id used below must exist under source. A missing id makes findRequiredView throw
   * IllegalStateException with the description string in its message, and a view of the wrong
   * class makes the cast throw. Either failure stops binding with the earlier fields already set.
   */
  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // The view is looked up once and used both for the field and for the click listener, which is
    // why the description names both uses.
    view = Utils.findRequiredView(source, R.id.iv_home_share, "field 'ivHomeShare' and method 'intoShare'");
    target.ivHomeShare = Utils.castView(view, R.id.iv_home_share, "field 'ivHomeShare'", ImageView.class);
    homeShareView = view;
    // The debouncing listener ignores a second tap that arrives before it re-enables itself, so a
    // fast double tap reaches intoShare once. It calls the final constructor parameter, not
    // this.target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.intoShare(v);
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one step, for views that need a field
    // but no listener.
    target.rgChange = Utils.findRequiredViewAsType(source, R.id.chnge_rg, "field 'rgChange'", RadioGroup.class);
    target.rb1 = Utils.findRequiredViewAsType(source, R.id.radio_btn1, "field 'rb1'", RadioButton.class);
    target.rb2 = Utils.findRequiredViewAsType(source, R.id.radio_btn2, "field 'rb2'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.main_sign_pay, "field 'mSignPay' and method 'signOrPay'");
    target.mSignPay = Utils.castView(view, R.id.main_sign_pay, "field 'mSignPay'", ImageView.class);
    signPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.signOrPay(v);
      }
    });
    target.totalPeople = Utils.findRequiredViewAsType(source, R.id.tv_home_people, "field 'totalPeople'", TextView.class);
    target.tvTotalMoney = Utils.findRequiredViewAsType(source, R.id.tv_home_total_money, "field 'tvTotalMoney'", TextView.class);
    target.rlGuaFen = Utils.findRequiredViewAsType(source, R.id.rl_guafen, "field 'rlGuaFen'", RelativeLayout.class);
    target.yiliLayout = Utils.findRequiredViewAsType(source, R.id.ll_yili, "field 'yiliLayout'", LinearLayout.class);
    target.shouqiLayout = Utils.findRequiredViewAsType(source, R.id.ll_shouqi, "field 'shouqiLayout'", LinearLayout.class);
    target.lvRank1 = Utils.findRequiredViewAsType(source, R.id.lv_for_1, "field 'lvRank1'", ListView.class);
    target.lvRank2 = Utils.findRequiredViewAsType(source, R.id.lv_for_2, "field 'lvRank2'", ListView.class);
    target.countdownView = Utils.findRequiredViewAsType(source, R.id.count_down, "field 'countdownView'", CountdownView.class);
    target.countdownGuafen = Utils.findRequiredViewAsType(source, R.id.count_down_guafen, "field 'countdownGuafen'", CountdownView.class);
    target.llCount = Utils.findRequiredViewAsType(source, R.id.ll_timecount, "field 'llCount'", LinearLayout.class);
    target.nullView2 = Utils.findRequiredViewAsType(source, R.id.null_view_2, "field 'nullView2'", LinearLayout.class);
    target.nullView1 = Utils.findRequiredViewAsType(source, R.id.null_view_1, "field 'nullView1'", LinearLayout.class);
    target.llTip = Utils.findRequiredViewAsType(source, R.id.ll_tip, "field 'llTip'", LinearLayout.class);
    target.tvTip1 = Utils.findRequiredViewAsType(source, R.id.tv_tip1, "field 'tvTip1'", TextView.class);
    target.tvTip2 = Utils.findRequiredViewAsType(source, R.id.tv_tip2, "field 'tvTip2'", TextView.class);
    target.scView = Utils.findRequiredViewAsType(source, R.id.sc_view, "field 'scView'", EricScrollView.class);
    target.wxContainer = Utils.findRequiredViewAsType(source, R.id.rl_wx_chat_container, "field 'wxContainer'", RelativeLayout.class);
    target.daojishitv = Utils.findRequiredViewAsType(source, R.id.daojishitv, "field 'daojishitv'", TextView.class);
    target.danmuView = Utils.findRequiredViewAsType(source, R.id.danmuview, "field 'danmuView'", DanmuView.class);
    target.marqueeTextView = Utils.findRequiredViewAsType(source, R.id.marqueeTextView, "field 'marqueeTextView'", AutoVerticalScrollTextView.class);
    // These views are bound only for their click handlers, so the fragment has no field for them.
    view = Utils.findRequiredView(source, R.id.tv_share, "method 'share'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.share(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_into_rule, "method 'intoRule'");
    intoRuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.intoRule(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy keeps the fragment reachable for clearing after this.target is nulled. A
    // second unbind finds null and throws.
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be released when the fragment outlives its view hierarchy.
    target.ivHomeShare = null;
    target.rgChange = null;
    target.rb1 = null;
    target.rb2 = null;
    target.mSignPay = null;
    target.totalPeople = null;
    target.tvTotalMoney = null;
    target.rlGuaFen = null;
    target.yiliLayout = null;
    target.shouqiLayout = null;
    target.lvRank1 = null;
    target.lvRank2 = null;
    target.countdownView = null;
    target.countdownGuafen = null;
    target.llCount = null;
    target.nullView2 = null;
    target.nullView1 = null;
    target.llTip = null;
    target.tvTip1 = null;
    target.tvTip2 = null;
    target.scView = null;
    target.wxContainer = null;
    target.daojishitv = null;
    target.danmuView = null;
    target.marqueeTextView = null;

    // Each anonymous listener holds the fragment. Detaching it stops the view from keeping the
    // fragment reachable and stops taps from reaching a fragment whose fields are now null.
    homeShareView.setOnClickListener(null);
    homeShareView = null;
    signPayView.setOnClickListener(null);
    signPayView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    intoRuleView.setOnClickListener(null);
    intoRuleView = null;
  }
}
