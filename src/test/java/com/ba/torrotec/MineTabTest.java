/*
 * Covers the mine tab with its amounts and nickname, the settings screen with the cache size and
 * messages, the support button, and the new-user task screen, all against the test server.
 * openMineTab stores NoviceStatus 1, builds the tab host, clicks its fourth tab and waits until
 * the name text holds more than its label. mineText looks inside the MineFragment's own view
 * because the home tab uses the same ids. installWeChat registers a package and a share activity
 * with the shadow package manager so that text share intents resolve. MoneyTest reuses text and
 * openMineTab.
 */
package com.ba.torrotec;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ba.torrotec.Activity.MainActivity;
import com.ba.torrotec.Activity.ModifyNameActivity;
import com.ba.torrotec.Activity.NewTaskActivity;
import com.ba.torrotec.Activity.SettingActivity;
import com.ba.torrotec.Activity.SystemMessageActivity;
import com.ba.torrotec.Activity.UserInfoActivity;
import com.ba.torrotec.Activity.WxRedBagRecordActivity;
import com.ba.torrotec.stub.MineRoutes;
import com.ba.torrotec.stub.State;
import com.ba.torrotec.util.FileUtils2;
import com.ba.torrotec.util.UserPrefs;
import com.torrotec.view.ShareDialog2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** T5: the mine tab, user info and nickname, settings with messages, the new-user tasks. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    /**
     * Package-private and static so that MoneyTest can import it.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A text of the mine tab itself (the home tab's rank rows use the same ids). */
    static String mineText(MainActivity main, int id) {
        // Returns the text from the first MineFragment that has a view, or an empty string when
        // none is attached yet or the id is missing, so a polling wait simply keeps going.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.ba.torrotec.fragment.MineFragment && f.getView() != null) {
                TextView view = (TextView) f.getView().findViewById(id);
                return view == null ? "" : view.getText().toString();
            }
        }
        return "";
    }

    /** Opens the tab host and its fourth tab (the mine tab) and waits for redbag/init. */
    public static MainActivity openMineTab() {
        // Stores NoviceStatus 1 before the tab host is built; the new-user test expects 2 after
        // the award is paid.
        new UserPrefs(RuntimeEnvironment.getApplication()).saveInt("NoviceStatus", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView tabs = (GridView) main.findViewById(R.id.gv_main_bottom);
        // Builds the item view from the adapter so the GridView's click listener gets a view along
        // with position 3 and id 3.
        tabs.performItemClick(tabs.getAdapter().getView(3, null, tabs), 3, 3);
        // The name text is the nickname followed by the label 累计赚取(元), so it is longer than the
        // label only after redbag/init has answered; this wait's result is not asserted.
        TestSupport.runUntil(() -> mineText(main, R.id.tv_name).length() > "累计赚取(元)".length(), 5000);
        return main;
    }

    /** WeChat is installed and takes text shares. */
    static void installWeChat(Application app) throws Exception {
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        // Installs a package named for WeChat so it counts as installed.
        shadowOf(app.getPackageManager()).installPackage(wx);
        ComponentName share = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(share);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("text/plain");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // A text/plain ACTION_SEND with the default category now resolves to the share activity,
        // which share intents need.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(share, filter);
    }

    @Test
    public void mineTabShowsAmountsAndNicknameChangeSticks() {
        Application app = RuntimeEnvironment.getApplication();
        State.User me = TestSupport.signIn(app, "mine-amounts", "阿金");
        // 1234 points show as 12.34 yuan in both amount views.
        TestSupport.server().state.book(me, "每日红包", 1234, false);
        MainActivity main = openMineTab();
        ListView incomes = (ListView) main.findViewById(R.id.lv_for_detail);
        // The income list holds the single booking.
        TestSupport.runUntil(() -> incomes.getAdapter() != null && incomes.getAdapter().getCount() == 1, 5000);
        // The name view joins the nickname and the label.
        assertEquals("阿金累计赚取(元)", mineText(main, R.id.tv_name));
        assertEquals("12.34", text(main, R.id.tv_account_total_point));
        assertEquals("12.34", text(main, R.id.tvaccountPoint));
        assertEquals(1, incomes.getAdapter().getCount());

        main.findViewById(R.id.tv_xuanyao).performClick();
        assertTrue("show-off image shared", TestSupport.runUntil(
                () -> ShadowDialog.getLatestDialog() instanceof ShareDialog2, 5000));
        // The show-off image is written to external storage under yytj/<user id>/shareImg.png.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "yytj/" + me.id + "/shareImg.png").exists());

        main.findViewById(R.id.tv_user_center).performClick();
        Intent info = shadowOf(main).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), info.getComponent().getClassName());
        UserInfoActivity user = Robolectric.buildActivity(UserInfoActivity.class, info).setup().get();
        assertEquals("阿金", text(user, R.id.tv_nickname));
        user.findViewById(R.id.rl_nickname).performClick();
        ModifyNameActivity modify = Robolectric.buildActivity(ModifyNameActivity.class,
                shadowOf(user).getNextStartedActivity()).setup().get();
        EditText input = (EditText) modify.findViewById(R.id.et_user_name);

        // An empty name is caught in the app: the toast shows right away, with no wait for a
        // reply.
        input.setText("");
        modify.findViewById(R.id.tv_right).performClick();
        assertEquals("请填写昵称哦", ShadowToast.getTextOfLatestToast());

        // Spaces pass the app's check and go to the server, which refuses them; the screen stays
        // open.
        input.setText("   ");
        modify.findViewById(R.id.tv_right).performClick();
        assertTrue("server refuses a blank name", TestSupport.runUntil(
                () -> "昵称不能为空".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(modify.isFinishing());

        // A valid name finishes the screen and updates the server user; the mine tab, still alive,
        // already shows the new name.
        input.setText("金多多");
        modify.findViewById(R.id.tv_right).performClick();
        assertTrue(TestSupport.runUntil(modify::isFinishing, 5000));
        assertEquals("金多多", me.nickname);
        assertEquals("金多多累计赚取(元)", mineText(main, R.id.tv_name));
    }

    @Test
    public void settingsShowAndClearTheCacheAndMessagesPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        State.User me = TestSupport.signIn(app, "mine-settings", "设置君");
        // A 3 MiB file in the image cache: 3 * 1024 * 1024 = 3145728 bytes, which the settings
        // screen shows as 3M.
        File cache = new File(FileUtils2.getImageCachePath(), "img.bin");
        cache.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cache)) {
            out.write(new byte[3 * 1024 * 1024]);
        }
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("设置", text(setting, R.id.tv_title));
        // The window position of the title's parent must be at or below the status bar height, so
        // the title bar leaves room for the status bar.
        int[] at = new int[2];
        ((View) setting.findViewById(R.id.tv_title).getParent()).getLocationInWindow(at);
        // getIdentifier returns 0 when there is no such dimension, hence the bar > 0 check.
        int bar = app.getResources().getIdentifier("status_bar_height", "dimen", "android");
        assertTrue("title bar below the status bar", bar > 0 && at[1] >= app.getResources().getDimensionPixelSize(bar));
        assertEquals("3M", text(setting, R.id.tv_cache_size));
        setting.findViewById(R.id.setting_clear_cache).performClick();
        assertTrue("cache cleared", TestSupport.runUntil(() -> "0M".equals(text(setting, R.id.tv_cache_size)), 5000));
        // Clearing the cache deletes the file and the size then reads 0M.
        assertFalse(cache.exists());

        // 24 messages fill one page of 20, and the next load adds the last 4.
        for (int i = 1; i <= 24; i++) MineRoutes.message(me.id, "消息" + i, "内容" + i);
        setting.findViewById(R.id.setting_message).performClick();
        SystemMessageActivity messages = Robolectric.buildActivity(SystemMessageActivity.class,
                shadowOf(setting).getNextStartedActivity()).setup().get();
        ListView list = (ListView) messages.findViewById(R.id.swipe_target);
        assertTrue(TestSupport.runUntil(() -> list.getAdapter().getCount() == 20, 5000));
        // Called directly, as a pull at the end of the list would call it.
        messages.onLoadMore();
        assertTrue("second page appended", TestSupport.runUntil(() -> list.getAdapter().getCount() == 24, 5000));
    }

    @Test
    public void addingSupportWithoutWeChatCopiesTheNumberAndStays() {
        Application app = RuntimeEnvironment.getApplication();
        TestSupport.signIn(app, "mine-support", "客服君");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // as on a device: starting an activity that nothing answers (WeChat is not installed) throws
        shadowOf(app).checkActivities(true);
        try {
            // The click tries to start WeChat; nothing answers, and the app then copies the
            // support number instead.
            setting.findViewById(R.id.setting_jiakefu).performClick();
        } finally {
            // Runs in finally so the check is switched off even if the click throws.
            shadowOf(app).checkActivities(false);
            TestSupport.runFor(100); // ButterKnife takes clicks again on the next loop (its flag is static)
        }
        // The toast says the WeChat number was copied and asks the user to add support.
        assertEquals("复制微信号成功，请加客服好友", ShadowToast.getTextOfLatestToast());
        assertFalse(setting.isFinishing());
    }

    @Test
    public void newUserTasksCompleteOneByOneAndPayOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // WeChat must resolve for the friend and moments shares to start.
        installWeChat(app);
        State.User me = TestSupport.signIn(app, "mine-novice", "新人");
        NewTaskActivity task = Robolectric.buildActivity(NewTaskActivity.class).setup().get();
        // The first step, the friend share, starts at 0/1.
        assertTrue(TestSupport.runUntil(() -> "0/1".equals(text(task, R.id.tv_pg1)), 5000));

        task.findViewById(R.id.tv_share_wx).performClick();
        assertTrue("friend share counted", TestSupport.runUntil(() -> "1/1".equals(text(task, R.id.tv_pg1)), 5000));
        assertEquals("已完成", text(task, R.id.tv_share_wx));
        // The claim button stays disabled until every step is done.
        assertFalse(task.findViewById(R.id.tv_lingqu).isEnabled());

        task.findViewById(R.id.tv_share_wx_circle).performClick();
        assertTrue(TestSupport.runUntil(() -> "1/1".equals(text(task, R.id.tv_pg2)), 5000));
        // the other three steps are done in other areas: a paid red bag, an invite, an install
        TestSupport.server().state.book(me, "每日红包", 100, false);
        // Pays 1.00 yuan into the daily round through the home tab helpers, which completes the
        // pay step.
        HomeTabTest.pay(HomeTabTest.home(), R.id.ll_coin_pay).findViewById(R.id.tv_sure_pay).performClick();
        // the home tab has reloaded after the pay (it stores the novice status it is answered)
        TestSupport.runUntil(() -> me.mayPoint == 0 && new UserPrefs(app).getMayPoint() == 0, 5000);
        // A friend signing up from this user's invite link completes the invite step.
        TestSupport.friendSignsUpFrom(TestSupport.server().origin() + "/invite/" + me.id, "mine-novice-friend", "好友");
        // the EricWall SDK reports a finished install task
        String complete = "http://" + System.getProperty("host.mango.whjinran.com")
                + "/ericwall/api/task/complete?appKey=k&taskId=1&taskType=0&param=" + me.id + "-1-1";
        // execute runs the request synchronously; close releases the response.
        new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(complete).build()).execute().close();

        // A new task screen loads the updated steps; with all five done, the claim button becomes
        // enabled.
        NewTaskActivity again = Robolectric.buildActivity(NewTaskActivity.class).setup().get();
        assertTrue(TestSupport.runUntil(() -> again.findViewById(R.id.tv_lingqu).isEnabled(), 5000));
        again.findViewById(R.id.tv_lingqu).performClick();
        assertTrue(TestSupport.runUntil(again::isFinishing, 5000));
        // The balance was 0 after the payment, so the new-user award is 500 points, 5.00 yuan.
        assertEquals(500, me.mayPoint);
        assertEquals(WxRedBagRecordActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // After the award, NoviceStatus in the prefs is 2.
        assertEquals(2, new UserPrefs(app).getInt("NoviceStatus"));

        NewTaskActivity third = Robolectric.buildActivity(NewTaskActivity.class).setup().get();
        TestSupport.runUntil(() -> third.findViewById(R.id.tv_lingqu).isEnabled(), 5000);
        // A second claim is refused with a toast saying the new-user red bag was already taken.
        third.findViewById(R.id.tv_lingqu).performClick();
        assertTrue("paid once", TestSupport.runUntil(() -> "新手红包已领取".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The balance is unchanged, so the award is paid only once.
        assertEquals(500, me.mayPoint);
    }
}
