/*
 * Runs the JH offer wall and the LB SDK under Robolectric against the test server's wall routes,
 * which serve three tasks. setUp clears the SDKs' static singletons by reflection, resets the
 * server's task data, signs in a new user, and applies the app ids, point cap and parameter to
 * both wall managers before any wall view is built. Helpers build an OffwallView with its list
 * loaded, install a package with a launcher activity, and report a task app as the running process
 * while the main looper's clock advances for LbWallCheckService. Each test follows one path end to
 * end: list loading, download-install-reward, sign-day credit, the task wall screen and reward
 * dialog, a withdrawn task, and PointService error replies.
 */
package com.ba.torrotec.wall;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ba.torrotec.TestSupport;
import com.ba.torrotec.stub.MineRoutes;
import com.ba.torrotec.stub.State;
import com.ba.torrotec.stub.WallRoutes;
import com.lb.lbsdkwall.cache.LbWallDatabaseHelper;
import com.lb.lbsdkwall.cache.LocalStore;
import com.lb.lbsdkwall.cache.WallSdk;
import com.lb.lbsdkwall.manager.AppInstallHelper;
import com.lb.lbsdkwall.manager.LbWallManager;
import com.lb.lbsdkwall.f.TaskWallActivity;
import com.lb.lbsdkwall.service.LbWallCheckService;
import com.lb.lbsdkwall.service.ShowDialogServer;
import com.vellator.jh.wall.data.AppContext;
import com.vellator.jh.wall.entity.AdJhTaskApp;
import com.vellator.jh.wall.entity.type.AdJhTaskState;
import com.vellator.jh.wall.manager.JhWallManager;
import com.vellator.jh.wall.service.PointService;
import com.vellator.jh.wall.ui.OffwallView;
import com.vellator.jh.wall.ui.SignWallView;
import com.vellator.jh.wall.ui.downstate.AlertSignDownActivity;
import com.vellator.jh.wall.ui.downstate.DownActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The JH wall (com.vellator.jh.wall) on the LB SDK (com.lb.lbsdkwall) against the wall stand-in. */
@RunWith(RobolectricTestRunner.class)
public class JhLbWallTest {
    /**
     * Counts sign-ins so each setUp signs in a different account, e.g. the first as wall-user-1 /
     * wall1 and the next as wall-user-2 / wall2.
     */
    private static int users;

