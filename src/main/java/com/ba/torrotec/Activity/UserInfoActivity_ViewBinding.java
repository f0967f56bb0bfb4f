/*
 * Connects UserInfoActivity to its layout. The constructor looks up the Taobao row, its text and
 * the WeChat row into the activity's fields. It also wires the WeChat and Alipay rows to toBindWx
 * and toBindAlipay through listeners that drop rapid repeat taps. unbind reverses this once,
 * clearing the fields and detaching both listeners.
 */
package com.ba.torrotec.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ba.torrotec.R;

public class UserInfoActivity_ViewBinding implements Unbinder {
   private UserInfoActivity target;

   private View rlWxView;

   private View rlAlipayView;

   @UiThread
   public UserInfoActivity_ViewBinding(UserInfoActivity target) {
      // Without an explicit root, views are searched in the window's decor view, so the activity's
      // content must already be set.
      this(target, target.getWindow().getDecorView());
   }

   @UiThread
   public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
      this.target = target;
      target.rlTaoBao = Utils.findRequiredViewAsType(source, R.id.rl_taobao, "", RelativeLayout.class);
      target.tvTaobao = Utils.findRequiredViewAsType(source, R.id.to_taobao, "", TextView.class);
      // The WeChat row is both stored on the activity and given a click handler, so it is looked
      // up once and then cast.
      View view = Utils.findRequiredView(source, R.id.rl_wx, "field 'rlWx' and method 'toBindWx'");
      target.rlWx = Utils.castView(view, R.id.rl_wx, "", RelativeLayout.class);
      this.rlWxView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.toBindWx(v);
         }
      });
      // The Alipay row gets only a click handler; its view is kept here so that unbind can detach
      // the listener.
      view = Utils.findRequiredView(source, R.id.rl_alipay, "method 'toBindAlipay'");
      this.rlAlipayView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.toBindAlipay(v);
         }
      });
   }

   @Override
   @CallSuper
   public void unbind() {
      UserInfoActivity target = this.target;
      // A second unbind call fails instead of passing quietly, because target is nulled by the
      // first call.
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         target.rlTaoBao = null;
         target.tvTaobao = null;
         target.rlWx = null;
         // Removing the listeners breaks the link from the views back to the activity through the
         // anonymous handlers.
         this.rlWxView.setOnClickListener(null);
         this.rlWxView = null;
         this.rlAlipayView.setOnClickListener(null);
         this.rlAlipayView = null;
      }
   }
}
