/*
 * Butter Knife binding for LuckCardFindActivity. The constructor finds each required view by id,
 * stores it in the activity's fields, and routes taps on restart, give-up and back to onclick
 * through debounced listeners. unbind reverses all of this and can run once.
 */
package com.ba.torrotec.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ba.torrotec.R;
import com.ba.torrotec.view.luckcard.FindRedBagGame;

public class LuckCardFindActivity_ViewBinding implements Unbinder {
  private LuckCardFindActivity target;

  private View restartView;

  private View giveupView;

  private View backView;

  @UiThread
  public LuckCardFindActivity_ViewBinding(LuckCardFindActivity target) {
    // Uses the window's decor view as the root, so it only finds views once setContentView has
    // run, as it has in initView before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LuckCardFindActivity_ViewBinding(final LuckCardFindActivity target, View source) {
    this.target = target;

    View view;
    target.luckCardGameView = Utils.findRequiredViewAsType(source, R.id.luck_card_game, "field 'luckCardGameView'", FindRedBagGame.class);
    target.wxContainer = Utils.findRequiredViewAsType(source, R.id.rl_wx_chat_container, "field 'wxContainer'", RelativeLayout.class);
    target.tvChanceNum = Utils.findRequiredViewAsType(source, R.id.tv_chance_num, "field 'tvChanceNum'", TextView.class);
    target.tvGameTip = Utils.findRequiredViewAsType(source, R.id.tv_game_tip, "field 'tvGameTip'", TextView.class);
    // findRequiredView throws when the id is missing; the message names the field and method that
    // needed it.
    view = Utils.findRequiredView(source, R.id.ll_restart, "field 'llRestart' and method 'onclick'");
    target.llRestart = Utils.castView(view, R.id.ll_restart, "field 'llRestart'", LinearLayout.class);
    restartView = view;
    // A debounced listener drops a repeated tap that arrives before the first has been handled, so
    // onclick cannot run twice for one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_giveup, "field 'llGiveup' and method 'onclick'");
    target.llGiveup = Utils.castView(view, R.id.ll_giveup, "field 'llGiveup'", LinearLayout.class);
    giveupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    // The back view has no activity field; it is kept here only so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onclick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LuckCardFindActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.luckCardGameView = null;
    target.wxContainer = null;
    target.tvChanceNum = null;
    target.tvGameTip = null;
    target.llRestart = null;
    target.llGiveup = null;

    // The listeners are removed so the views stop holding the activity through these inner
    // classes.
    restartView.setOnClickListener(null);
    restartView = null;
    giveupView.setOnClickListener(null);
    giveupView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