    private Application app;
    private State.User user;
    /**
     * A bare Activity built through Robolectric's setup(), used as the context and starter for
     * every wall view and activity in the tests.
     */
    private Activity host;
    /**
     * Content view of host, passed to the wall views as the parent they are built into.
     */
    private RelativeLayout root;
    /**
     * Copies of the messages that OffwallView sends to the handler made in loadedWall, checked by
     * installListLoadsFromWallServer.
     */
    private final List<Message> hostMessages = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Each pair names a class and one of its static fields. Setting the field to null makes
        // the next getInstance or lookup build fresh state, so nothing from an earlier test
        // carries over. getDeclaredField fails setUp if a field is not present.
        for (Object[] f : new Object[][]{{LocalStore.class, "instance"}, {LbWallDatabaseHelper.class, "instance"},
                {WallSdk.class, "instance"}, {AppContext.class, "instance"}, {AppInstallHelper.class, "mapDownState"},
                {AppInstallHelper.class, "devApp"}}) {
            Field field = ((Class<?>) f[0]).getDeclaredField((String) f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        // Puts the server's tasks back to their starting quotas and counters;
        // withdrawnTaskLeavesTheList sets a quota to 0.
        WallRoutes.resetTasks();
        app = RuntimeEnvironment.getApplication();
        // Reports external storage as mounted before any wall code checks it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        user = TestSupport.signIn(app, "wall-user-" + (++users), "wall" + users);
        AppOpsManager ops = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // Grants the usage-stats app op for this app's uid and package, so code that checks that
        // permission sees it allowed.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        host = Robolectric.buildActivity(Activity.class).setup().get();
        root = new RelativeLayout(host);
        host.setContentView(root);
        // the settings MainActivity.initWallSdks and applyChannelRatios make
        JhWallManager.setAppId(host, "YOUR_JH_APP_ID");
        JhWallManager.setWeijiaMax_POINT(host, 3000);
        JhWallManager.setPointRemind(false);
        LbWallManager.setAppId(host, "YOUR_LB_APP_ID");
        // The parameter is the user id followed by "-0-1", e.g. user id 7 gives "7-0-1".
        LbWallManager.setParameter(host, user.id + "-0-1");
    }

    private OffwallView loadedWall() {
        Handler h = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain copies the message, because the looper recycles the original once
                // handleMessage returns and its fields would no longer hold.
                hostMessages.add(Message.obtain(msg));
            }
        };
        OffwallView wall = new OffwallView(host, root, null, null, 0, h);
        wall.loadAD();
        // Waits up to 15 s for the list to hold exactly three tasks, the count the later tests
        // count down from.
        assertTrue("install list", TestSupport.runUntil(() -> wall.tasks != null && wall.tasks.size() == 3, 15000));
        return wall;
    }

    private int positionOf(OffwallView wall, int taskId) {
        // Finds the task by id so that the tests do not depend on the order the server returns; an
        // unknown id fails the test with that id.
        for (int i = 0; i < wall.tasks.size(); i++) if (wall.tasks.get(i).getTaskId() == taskId) return i;
        throw new AssertionError("no task " + taskId);
    }

    /** Installs an app with a launcher activity on the device. */
    private void installApp(String pkg) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        // Registers the package and then a launcher activity with a MAIN / LAUNCHER filter, so a
        // launch intent for the package resolves and the tests can see that the app was opened.
        shadowOf(app.getPackageManager()).installPackage(pi);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
    }

    /** The task app runs in front while LbWallCheckService polls, for the given seconds. */
    private void runTaskApp(String pkg, int seconds) {
        ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo();
        p.processName = pkg;
        // The single running process is the task app, which is what the check service sees while
        // it polls.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(p));
        // Only create() runs on the service; the loop below then drives whatever work it posted.
        Robolectric.buildService(LbWallCheckService.class).create();
        // Advances the main looper's clock in 5 s steps: 40 seconds gives 8 steps, 30 gives 6, and
        // a value such as 32 rounds up to 7 steps, or 35 s.
        for (int t = 0; t < seconds; t += 5) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    @Test
    public void installListLoadsFromWallServer() {
        // The point rate is set before the list loads, so the points checked below are the values
        // after that rate.
        JhWallManager.setWJPointRate(host, 2f);
        OffwallView wall = loadedWall();
        AdJhTaskApp first = wall.tasks.get(0);
        assertEquals("阅读星", first.getAppName());
        assertEquals(3.0, first.getInstallPoint(), 1e-9);
        assertEquals(5.0, first.getAllPoint(), 1e-9);
        assertEquals(AdJhTaskState.run, first.getState());
        assertEquals(3, wall.gridViewMain.getAdapter().getCount());
        // The host handler must receive a message with what == 1 within 2 s of the list being
        // loaded.
        assertTrue(TestSupport.runUntil(() -> !hostMessages.isEmpty() && hostMessages.get(0).what == 1, 2000));
    }

    @Test
    public void taskDownloadsInstallsIsTimedAndRewarded() {
        OffwallView wall = loadedWall();
        wall.onItemClick(positionOf(wall, 101));
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(DownActivity.class.getName(), open.getComponent().getClassName());
        DownActivity down = Robolectric.buildActivity(DownActivity.class, open).setup().get();
        // DownActivity's views are found by the numeric ids it gives them: 6 holds the button
        // label read here and 5 is the view that is clicked.
        TextView button = down.findViewById(6);
        assertEquals("下载", button.getText().toString());

        down.findViewById(5).performClick();
        // the click is counted, the APK downloads with progress and the installer opens
        assertTrue("download", TestSupport.runUntil(() -> "安装".equals(button.getText().toString())
                && WallSdk.getInstance(app).getString("currentCustomtaskId").equals("101"), 20000));
        // Exactly one click was recorded on the server for task 101.
        assertEquals(1, WallRoutes.TASKS.get(101).clicks.get());
        File apk = AppInstallHelper.getFile("com.example.wall.reader", app);
        // The downloaded APK is 64 KiB, 65536 bytes, as the server sends it.
        assertEquals(64 * 1024, apk.length());
        // The installer was started from DownActivity as a VIEW intent with the APK MIME type.
        Intent installer = shadowOf(down).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals(LbWallCheckService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // the app gets installed: ReplaceBroadcastReceiver starts the check service and opens it
        installApp("com.example.wall.reader");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.wall.reader")));
        // Idling the main looper delivers the package-added broadcast to its receivers before the
        // next checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LbWallCheckService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals("com.example.wall.reader", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());

        // run long enough (30 s asked): the service reports, PointService sends adTask/finish
        runTaskApp("com.example.wall.reader", 40);
        assertTrue("reward", TestSupport.runUntil(() -> "任务已完成".equals(button.getText().toString()), 10000));
        WallRoutes.WallUser wallUser = WallRoutes.user(String.valueOf(user.id));
        assertTrue(wallUser.installed.containsKey(101));
        assertEquals(1.5, wallUser.points(), 1e-9);
        // The wall user holds 1.5 and the server's taskPoint 150 for the same reward, a factor of
        // 100 in this case.
        assertEquals(150, TestSupport.server().state.byId(user.id).taskPoint);
        assertEquals(1, MineRoutes.novice(user.id).install);
        assertEquals("true", LbWallManager.getInstallFinishState(app, 101));
        // After the reward the list drops task 101, from three tasks to two.
        assertTrue("list drops the task", TestSupport.runUntil(() -> wall.tasks.size() == 2, 3000));
    }

    @Test
    public void signDayIsCredited() {
        // Marks task 101 as installed 24 hours ago, so its next sign day is due.
        WallRoutes.user(String.valueOf(user.id)).installed.put(101, System.currentTimeMillis() - 24L * 3600 * 1000);
        installApp("com.example.wall.reader");
        SignWallView signs = new SignWallView(host, root, new Handler(Looper.getMainLooper()));
        signs.loadAd();
        // Two sign entries are expected: the first is due (run) and the second is not yet (noRun).
        assertTrue("sign list", TestSupport.runUntil(() -> signs.taskNoGroup.size() == 2, 15000));
        AdJhTaskApp today = signs.taskNoGroup.get(0);
        assertEquals(AdJhTaskState.run, today.getState());
        assertEquals(AdJhTaskState.noRun, signs.taskNoGroup.get(1).getState());
        assertEquals("0.5", today.getCurrrentSignPoint());

        // Clicks child 0 of group 0, the due sign entry checked above.
        signs.onChildClick(null, null, 0, 0, 0);
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(AlertSignDownActivity.class.getName(), open.getComponent().getClassName());
        AlertSignDownActivity dialog = Robolectric.buildActivity(AlertSignDownActivity.class, open).setup().get();
        // Clicking view 5 in AlertSignDownActivity opens the installed task app, checked on the
        // next line.
        dialog.findViewById(5).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.example.wall.reader", shadowOf(dialog).getNextStartedActivity().getComponent().getPackageName());

        runTaskApp("com.example.wall.reader", 30);
        WallRoutes.WallUser wallUser = WallRoutes.user(String.valueOf(user.id));
        // The dialog finishes once the sign is credited.
        assertTrue("sign credited", TestSupport.runUntil(() -> dialog.isFinishing(), 10000));
        // The server records day 2 for task 101, and the local sign state uses the same pair as
        // key "101_2".
        assertEquals(Collections.singleton(2), wallUser.signed.get(101));
        // The 0.5 sign point shows as 50 in the server's taskPoint, the same factor of 100 as the
        // install reward.
        assertEquals(50, TestSupport.server().state.byId(user.id).taskPoint);
        assertTrue(LbWallManager.getSignFinishState(app, "101_2"));
    }

    @Test
    public void taskWallActivityAndRewardDialog() {
        Robolectric.buildActivity(TaskWallActivity.class).setup();
        // The toast text reports that TaskWallActivity loaded three tasks.
        assertTrue(TestSupport.runUntil(() -> "list.size():3".equals(ShadowToast.getTextOfLatestToast()), 10000));

        Intent show = new Intent(app, ShowDialogServer.class).putExtra("point", "1.5").putExtra("killPackageName", "com.example.wall.reader");
        // create() then startCommand with flags 0 and start id 1 runs the service's onStartCommand
        // with the intent above.
        Robolectric.buildService(ShowDialogServer.class, show).create().startCommand(0, 1);
        // The reward dialog's text view has id 1000001, and its text includes the point passed as
        // an extra.
        TextView text = ShadowDialog.getLatestDialog().findViewById(1000001);
        assertEquals("任务完成，奖励1.5元", text.getText().toString());
    }

    @Test
    public void withdrawnTaskLeavesTheList() {
        OffwallView wall = loadedWall();
        // With the quota at 0 before the click, the server refuses the click count for task 102.
        WallRoutes.TASKS.get(102).quota.set(0);
        wall.onItemClick(positionOf(wall, 102));
        DownActivity down = Robolectric.buildActivity(DownActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        down.findViewById(5).performClick();
        // clickCount answers "任务已下架": the screen closes and the list drops the task
        assertTrue(TestSupport.runUntil(down::isFinishing, 10000));
        assertTrue(TestSupport.runUntil(() -> wall.tasks.size() == 2, 3000));
        assertEquals("该任务被抢完了~_~", ShadowToast.getTextOfLatestToast());
        // No APK for task 102's package was downloaded, since the refusal came before the
        // download.
        assertFalse(AppInstallHelper.getFile("com.example.wall.game", app).exists());
    }

    @Test
    public void finishErrorsReachTheTaskScreen() {
        List<Message> got = new ArrayList<>();
        Handler h = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got.add(Message.obtain(msg));
            }
        };
        // too short a run: the server refuses, the screen gets its message
        AppInstallHelper.addTotal(app, "0", "102", 10);
        PointService.sendPoint(app, 102, "0", h, "com.example.wall.game", 0, 0, 0, false);
        assertTrue(TestSupport.runUntil(() -> !got.isEmpty(), 10000));
        // The refusal reaches the handler with what == 500 and the server's message as obj.
        assertEquals(500, got.get(0).what);
        assertEquals("体验时间不足,请继续体验", got.get(0).obj);
        // a sign day that is no longer due (errorCode 1001): the task is marked expired
        WallRoutes.user(String.valueOf(user.id)).installed.put(103, System.currentTimeMillis() - 5L * 24 * 3600 * 1000);
        PointService.sendPoint(app, 103, "1", h, "com.example.wall.ledger", 0, 0, 0, false);
        assertTrue(TestSupport.runUntil(() -> got.size() == 2, 10000));
        assertEquals("签到任务已过期", got.get(1).obj);
        // After that reply the local install state of task 103 is "old".
        assertEquals("old", LbWallManager.getInstallFinishState(app, 103));
        assertNotNull(WallRoutes.user(String.valueOf(user.id)));
    }
}
