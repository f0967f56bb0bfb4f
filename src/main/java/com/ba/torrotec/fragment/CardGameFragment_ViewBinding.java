/*
 * Wires the card game fragment's views for ButterKnife: the constructor finds each required view
 * in source, stores it in the matching fragment field and routes clicks on the start button and
 * the three share buttons to onClickBtn through debouncing listeners. unbind clears those fields,
 * detaches the listeners and may be called only once.
 */
package com.ba.torrotec.fragment;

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
import com.torrotec.view.ListViewForScrollView;

public class CardGameFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private CardGameFragment target;

  /**
   * The clickable views are kept so unbind can remove their listeners.
   */
  private View startGameView;
  private View shareMoreView;
  private View shareWxView;
  private View shareCircleView;

  @UiThread
  public CardGameFragment_ViewBinding(final CardGameFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is missing from the layout, naming the field in the error
    // message.
    target.lvLuckList = Utils.findRequiredViewAsType(source, R.id.lv_luck_list, "field 'lvLuckList'", ListViewForScrollView.class);
    view = Utils.findRequiredView(source, R.id.ll_start_game, "field 'llStartGame' and method 'onClickBtn'");
    target.llStartGame = Utils.castView(view, R.id.ll_start_game, "field 'llStartGame'", LinearLayout.class);
    startGameView = view;
    // The debouncing listener ignores clicks that arrive before its reset is posted on the main
    // thread, so a fast double tap calls onClickBtn once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtn(v);
      }
    });
    target.wxContainer = Utils.findRequiredViewAsType(source, R.id.rl_wx_chat_container, "field 'wxContainer'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_share_more, "field 'tvShareMore' and method 'onClickBtn'");
    target.tvShareMore = Utils.castView(view, R.id.tv_share_more, "field 'tvShareMore'", TextView.class);
    shareMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtn(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_wx, "field 'tvShareWx' and method 'onClickBtn'");
    target.tvShareWx = Utils.castView(view, R.id.tv_share_wx, "field 'tvShareWx'", TextView.class);
    shareWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtn(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_circle, "field 'tvShareCircle' and method 'onClickBtn'");
    target.tvShareCircle = Utils.castView(view, R.id.tv_share_circle, "field 'tvShareCircle'", TextView.class);
    shareCircleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtn(v);
      }
    });
    target.tvCardCount = Utils.findRequiredViewAsType(source, R.id.card_count, "field 'tvCardCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardGameFragment target = this.target;
    // A second unbind throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvLuckList = null;
    target.llStartGame = null;
    target.wxContainer = null;
    target.tvShareMore = null;
    target.tvShareWx = null;
    target.tvShareCircle = null;
    target.tvCardCount = null;

    // Removing the listeners stops the views from holding the fragment through the click
    // callbacks.
    startGameView.setOnClickListener(null);
    startGameView = null;
    shareMoreView.setOnClickListener(null);
    shareMoreView = null;
    shareWxView.setOnClickListener(null);
    shareWxView = null;
    shareCircleView.setOnClickListener(null);
    shareCircleView = null;
  }
}
