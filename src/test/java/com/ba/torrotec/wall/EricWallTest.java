/*
 * End-to-end Robolectric tests of the app-wall tab: each test signs a new user in on the launcher,
 * then runs wall tasks to their reward and checks points, records and the review screens. setUp
 * makes the device look like a physical phone through the secure Android id and ShadowBuild
 * properties, and signInOnTheLauncher must run before anything reads me. finishTask and the sign
 * test start a real OS process named after the task's package, then advance the main looper in
 * one-second steps until the stub credits the user's task points, and tearDown kills that process.
 * The numbers below convert at 100 points per yuan: 150 points show as 1.50元.
 */
package com.ba.torrotec.wall;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.ba.torrotec.Activity.MainActivity;
import com.ba.torrotec.Activity.ShenHeDetail;
import com.ba.torrotec.Activity.ShenheRecordActivity;
import com.ba.torrotec.MineTabTest;
import com.ba.torrotec.Activity.TaskWallRecordListActivity;
import com.ba.torrotec.Activity.WellcomeActivity;
import com.ba.torrotec.Activity.wall.AlertSignDialogActivity;
import com.ba.torrotec.Activity.wall.ApplicationSignActivity;
import com.ba.torrotec.Activity.wall.OwnInstallDetailActivity;
import com.ba.torrotec.R;
import com.ba.torrotec.TestSupport;
import com.ba.torrotec.bean.EventBusBean;
import com.ba.torrotec.stub.EricWallRoutes;
import com.ba.torrotec.stub.State;
import com.ba.torrotec.util.UserPrefs;
import com.telvitix.ericwall.bean.WallDataBean;
import com.telvitix.ericwall.listener.WallInitListener;
import com.vellator.jh.wall.ui.OffwallView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * T4/W1: the app-wall tab's EricWall tasks and JH offers, a task run to its reward, the sign list, the
 * records; each for a new user signed in on the launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class EricWallTest {
    private Application app;
    private State.User me;
    /**
     * The spawned process that plays the task's app; finishTask and the sign test share it so only
     * one is alive at a time, and tearDown can destroy the last one.
     */
    private Process taskApp;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // A phone, not an emulator: the wall only loads there.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2c9e1a7b3d4c60");
        ShadowBuild.setFingerprint("Xiaomi/cepheus/cepheus:10/QKQ1.190825.002/V12.0.4.0:user/release-keys");
        ShadowBuild.setModel("MI 9");
        ShadowBuild.setManufacturer("Xiaomi");
        ShadowBuild.setBrand("Xiaomi");
        ShadowBuild.setDevice("cepheus");
        ShadowBuild.setProduct("cepheus");
        ShadowBuild.setHardware("qcom");
        TestSupport.server();
        TestSupport.forgetEarlierScreens();
    }

    /** A new user on a phone of its own (Android id) with WeChat: signs in on the launcher, opens the tabs. */
    private ActivityController<MainActivity> signInOnTheLauncher(String androidId) {
        // Each test passes its own id, so each signs in as a new user from a distinct phone.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
        WellcomeActivity welcome = Robolectric.buildActivity(WellcomeActivity.class).setup().get();
        View login = welcome.findViewById(R.id.ll_Login);
        assertTrue("launcher", TestSupport.runUntil(() -> login.getVisibility() == View.VISIBLE, 5000));
        welcome.findViewById(R.id.ll_wx_login).performClick();
        // Sign-in is complete once the launcher has started its next screen; that intent is then
        // given to MainActivity so the tabs open just as after a real login.
        assertTrue("signed in", TestSupport.runUntil(() -> shadowOf(welcome).peekNextStartedActivity() != null, 5000));
        Intent tabs = shadowOf(welcome).getNextStartedActivity();
        // The user is looked up on the stub by the token the app saved, so me is the record the
        // server side credits.
        me = TestSupport.server().state.byToken(new UserPrefs(app).getToken());
        ActivityController<MainActivity> host = Robolectric.buildActivity(MainActivity.class, tabs).setup();
        // Waits for the wallinit flag before returning, so no test touches the wall before it has
        // been set up.
        assertTrue("wall init", TestSupport.runUntil(() -> new UserPrefs(app).getBoolean("wallinit", false), 5000));
        return host;
    }

    @After
    public void tearDown() {
        if (taskApp != null) taskApp.destroyForcibly();
    }

    /** Presses a control as a finger would: only an enabled one. */
    private static void press(View control) {
        // performClick runs the click listener even on a disabled view, so this assertion keeps a
        // test from pressing what a user could not.
        assertTrue("enabled", control.isEnabled());
        control.performClick();
    }

    /** Opens the grid's task, downloads it, installs its app and runs the app until the task pays. */
    private void finishTask(MainActivity host, int position, String pkg, int pays) throws Exception {
        GridView grid = (GridView) host.findViewById(R.id.sc_wall);
        // The cell's view is passed as the clicked view so the item click handler gets a real row;
        // the detail screen is then built from the activity the host started.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        ActivityController<OwnInstallDetailActivity> detail =
                Robolectric.buildActivity(OwnInstallDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        press(detail.get().findViewById(R.id.tv_download));
        // The download gets a 10000 limit; once done, the button reads 安装 and an APK install
        // intent has been started on the application.
        assertTrue("download", TestSupport.runUntil(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals("安装", ((TextView) detail.get().findViewById(R.id.tv_progress)).getText().toString());
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());

        // The package gets installed and its app runs for the task's use time.
        PackageInfo installed = new PackageInfo();
        installed.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(installed);
        // The shadow package manager entry makes the package look installed, and the PACKAGE_ADDED
        // broadcast tells the app's receivers about it.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
        if (taskApp != null) taskApp.destroyForcibly();
        // exec -a sets the process name to the package name, so a lookup of running processes by
        // name finds the task's app; sleep 120 keeps it alive through the wait.
        taskApp = new ProcessBuilder("bash", "-c", "exec -a " + pkg + " sleep 120").start();
        int before = me.taskPoint;
        // Each pass moves the main looper clock on by 1 s, then calls runFor(30); the loop stops
        // as soon as taskPoint changes, covering at most 200 s of app use.
        for (int i = 0; i < 200 && me.taskPoint == before; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            TestSupport.runFor(30);
        }
        // The exact amount is checked, so both a double credit and a partial one fail.
        assertEquals(before + pays, me.taskPoint);
        // After the credit, the detail screen finishes itself.
        assertTrue("complete broadcast", TestSupport.runUntil(() -> detail.get().isFinishing(), 3000));
    }

    @Test
    public void taskFromTheTabIsDownloadedUsedAndCredited() throws Exception {
        ActivityController<MainActivity> host = signInOnTheLauncher("5f2c9e1a7b3d4c61");
        EventBus.getDefault().post(new EventBusBean(30));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // the JH wall below the tasks lists its offers (jh/getApp answered the tab host's app id)
        View spinner = host.get().findViewById(R.id.llprogress);
        assertTrue("JH offers", TestSupport.runUntil(() -> spinner.getVisibility() == View.GONE, 15000));
        // at the hub's amounts: the tab host sets the JH channel maximum as the hub does
        GridView offers = (GridView) host.get().findViewById(OffwallView.LISTVIEW_ID);
        View offer = offers.getAdapter().getView(1, null, offers);
        assertEquals("消消乐", ((TextView) offer.findViewById(R.id.tv_app_name)).getText().toString());
        assertEquals("+2元", ((TextView) offer.findViewById(R.id.tv_app_point)).getText().toString());
        GridView grid = (GridView) host.get().findViewById(R.id.sc_wall);
        // Three tasks are listed; the first shows +2.30 on the grid, while its record below is
        // credited at +1.50元.
        assertTrue("grid", TestSupport.runUntil(() -> grid.getAdapter().getCount() == 3, 5000));
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("米粒阅读", ((TextView) cell.findViewById(R.id.tv_app_name)).getText().toString());
        assertEquals("+2.30", ((TextView) cell.findViewById(R.id.tv_app_point)).getText().toString());

        // The reader task pays 150 points and then leaves the grid, which drops to 2 cells.
        finishTask(host.get(), 0, "com.example.ericwall.reader", 150);
        assertEquals(2, grid.getAdapter().getCount());
        ActivityController<TaskWallRecordListActivity> records =
                Robolectric.buildActivity(TaskWallRecordListActivity.class).setup();
        ListView list = (ListView) records.get().findViewById(R.id.swipe_target);
        assertTrue("records", TestSupport.runUntil(() -> list.getAdapter().getCount() == 1, 5000));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("米粒阅读 安装体验", ((TextView) row.findViewById(R.id.tv_record_name)).getText().toString());
        assertEquals("+1.50元", ((TextView) row.findViewById(R.id.tv_record_point)).getText().toString());

        // the reward is task points: the mine tab shows them as 需审核; 1.50元 is short of the first review
        MineTabTest.openMineTab();
        // 150 task points are 1.50元, below the 10.00元 of the first review amount, so submit stays
        // disabled and reads 审核余额不足.
        assertEquals(150, new UserPrefs(app).getInt("taskpoint"));
        ShenHeDetail review = Robolectric.buildActivity(ShenHeDetail.class).setup().get();
        TextView submit = (TextView) review.findViewById(R.id.tv_sumbit);
        assertTrue(TestSupport.runUntil(() -> "10.00元".equals(((TextView) review.findViewById(R.id.tv_huafei_1)).getText().toString()), 5000));
        assertEquals("审核余额不足", submit.getText().toString());
        assertFalse(submit.isEnabled());

        // the puzzle task (3 minutes of play) makes up the 10.00元, which the review draws on
        assertEquals("趣味拼图", ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.tv_app_name)).getText().toString());
        // 150 + 850 = 1000 points, exactly 10.00元.
        finishTask(host.get(), 1, "com.example.ericwall.puzzle", 850);
        MineTabTest.openMineTab();
        assertTrue(TestSupport.runUntil(() -> new UserPrefs(app).getInt("taskpoint") == 1000, 5000));
        ShenHeDetail enough = Robolectric.buildActivity(ShenHeDetail.class).setup().get();
        TextView send = (TextView) enough.findViewById(R.id.tv_sumbit);
        // the layout's own label is 提交审核 too, disabled until the amounts have loaded
        assertTrue(TestSupport.runUntil(() -> send.isEnabled() && "提交审核".equals(send.getText().toString()), 5000));
        // Submitting finishes the screen and draws all 1000 points, so the stub's taskPoint falls
        // to 0 and one review of 10.00 is recorded.
        press(send);
        assertTrue(TestSupport.runUntil(enough::isFinishing, 5000));
        assertEquals("审核提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, me.taskPoint);
        ShenheRecordActivity reviews = Robolectric.buildActivity(ShenheRecordActivity.class).setup().get();
        ListView reviewList = (ListView) reviews.findViewById(R.id.swipe_target);
        assertTrue(TestSupport.runUntil(() -> reviewList.getAdapter().getCount() == 1, 5000));
        View reviewRow = reviewList.getAdapter().getView(0, null, reviewList);
        assertEquals("10.00", ((TextView) reviewRow.findViewById(R.id.tv_shenhe_money)).getText().toString());
    }

    @Test
    public void signListShowsTodaysTaskOfAnAppInstalledYesterdayAndCreditsIt() throws Exception {
        signInOnTheLauncher("5f2c9e1a7b3d4c62");
        // Install dates keyed by task id on the stub: task 2 was installed yesterday and task 3
        // four days ago, so only task 2 has a sign task due today.
        EricWallRoutes.user(me.id).installed.put(2, LocalDate.now().minusDays(1));
        EricWallRoutes.user(me.id).installed.put(3, LocalDate.now().minusDays(4));

        Activity sign = Robolectric.buildActivity(ApplicationSignActivity.class).setup().get();
        ListView list = (ListView) sign.findViewById(R.id.lv_sign_wall);
        assertTrue(TestSupport.runUntil(() -> list.getAdapter().getCount() > 0, 5000));
        // task 3's sign days are over; task 2 is due today
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("天天记步", ((WallDataBean) list.getAdapter().getItem(0)).getTaskName());
        // The total of 0.20元 matches the 20 points credited below.
        assertTrue(((TextView) sign.findViewById(R.id.tv_day)).getText().toString().endsWith("合计送0.20元"));

        // Its app is still installed: the dialog's start opens it, 20 s of use earn the sign points.
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = "com.example.ericwall.steps";
        shadowOf(app.getPackageManager()).installPackage(pkg);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ActivityController<AlertSignDialogActivity> dialog = Robolectric.buildActivity(AlertSignDialogActivity.class,
                shadowOf(sign).getNextStartedActivity()).setup();
        // Started just as in finishTask, so a lookup of running processes by name finds the steps
        // app.
        taskApp = new ProcessBuilder("bash", "-c", "exec -a com.example.ericwall.steps sleep 120").start();
        press(dialog.get().findViewById(R.id.tv_app_start_sign));
        int before = me.taskPoint;
        // At most 30 one-second passes, enough for the 20 s of use the sign task needs.
        for (int i = 0; i < 30 && me.taskPoint == before; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            TestSupport.runFor(30);
        }
        assertEquals(before + 20, me.taskPoint);
        assertTrue(TestSupport.runUntil(() -> dialog.get().isFinishing(), 3000));
        // After the credit the list is empty, so the day's sign task is paid only once.
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void initWithoutAppKeyIsRefused() {
        com.telvitix.ericwall.EricWallManager wall = com.telvitix.ericwall.EricWallManager.getInstance(app);
        wall.setHostName("mango.whjinran.com");
        // A one-element array lets the anonymous listener store its result where the test can read
        // it, since a captured local variable must be effectively final.
        final String[] answer = {null};
        // An empty app key is passed; the check expects initError with the key message, not
        // initSuccess or initFail.
        wall.init("", new WallInitListener() {
            public void initSuccess() {
                answer[0] = "success";
            }

            public void initError(String message) {
                answer[0] = "error:" + message;
            }

            public void initFail() {
                answer[0] = "fail";
            }
        });
        // Waits for any of the three callbacks; the exact string then tells which one fired and
        // with what message.
        assertTrue(TestSupport.runUntil(() -> answer[0] != null, 3000));
        assertEquals("error:appKey不能为空", answer[0]);
    }
}
