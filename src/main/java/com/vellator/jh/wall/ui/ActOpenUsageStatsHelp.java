/*
 * Builds, in code, a dimmed guide centered on the screen. It shows a framed row that imitates a
 * list entry with this app's icon and label and an asset image at its right. Below it are a prompt
 * to turn on the entry with that name, with an arrow image beside it, and a button that closes the
 * screen. onCreate requests a window without a title, stores the activity as mContext and calls
 * setView. setView reads the package manager for the label and icon, loads two images from assets
 * and installs the finished tree with setContentView. The only exit wired in code is the button,
 * which finishes the activity.
 */
package com.vellator.jh.wall.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellator.jh.wall.util.Util;
import com.lb.lbsdkwall.util.DisplayUtil2;
import com.lb.lbsdkwall.util.Logger;

import java.io.IOException;
import java.io.InputStream;

public class ActOpenUsageStatsHelp extends Activity{
    /**
     * Set to this activity in onCreate before setView runs; every view and helper call below
     * depends on it.
     */
    Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext=this;
        setView();
    }

    public void setView(){
        // 66dp sets both the framed row's height and the width of the square icon slot. The icon
        // itself is 16dp smaller, which leaves 8dp around it inside the centered slot.
        final int iconSize=  DisplayUtil2.dip2px(mContext, 66);
        LinearLayout mainLayout=new  LinearLayout(mContext);
        mainLayout.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // An alpha of 0xd0 (208 of 255) gives a dim of about 82% black.
        mainLayout.setBackgroundColor( 0xd0000000);
        // Vertical orientation with CENTER gravity stacks the row, the prompt strip and the button
        // as one block in the middle of the screen.
        mainLayout.setGravity(Gravity.CENTER);
        mainLayout.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout focusArea = new RelativeLayout(mContext);
        focusArea.setId(11);
        // Background comes from Util.getGradientDrawable; the button below uses the same helper
        // with a different second argument.
        focusArea.setBackgroundDrawable(Util.getGradientDrawable(mContext, 2, 0xffffff, 1.8f, 0xffffffff));
        LinearLayout.LayoutParams lp_fcusc = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, iconSize);
        // 40dp side margins keep the frame inset from both screen edges.
        lp_fcusc.leftMargin = DisplayUtil2.dip2px(mContext, 40);
        lp_fcusc.rightMargin = DisplayUtil2.dip2px(mContext, 40);
        focusArea.setLayoutParams(lp_fcusc);
        mainLayout.addView(focusArea);

        LinearLayout topLrl = new LinearLayout(mContext);
        // Wraps its width and fills the row's height, so with CENTER_VERTICAL gravity the icon
        // slot and label sit vertically centered at the row's left. The right-aligned image is
        // placed separately in focusArea.
        RelativeLayout.LayoutParams topLrlLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        topLrl.setLayoutParams(topLrlLp);
        topLrl.setGravity(Gravity.CENTER_VERTICAL);
        focusArea.addView(topLrl);

        LinearLayout imgLayout = new LinearLayout(mContext);
        imgLayout.setLayoutParams(new LinearLayout.LayoutParams(iconSize, LayoutParams.MATCH_PARENT));
        imgLayout.setGravity(Gravity.CENTER);
        topLrl.addView(imgLayout);

        ImageView icImgv = new ImageView(mContext);
        icImgv.setId(1);
        icImgv.setLayoutParams(new LinearLayout.LayoutParams(iconSize - DisplayUtil2.dip2px(mContext, 16), iconSize - DisplayUtil2.dip2px(mContext, 16)));
        imgLayout.addView(icImgv);

        String appName = "";

        // Both the name and the icon keep their defaults if the lookup throws
        // NameNotFoundException. In that case the icon stays blank and the label and prompt show
        // an empty name.
        Drawable drawable = null;
        try {
            PackageManager packageManager=mContext.getPackageManager();
            if(null != packageManager){
                PackageInfo packageInfo=packageManager.getPackageInfo(mContext.getPackageName(), 0);
                appName=packageInfo.applicationInfo.loadLabel(packageManager).toString();
                drawable=packageInfo.applicationInfo.loadIcon(mContext.getPackageManager());
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Only sets an icon when the lookup produced one; otherwise the ImageView is left empty.
        if(drawable != null) {
            icImgv.setImageDrawable(drawable);
        }

        TextView appnameTv = new TextView(mContext);
        appnameTv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        appnameTv.setId(2);
        appnameTv.setText(appName);
        appnameTv.setTextSize(15);
        appnameTv.setTextColor(0xffffffff);
        topLrl.addView(appnameTv);

        ImageView logoImv = new ImageView(mContext);
        // A 36 by 20 dp image, 12dp in from the frame's right edge and vertically centered.
        RelativeLayout.LayoutParams logoLp = new RelativeLayout.LayoutParams(DisplayUtil2.dip2px(mContext, 36), DisplayUtil2.dip2px(mContext, 20));
        logoLp.rightMargin = DisplayUtil2.dip2px(mContext, 12);
        logoLp.addRule(RelativeLayout.CENTER_VERTICAL);
        logoLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        logoImv.setLayoutParams(logoLp);


        InputStream isIc = null;
        try {
            Logger.log("create cache");
            // Read or open failures are only logged; the image view is still added, just without a
            // bitmap. The finally block closes the stream whenever it was opened.
            isIc = mContext.getAssets().open("vellator/kaiguan.png");
            if (isIc != null) {
                Bitmap adBitmap = BitmapFactory.decodeStream(isIc);
                if (adBitmap != null) {
                    logoImv.setImageBitmap(adBitmap);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();

        } finally {
            if(isIc!=null){
                try {
                    isIc.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        focusArea.addView(logoImv);


        RelativeLayout smallArrowArea = new RelativeLayout(mContext);
        // An 80dp strip below the row that holds the prompt text and the arrow.
        smallArrowArea.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil2.dip2px(mContext, 80)));
        mainLayout.addView(smallArrowArea);

        TextView textImv = new TextView(mContext);
        // This id is the anchor that the arrow's RIGHT_OF rule refers to.
        textImv.setId(21);
        RelativeLayout.LayoutParams textLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        textImv.setLayoutParams(textLp);
        textImv.setText("请开启\"" + appName + "\"" );
        textImv.setTextColor(0xffffffff);
        textImv.setTextSize(15);
        // Emboldens the prompt through its paint, so no bold typeface is needed.
        textImv.getPaint().setFakeBoldText(true);
        smallArrowArea.addView(textImv);

        // Arrow width scales with screen width at 75/522. For example, a 1080 px wide screen gives
        // 1080 × 75 / 522 = 155.17, truncated to 155 px. Its height fills the 80dp strip.
        final int smallArrowH = (int) (DisplayUtil2.getDisplayWidthPixels(mContext) * 75f / 522f);
        ImageView imgImv = new ImageView(mContext);
        RelativeLayout.LayoutParams imgLp = new RelativeLayout.LayoutParams(smallArrowH, LayoutParams.MATCH_PARENT);
        imgLp.addRule(RelativeLayout.RIGHT_OF, 21);
        imgLp.leftMargin = DisplayUtil2.dip2px(mContext, 5);
        imgImv.setLayoutParams(imgLp);
        // FIT_START scales the bitmap to fit the box and aligns it to the start, so it sits right
        // beside the text after the 5dp margin.
        imgImv.setScaleType(ImageView.ScaleType.FIT_START);


        InputStream isFi = null;
        try {
            Logger.log("create cache");
            isFi = mContext.getAssets().open("vellator/zhishijiantou.png");
            if (isFi != null) {
                Bitmap adBitmap = BitmapFactory.decodeStream(isFi);
                if (adBitmap != null) {
                    imgImv.setImageBitmap(adBitmap);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if(isFi!=null){
                try {
                    isFi.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        smallArrowArea.addView(imgImv);

        TextView knowTv = new TextView(mContext);
        knowTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        knowTv.setGravity(Gravity.CENTER);
        knowTv.setBackgroundDrawable(Util.getGradientDrawable(mContext, 2, 0x00000000, 1.8f, 0xffffffff));
        knowTv.setTextColor(0xffffffff);
        LinearLayout.LayoutParams knowTvlp = new LinearLayout.LayoutParams(DisplayUtil2.dip2px(mContext, 130), DisplayUtil2.dip2px(mContext, 44));
        // The plain setTextSize overload also uses sp, so this replaces the 16sp set above and the
        // button text ends up at 15sp.
        knowTv.setTextSize(15);
        knowTv.setLayoutParams(knowTvlp);
        knowTv.setText("知道了");
        knowTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without overriding the transition, so the default exit animation plays.
                finish();
            }
        });
        mainLayout.addView(knowTv);

        // Installed only after every child is attached and all asset and package reads are done.
        setContentView(mainLayout);
    }


}
