/*
 * Binds MineFragment's view fields to views under a root view and routes taps on eight views to
 * the fragment's handlers. The constructor resolves each id, casts it to the field's type and sets
 * a debouncing click listener on clickable views. It keeps each clickable view in a private field
 * for later cleanup. Two handlers are shared: changeTitle serves both list titles and intoUserInfo
 * serves two separate views, so those methods tell callers apart by the View they receive. unbind
 * is valid once, after construction, and reverses all of this.
 */
package com.ba.torrotec.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ba.torrotec.R;
import com.torrotec.view.ListViewForScrollView;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses null to detect a repeated call.
   */
  private MineFragment target;

  /**
   * These eight fields exist only so unbind can remove each listener; one per clickable view,
   * including both views that share a handler.
   */
  private View tixianView;

  private View listTitle1View;

  private View listTitle2View;

  private View newTaskView;

  private View intoUserInfoView;

  private View userCenterView;

  private View settingView;

  private View xuanyaoView;

  /**
   * Each id must be present under source with a compatible class, or the lookup or cast throws
   * IllegalStateException naming the field or method in the description.
   */
  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    target.civIcon = Utils.findRequiredViewAsType(source, R.id.civ_icon, "field 'civIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTotalPoint = Utils.findRequiredViewAsType(source, R.id.tv_account_total_point, "field 'tvTotalPoint'", TextView.class);
    target.tvAccountIn = Utils.findRequiredViewAsType(source, R.id.tv_account_in, "field 'tvAccountIn'", TextView.class);
    target.tvAccountPoint = Utils.findRequiredViewAsType(source, R.id.tvaccountPoint, "field 'tvAccountPoint'", TextView.class);
    target.nullView = Utils.findRequiredViewAsType(source, R.id.null_view, "field 'nullView'", LinearLayout.class);
    target.lvDetails = Utils.findRequiredViewAsType(source, R.id.lv_for_detail, "field 'lvDetails'", ListView.class);
    view = Utils.findRequiredView(source, R.id.tv_mine_tixian, "field 'tvMineTixian' and method 'tiXian'");
    target.tvMineTixian = Utils.castView(view, R.id.tv_mine_tixian, "field 'tvMineTixian'", TextView.class);
    tixianView = view;
    // A tap arriving before the debouncing listener re-enables itself is dropped, so quick repeats
    // call tiXian once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tiXian(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_list_title1, "field 'tvListTitle1' and method 'changeTitle'");
    target.tvListTitle1 = Utils.castView(view, R.id.tv_list_title1, "field 'tvListTitle1'", TextView.class);
    listTitle1View = view;
    // tvListTitle1 and tvListTitle2 both call changeTitle with their own view as the argument, so
    // the handler can tell which title was tapped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeTitle(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_list_title2, "field 'tvListTitle2' and method 'changeTitle'");
    target.tvListTitle2 = Utils.castView(view, R.id.tv_list_title2, "field 'tvListTitle2'", TextView.class);
    listTitle2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeTitle(v);
      }
    });
    // line1 and line2 use the untyped lookup because the fields accept any View and need no cast.
    target.line1 = Utils.findRequiredView(source, R.id.line_1, "field 'line1'");
    target.line2 = Utils.findRequiredView(source, R.id.line_2, "field 'line2'");
    target.llMeiriView = Utils.findRequiredViewAsType(source, R.id.ll_meiri_view, "field 'llMeiriView'", LinearLayout.class);
    target.llCardView = Utils.findRequiredViewAsType(source, R.id.ll_card_view, "field 'llCardView'", LinearLayout.class);
    target.nullViewCard = Utils.findRequiredViewAsType(source, R.id.null_view_card, "field 'nullViewCard'", LinearLayout.class);
    // The lookup fails if the layout uses a plain ListView here, because the cast requires
    // ListViewForScrollView.
    target.lvDetailCard = Utils.findRequiredViewAsType(source, R.id.lv_for_detail_card, "field 'lvDetailCard'", ListViewForScrollView.class);
    view = Utils.findRequiredView(source, R.id.iv_new_task, "field 'ivNewTask' and method 'intoNewTask'");
    target.ivNewTask = Utils.castView(view, R.id.iv_new_task, "field 'ivNewTask'", ImageView.class);
    newTaskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.intoNewTask(v);
      }
    });
    target.llContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'llContent'", RelativeLayout.class);
    // Bound for its click only; tv_user_center below calls the same intoUserInfo, so both open the
    // same handler.
    view = Utils.findRequiredView(source, R.id.rl_into_user_info, "method 'intoUserInfo'");
    intoUserInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.intoUserInfo(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_center, "method 'intoUserInfo'");
    userCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.intoUserInfo(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_setting, "method 'intoSetting'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.intoSetting(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_xuanyao, "method 'xuanyao'");
    xuanyaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.xuanyao(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy keeps the fragment usable for clearing its fields after this.target is set to
    // null; a second call throws.
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every bound field lets the views be collected while the fragment object still
    // exists.
    target.civIcon = null;
    target.tvName = null;
    target.tvTotalPoint = null;
    target.tvAccountIn = null;
    target.tvAccountPoint = null;
    target.nullView = null;
    target.lvDetails = null;
    target.tvMineTixian = null;
    target.tvListTitle1 = null;
    target.tvListTitle2 = null;
    target.line1 = null;
    target.line2 = null;
    target.llMeiriView = null;
    target.llCardView = null;
    target.nullViewCard = null;
    target.lvDetailCard = null;
    target.ivNewTask = null;
    target.llContent = null;

    // Listeners are detached from all eight saved views because each listener keeps the fragment
    // reachable. A tap after unbind would otherwise run a handler against null fields.
    tixianView.setOnClickListener(null);
    tixianView = null;
    listTitle1View.setOnClickListener(null);
    listTitle1View = null;
    listTitle2View.setOnClickListener(null);
    listTitle2View = null;
    newTaskView.setOnClickListener(null);
    newTaskView = null;
    intoUserInfoView.setOnClickListener(null);
    intoUserInfoView = null;
    userCenterView.setOnClickListener(null);
    userCenterView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    xuanyaoView.setOnClickListener(null);
    xuanyaoView = null;
  }
}
