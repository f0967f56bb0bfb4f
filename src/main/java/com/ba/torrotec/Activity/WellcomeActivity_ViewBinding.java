/*
 * Connects WellcomeActivity to its layout. The constructor fills viewPager, llWxLogin,
 * relativeSplash and ivbg from the view tree. It also routes taps on tv_xieyi to Login through a
 * listener that drops rapid repeat taps. unbind clears those fields and the listener once, and a
 * second call throws.
 */
package com.ba.torrotec.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ba.torrotec.R;

public class WellcomeActivity_ViewBinding implements Unbinder {
   private WellcomeActivity target;

   private View tvXieyiView;

   @UiThread
   public WellcomeActivity_ViewBinding(WellcomeActivity target) {
      // Searching the decor view means the activity's content must be set before this binding is
      // made.
      this(target, target.getWindow().getDecorView());
   }

   @UiThread
   public WellcomeActivity_ViewBinding(final WellcomeActivity target, View source) {
      this.target = target;
      // A view that is missing or of another type fails at once with an exception instead of
      // leaving a null field.
      target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPage, "field \'viewPager\'", ViewPager.class);
      target.llWxLogin = Utils.findRequiredViewAsType(source, R.id.ll_Login, "field \'llWxLogin\'", LinearLayout.class);
      target.relativeSplash = Utils.findRequiredViewAsType(source, R.id.relative_splash, "field \'relativeSplash\'", RelativeLayout.class);
      target.ivbg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "", ImageView.class);
      // The source parameter is reused to hold the tv_xieyi view, so no later lookup here can use
      // it as the root.
      source = Utils.findRequiredView(source, R.id.tv_xieyi, "method \'Login\'");
      // The view is kept only so that unbind can remove its listener.
      this.tvXieyiView = source;
      source.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View v) {
            target.Login(v);
         }
      });
   }

   @Override
   @CallSuper
   public void unbind() {
      WellcomeActivity target = this.target;
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         target.viewPager = null;
         target.llWxLogin = null;
         target.relativeSplash = null;
         target.ivbg = null;
         // Detaching the listener drops the view's reference back to the activity through the
         // anonymous handler.
         this.tvXieyiView.setOnClickListener(null);
         this.tvXieyiView = null;
      }
   }
}
