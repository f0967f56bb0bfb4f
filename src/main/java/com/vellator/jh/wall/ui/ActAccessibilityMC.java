/*
 * Builds, entirely in code, a dimmed full-screen overlay with a white sheet at the bottom that
 * says accessibility must be enabled and names this app as the entry to find in the list above.
 * onCreate asks for a window without a title, stores the activity as mContext and calls setView.
 * setView assembles the view tree and installs it with setContentView as its last step. Three
 * exits are wired: tapping the dimmed area above the sheet, tapping the close icon, or pressing
 * Back. Each one finishes the activity with the same fade-out transition.
 */
package com.vellator.jh.wall.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lb.lbsdkwall.util.ColorUtil2;
import com.lb.lbsdkwall.util.DisplayUtil2;
import com.lb.lbsdkwall.util.Logger;

import java.io.IOException;
import java.io.InputStream;

public class ActAccessibilityMC extends Activity{
    /**
     * Holds this activity as its Context; it is assigned in onCreate before setView reads it, so
     * setView must not be called earlier.
     */
    Context mContext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content is set, and setView sets content at
        // its end, so this call has to stay ahead of setView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext=this;
        setView();
    }

    public void setView(){
        RelativeLayout mainLayout=new  RelativeLayout(mContext );
        mainLayout.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // An ARGB alpha of 0xc0 (192 of 255) dims whatever is behind to roughly 75% black.
        mainLayout.setBackgroundColor( 0xc0000000);

        View blankView=new View(mContext);
        mainLayout.addView(blankView);
        RelativeLayout.LayoutParams   blankViewLp=new RelativeLayout.LayoutParams( LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        // The blank view fills everything above the view with id 11, which is the alert sheet, so
        // a tap anywhere outside the sheet closes the screen; the id given to the sheet below must
        // keep matching this rule.
        blankViewLp.addRule(RelativeLayout.ABOVE, 11);
        blankView.setLayoutParams(blankViewLp);
        blankView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                // Uses no enter animation and the platform fade-out on exit; every close path in
                // this class uses the same pair.
                overridePendingTransition(0, android.R.anim.fade_out);
            }
        });

        LinearLayout alertLayout = new LinearLayout(mContext);
        // This id is the anchor that blankView's ABOVE rule points to.
        alertLayout.setId(11);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        alertLayout.setLayoutParams(lp);
        alertLayout.setBackgroundColor(Color.WHITE);
        alertLayout.setOrientation(LinearLayout.VERTICAL);
        alertLayout.setPadding(0, DisplayUtil2.dip2px(mContext, 30), 0,DisplayUtil2.dip2px(mContext, 30));
        mainLayout.addView(alertLayout);


        RelativeLayout topLrl = new RelativeLayout(mContext);
        // A 50dp header row holds the centered title and the close button at its right.
        LinearLayout.LayoutParams topLrlLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil2.dip2px(mContext, 50));
        topLrl.setLayoutParams(topLrlLp);
        alertLayout.addView(topLrl);


        TextView titleTv = new TextView(mContext); //标题
        RelativeLayout.LayoutParams titleTvLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleTvLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleTv.setLayoutParams(titleTvLp);
        titleTv.setText("需开启辅助功能");
        titleTv.setTextColor(0xff555555);
        titleTv.setTextSize(19);
        topLrl.addView(titleTv);

        ImageView closeBtn = new ImageView(mContext);
        // A 40dp square touch target pinned to the right of the header and vertically centered in
        // it.
        RelativeLayout.LayoutParams closeBtnLp = new RelativeLayout.LayoutParams(DisplayUtil2.dip2px(mContext, 40), DisplayUtil2.dip2px(mContext, 40));
        closeBtnLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeBtnLp.addRule(RelativeLayout.CENTER_VERTICAL);
        closeBtn.setLayoutParams(closeBtnLp);
        closeBtn.setId(7);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0, android.R.anim.fade_out);
            }
        });

        InputStream isIc = null;
        try {
            Logger.log("create cache");
            // Loads the close icon from the app's assets. If opening this file throws IOException,
            // the catch tries a second asset name instead. If that also fails, the button stays
            // without an image but is still clickable.
            isIc = mContext.getAssets().open("vellator/icon_close_taskapp0.png");
            if (isIc != null) {
                Bitmap adBitmap = BitmapFactory.decodeStream(isIc);
                if (adBitmap != null) {
                    closeBtn.setImageBitmap(adBitmap);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // fall back to the default close icon
            try{
                isIc = mContext.getAssets().open("vellator/icon_close_taskapp.png");
                if (isIc != null) {
                    Bitmap adBitmap = BitmapFactory.decodeStream(isIc);
                    if (adBitmap != null) {
                        closeBtn.setImageBitmap(adBitmap);
                    }
                }
            }catch (Exception e1){

            }
        } finally {
            // Closes whichever stream was opened last, either the first asset or the fallback; if
            // neither opened, isIc is null and nothing is closed.
            if(isIc!=null){
                try {
                    isIc.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        topLrl.addView(closeBtn);

        TextView contentTv = new TextView(mContext);
        contentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        contentTv.setPadding(DisplayUtil2.dip2px(mContext, 25), DisplayUtil2.dip2px(mContext, 10), 0, 0);
        contentTv.setTextColor(ColorUtil2.getColor("#555555"));
        LinearLayout.LayoutParams contentTvLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentTv.setLayoutParams(contentTvLp);
        contentTv.setText("开启辅助功能后，可帮你快速安装应用：");
        alertLayout.addView(contentTv);

        // Stays empty when the package lookup fails, so the instructions then show an empty pair
        // of quotes.
        String appname = "";
        try {
            PackageManager packageManager=mContext.getPackageManager();
            if(null != packageManager){
                // Looks up this app's own package to read its user-visible label, which is the
                // name shown in the instructions below.
                PackageInfo packageInfo=packageManager.getPackageInfo(mContext.getPackageName(), 0);
                appname=packageInfo.applicationInfo.loadLabel(packageManager).toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        TextView contentTv2 = new TextView(mContext);
        contentTv2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        contentTv2.setPadding(DisplayUtil2.dip2px(mContext, 25), DisplayUtil2.dip2px(mContext, 12), 0, 0);
        contentTv2.setTextColor(ColorUtil2.getColor("#555555"));
        LinearLayout.LayoutParams contentTv2Lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentTv2.setLayoutParams(contentTv2Lp);
        contentTv2.setLineSpacing(DisplayUtil2.dip2px(mContext, 8), 1f);
        // Two numbered steps split by a newline: find the app by its label in the list above, then
        // open it and turn the function on. The 8dp extra line spacing keeps the steps apart.
        contentTv2.setText("1、在上方列表中找到“" + appname + "”\n2、点击进入并开启辅助功能");
        alertLayout.addView(contentTv2);

        setContentView(mainLayout);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes with the same fade-out as the other exits; the event is still passed on to
        // super afterwards.
        if(keyCode == KeyEvent.KEYCODE_BACK){//监听返回键
            finish();
            overridePendingTransition(0, android.R.anim.fade_out);
        }
        return super.onKeyDown(keyCode, event);
    }
}
