/*
 * A dialog with two pages in a ViewPager that the user cannot swipe. The first page shows the
 * amounts in yuan from userInfo, a close button and a confirm button. The second page is reached
 * through the reason link and offers a back button and a link that opens ShenHeDetail. All page
 * changes go through setCurrentItem in click handlers. Confirming passes the dialog to
 * payCallback's onConfirm and does not dismiss the dialog.
 */
package com.torrotec.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ba.torrotec.Activity.ShenHeDetail;
import com.ba.torrotec.R;
import com.ba.torrotec.callback.DialogCancelListener;
import com.ba.torrotec.util.AppUtils;
import com.ba.torrotec.util.UserPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分支付dialog
 */
public class CoinPayDialog extends Dialog {
    private Context context;
    @BindView(R.id.vp_viewPage)
    ViewPager vpViewPage;
    /**
     * May be null; in that case the confirm button does nothing.
     */
    private DialogCancelListener payCallback;
    /**
     * Read only while setupViews runs, so the amounts shown reflect the prefs at the time the
     * dialog was built.
     */
    private UserPrefs userInfo;

    public CoinPayDialog(@NonNull Context context, DialogCancelListener payCallback, UserPrefs userInfo) {
        super(context, R.style.CommonDialog);
        this.context = context;
        this.payCallback = payCallback;
        this.userInfo = userInfo;
        setupViews();
    }

    private void setupViews() {
        setContentView(R.layout.dialog_coin_pay);
        // Has to follow setContentView: the binding looks up vp_viewPage in the window's decor
        // view, which only contains it once the layout is set.
        ButterKnife.bind(this);
        List<View> viewList = new ArrayList<>();
        View view_1 = LayoutInflater.from(context).inflate(R.layout.layout_vp_1, null);
        ((TextView) view_1.findViewById(R.id.tv_limite_point)).setText("有" + AppUtils.remainPointToYuan(userInfo.getInt("taskpoint")) + "元不可支付，");
        ((TextView) view_1.findViewById(R.id.tv_may_coin)).setText(AppUtils.remainPointToYuan(userInfo.getMayPoint()) + "元");
        view_1.findViewById(R.id.tv_resone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vpViewPage.setCurrentItem(1);
            }
        });
        view_1.findViewById(R.id.close_pay_coin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // The confirm button is enabled only when getMayPoint() is at least 100: a value of 99
        // disables it and 100 enables it.
        if (userInfo.getMayPoint() >= 100) {
            view_1.findViewById(R.id.tv_sure_pay).setEnabled(true);
        } else {
            view_1.findViewById(R.id.tv_sure_pay).setEnabled(false);
        }

        view_1.findViewById(R.id.tv_sure_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payCallback != null) {
                    // The dialog is passed so the callback can dismiss it or read its state.
                    payCallback.onConfirm(CoinPayDialog.this);
                }
            }
        });

        View view_2 = LayoutInflater.from(context).inflate(R.layout.layout_vp_2, null);
        view_2.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vpViewPage.setCurrentItem(0);
            }
        });

        view_2.findViewById(R.id.tv_to_shenhe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the activity with the dialog's context, then closes the dialog.
                context.startActivity(new Intent(context, ShenHeDetail.class));
                dismiss();
            }
        });

        // Index 0 must be view_1 and index 1 view_2, to match the setCurrentItem(0) and
        // setCurrentItem(1) calls in the handlers.
        viewList.add(view_1);
        viewList.add(view_2);
        vpViewPage.setAdapter(new CoinPagerAdapter(viewList));
        //拦截触摸，禁止手动滑动切换页面
        vpViewPage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Consuming every event that reaches the pager itself keeps its drag handling from
                // running, so only setCurrentItem changes the page.
                return true;
            }
        });
    }

    /**
     * Serves a fixed list of already inflated pages. Each page's view object is also its key, so
     * isViewFromObject is a plain identity check.
     */
    public class CoinPagerAdapter extends PagerAdapter {

        private List<View> pages;

        public CoinPagerAdapter(List<View> pageList) {
            this.pages = pageList;
        }

        /**
         * 获取当前窗体界面数
         */
        @Override
        public int getCount() {
            // A null list is treated as having no pages.
            return pages != null ? pages.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View container, Object view) {
            return container == view;
        }

        @Override
        public void destroyItem(View collection, final int position, Object o) {
            ((ViewPager) collection).removeView(pages.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(pages.get(position), 0);
            return pages.get(position);
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {

        }

        @Override
        public Parcelable saveState() {
            // No state is saved, so restoreState has nothing to restore.
            return null;
        }

        @Override
        public void startUpdate(View arg0) {

        }

        @Override
        public void finishUpdate(View arg0) {

        }

    }
}
