/*
 * Main screen with four tabs: a GridView bar picks the fragment shown in rl_container. initView
 * sets the layout and adapter and shows the home fragment, and initData then fills the tabs
 * through that adapter, so it relies on initView having run. The activity also sets up the ad wall
 * SDKs, storing in "wallinit" whether one of them started. EventBus messages and delayed handler
 * messages move between tabs, and switchFragment hides the current fragment, then adds or shows
 * the target. It posts event 20 when home is reselected and event 16 on each switch to the card
 * game.
 */
package com.ba.torrotec.Activity;

import android.content.ClipboardManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ba.torrotec.R;
import com.ba.torrotec.adapter.MainTabAdapter;
import com.ba.torrotec.base.BaseActivity;
import com.ba.torrotec.bean.EventBusBean;
import com.ba.torrotec.bean.MainTabEnum;
import com.ba.torrotec.bean.MainTabInfo;
import com.ba.torrotec.fragment.ADWallFragment;
import com.ba.torrotec.fragment.CardGameFragment;
import com.ba.torrotec.fragment.HomeFragment;
import com.ba.torrotec.fragment.MineFragment;
import com.ba.torrotec.util.LogUtil;
import com.tencent.android.tpush.XGPushManager;
import com.telvitix.ericwall.EricWallManager;
import com.vellator.jh.wall.manager.JhWallManager;
import com.lb.lbsdkwall.manager.LbWallManager;
import com.telvitix.ericwall.listener.WallInitListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.gv_main_bottom)
    GridView gvMainBottom;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.rl_container)
    RelativeLayout rlContainer;
    @BindView(R.id.main_container)
    RelativeLayout mainContainer;
    private HomeFragment homeFragment;
    private MineFragment mineFragment;
    private ADWallFragment adWallFragment;
    private CardGameFragment cardGameFragment;
    private Fragment currentFragment;
    private FragmentManager fragmentManager;
    private MainTabAdapter tabAdapter;
    private List<MainTabInfo> tabs;
    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * always shows the toast.
     */
    private long lastBackTime;

    /**
     * Because super is not called, no window or fragment state is written, so a recreated activity
     * builds its fragments fresh through initFragments.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Intentionally does not save state.
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Each back press first notifies the home fragment. With a press at 10000 ms the toast
        // shows and lastBackTime becomes 10000; a second press at 11500 ms is within 2000 ms and
        // finishes, while one at 12500 ms would show the toast again. Returning true consumes the
        // key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (homeFragment != null) {
                homeFragment.onBackKeyPressed();
            }
            if (System.currentTimeMillis() - lastBackTime > 2000) {
                Toast.makeText(MainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                lastBackTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initData() {
        // The list order fixes the tab indices used elsewhere: 0 is home, 1 the card game, 2 the
        // app wall and 3 mine, and onItemClick reads tabs by this position.
        tabs = new ArrayList<>();
        tabs.add(new MainTabInfo(R.mipmap.tab1_no_select, R.mipmap.tab1_select, "每日红包", MainTabEnum.HOME));
        tabs.add(new MainTabInfo(R.mipmap.tab5_no_select, R.mipmap.tab5_select, "翻牌红包", MainTabEnum.DYNAMIC));
        tabs.add(new MainTabInfo(R.mipmap.tab4_no_select, R.mipmap.tab4_select, "应用红包", MainTabEnum.SHOPPINGMALL));
        tabs.add(new MainTabInfo(R.mipmap.tab3_no_select, R.mipmap.tab3_select, "我的", MainTabEnum.MINE));
        tabAdapter.setData(tabs);

        // Clears the primary clipboard text each time initData runs.
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        clipboard.setText("");

        // Registered here and unregistered in onDestroy; onEvent receives its messages on the main
        // thread.
        EventBus.getDefault().register(this);

        // EricWall init as ui/activity/MainActivity does it: sets the "wallinit" flag that ADWallFragment reads.
        EricWallManager.getInstance(context).setHostName("mango.whjinran.com");
        EricWallManager.getInstance(context).setParam(prefs.getUserId() + "-0-1");
        // The JH and LB walls of the app-wall tab, set as ui/activity/MainActivity.initWallSdks sets them.
        JhWallManager.setAppId(this, "YOUR_JH_APP_ID");
        JhWallManager.setWeijiaMax_POINT(this, 3000);//微加
        LbWallManager.setAppId(this, "YOUR_LB_APP_ID");
        LbWallManager.setParameter(this, prefs.getUserId() + "-0-1");
        // "wallinit" becomes true only on initSuccess; both the error and failure callbacks store
        // false.
        EricWallManager.getInstance(context).init("YOUR_ERIC_WALL_APP_KEY", new WallInitListener() {
            @Override
            public void initSuccess() {
                prefs.saveBoolean("wallinit", true);
            }

            @Override
            public void initError(String message) {
                prefs.saveBoolean("wallinit", false);
            }

            @Override
            public void initFail() {
                prefs.saveBoolean("wallinit", false);
            }
        });
    }

    @Override
    protected void initView() {
        // When the activity is opened from a push and is not the task root, finish() is requested,
        // but the method goes on to set up the layout anyway.
        if (XGPushManager.onActivityStarted(this) != null) {
            if (!isTaskRoot()) {
                finish();
            }
        }
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // The adapter is created and kept in tabAdapter here, before initData calls setData on it.
        gvMainBottom.setAdapter(tabAdapter = new MainTabAdapter(context));
        gvMainBottom.setOnItemClickListener(this);
        fragmentManager = getSupportFragmentManager();
        initFragments();
    }

    private void initFragments() {
        // Only home is attached at start, through replace; the other fragments are added on their
        // first switchFragment.
        currentFragment = homeFragment = new HomeFragment();
        cardGameFragment = new CardGameFragment();
        adWallFragment = new ADWallFragment();
        mineFragment = new MineFragment();

        fragmentManager.beginTransaction()
                .replace(R.id.rl_container, homeFragment)
                .commit();

        tabAdapter.setSelectedIndex(0);


    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusBean s) {
        // Type 30 schedules message 12 (the app wall, index 2) after 300 ms, and 34 schedules
        // message 13 (the card game, index 1). Types 31 and 32 go to home at once, and 32 then
        // posts 33. Other types are ignored.
        if (s.getMessageType() == 30) {
            LogUtil.e("dev_tag", "跳转应用墙");
            messageHandler.sendEmptyMessageDelayed(12, 300);
        } else if (s.getMessageType() == 31) {
            LogUtil.e("dev_tag", "跳转首页");
            tabAdapter.setSelectedIndex(0);
            switchFragment(homeFragment);
        } else if (s.getMessageType() == 32) {
            LogUtil.e("dev_tag", "跳转首页");
            tabAdapter.setSelectedIndex(0);
            switchFragment(homeFragment);
            EventBusBean event=new EventBusBean(33);
            EventBus.getDefault().post(event);
        }else if( s.getMessageType() == 34){
            messageHandler.sendEmptyMessageDelayed(13, 300);
        }
    }




    /**
     * Created without a Looper, so it handles messages on the thread that builds the activity.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 12:
                    switchFragment(adWallFragment);
                    tabAdapter.setSelectedIndex(2);
                    break;
                case 13:
                    tabAdapter.setSelectedIndex(1);
                    switchFragment(cardGameFragment);
                    break;
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are ignored while "NoviceStatus" is 0, and the highlighted tab does not change
        // either.
        if (prefs.getInt("NoviceStatus") != 0) {
            MainTabInfo tabInfo = tabs.get(position);
            tabAdapter.setSelectedIndex(position);
            switch (tabInfo.getTabEnum()) {
                case HOME:
                    switchFragment(homeFragment);
                    break;
                case DYNAMIC:
                    switchFragment(cardGameFragment);
                    break;
                case SHOPPINGMALL:
                    switchFragment(adWallFragment);
                    break;
                case MINE:
                    switchFragment(mineFragment);
                    break;

            }
        }
    }

    public void switchFragment(Fragment to) {
        // A fragment's first appearance is added with commit(); later switches show it with
        // commitAllowingStateLoss. Reselecting the current tab does nothing, except for home,
        // which posts event 20.
        if (currentFragment != to) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            if (!to.isAdded()) {
                fragmentTransaction.hide(currentFragment).add(R.id.rl_container, to).commit();
            } else {
                fragmentTransaction.hide(currentFragment).show(to).commitAllowingStateLoss();
            }
            currentFragment = to;
        } else {
            if (to == homeFragment) {
                EventBusBean event=new EventBusBean(20);
                EventBus.getDefault().post(event);

            }
        }
        // Event 16 is posted on every request for the card game fragment, even when it is already
        // showing.
        if (to == cardGameFragment) {
            EventBusBean event=new EventBusBean(16);
            EventBus.getDefault().post(event);
        }
    }


    @Override
    public void onBackPressed() {
        // onKeyDown consumes KEYCODE_BACK, so the double-press check runs before this is ever
        // reached by the back key.
        finish();
    }


    public void showTouchBlocker() {
        // The overlay view returns true from onTouch and so absorbs every touch; hideTouchBlocker
        // hides it and returns false so touches pass through.
        view.setVisibility(View.VISIBLE);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    public void hideTouchBlocker() {
        view.setVisibility(View.GONE);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Drops any pending message 12 or 13 so no fragment switch runs after destruction.
        messageHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }
}
