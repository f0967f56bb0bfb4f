/*
 * Tests the app red bag task grid and the sign list, both served by the stub server's EricWall
 * routes. setUp pauses frame drawing, gives the device an Android id and a phone's build fields,
 * signs in a new user with 2900 points, and waits for the hub to record that the walls are set up.
 * The first test opens a task, downloads its app, installs the package, keeps a host process
 * running under the package name, and idles until the server pays 150 task points. It then checks
 * the 30.50 total in the hub, wallet and income list, and exchanges 30 yuan, leaving 0.50. The
 * second test marks an app installed yesterday and expects exactly one row due for signing.
 */
package com.ba.torrotec.ui.activity;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;


import com.ba.torrotec.Activity.wall.AlertSignDialogActivity;
import com.ba.torrotec.Activity.wall.OwnInstallDetailActivity;
import com.ba.torrotec.R;
import com.ba.torrotec.TestSupport;
import com.ba.torrotec.bean.UserIncomeResponse;
import com.ba.torrotec.stub.EricWallRoutes;
import com.ba.torrotec.stub.State;
import com.ba.torrotec.util.ActivityHelper;
import com.ba.torrotec.old.OldSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** H5: the app red bag page (EricWall task grid) and the sign page (EricWall sign list). */
@RunWith(RobolectricTestRunner.class)
public class AppRedBagTest {
    /**
     * A new user is created for each test with a random openId, so state left on the shared server
     * by other tests never counts here.
     */
    private State.User me;
    /**
     * The host process that stands for the task's running app; tearDown kills it.
     */
    private Process taskApp;

    @Before
    public void setUp() {
        // The red bag pulses and the spinners repeat forever: frames are drawn only on demand.
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        // A phone with an Android id: the walls are closed on emulators and devices without one.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f1c2a9e7d3b4c60");
        // These build fields of a physical phone replace Robolectric's defaults so the device,
        // with the Android id above, is not treated as an emulator.
        ShadowBuild.setFingerprint("Xiaomi/cepheus/cepheus:10/QKQ1.190825.002/V12.0.5.0:user/release-keys");
        ShadowBuild.setHardware("qcom");
        ShadowBuild.setProduct("cepheus");
        ShadowBuild.setDevice("cepheus");
        ShadowBuild.setBrand("Xiaomi");
        ShadowBuild.setModel("MI 9");
        // A new user signs in and opens the hub, which sets the walls up from homeShake/data.
        me = OldSession.signIn(app, "wall-" + UUID.randomUUID(), 2900);
        // The hub is only started, not kept; its load is what sets the walls up.
        Robolectric.buildActivity(MainActivity.class).setup();
        ActivityHelper helper = new ActivityHelper(app);
        // wallinit is the preference the app sets once the walls are initialised; the wall screens
        // below depend on it.
        assertTrue(TestSupport.runUntil(() -> helper.getBoolean("wallinit", false), 5000));
    }

    @After
    public void tearDown() {
        // Forcibly killed, so the 120 s sleep does not outlive the test even when it fails.
        if (taskApp != null) taskApp.destroyForcibly();
    }

    @Test
    public void appRedBagTaskCountsInTheHubWalletAndExchange() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DowloadAPPRedBagActivity a = Robolectric.buildActivity(DowloadAPPRedBagActivity.class).create().start().resume().get();
        GridView grid = (GridView) a.findViewById(R.id.sc_wall);
        // The server offers three tasks.
        assertTrue(TestSupport.runUntil(() -> grid.getAdapter().getCount() == 3, 5000));
        // Taps the first grid item directly, with no item view.
        grid.performItemClick(null, 0, 0);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(OwnInstallDetailActivity.class.getName(), open.getComponent().getClassName());

        // the task's app is downloaded, installed and used for 30 s: the task pays task points
        OwnInstallDetailActivity detail = Robolectric.buildActivity(OwnInstallDetailActivity.class, open).setup().get();
        View download = detail.findViewById(R.id.tv_download);
        assertTrue(download.isEnabled());
        download.performClick();
        // The download takes longer than an HTTP answer, so this wait allows up to 10 s.
        assertTrue("download", TestSupport.runUntil(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = "com.example.ericwall.reader";
        // Installs the package and broadcasts PACKAGE_ADDED, as the system does after an install.
        shadowOf(app.getPackageManager()).installPackage(pkg);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.ericwall.reader")));
        // exec -a runs sleep with the package name as its process name, so a process of that name
        // is running on the host; 120 s outlasts the 30 s of use being checked.
        taskApp = new ProcessBuilder("bash", "-c", "exec -a com.example.ericwall.reader sleep 120").start();
        // Up to 40 rounds, each advancing the looper 1 s and giving background threads 30 ms of
        // real time; the loop stops as soon as any task points arrive, and 40 s of looper time
        // covers the 30 s of use.
        for (int i = 0; i < 40 && me.taskPoint == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            TestSupport.runFor(30);
        }
        // 150 points, that is 1.50.
        assertEquals(150, me.taskPoint);

        // this generation has no review: the hub, the wallet and its rows count the task's 1.50
        String shown = "30.50";
        MainActivity hub = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView hubPoint = (TextView) hub.findViewById(R.id.tv_point);
        assertTrue(TestSupport.runUntil(() -> shown.equals(hubPoint.getText().toString()), 5000));
        MyRedBagActivity wallet = Robolectric.buildActivity(MyRedBagActivity.class).setup().get();
        assertEquals(shown, ((TextView) wallet.findViewById(R.id.tv_point)).getText().toString());
        MyRedBagIncomeDetail income = Robolectric.buildActivity(MyRedBagIncomeDetail.class).setup().get();
        ListView rows = (ListView) income.findViewById(R.id.swipe_target);
        // Two rows: the task's pay and the 2900 booked at sign-in.
        assertTrue(TestSupport.runUntil(() -> rows.getAdapter().getCount() == 2, 5000));
        // The task's 150 comes first in the list.
        assertEquals(150, ((UserIncomeResponse.DataBean.RecordListBean) rows.getAdapter().getItem(0)).getPoint());

        // and 30 yuan can be exchanged from the 29 red bag yuan and the task's pay
        AlipayExchangeActivity exchange = Robolectric.buildActivity(AlipayExchangeActivity.class).setup().get();
        ((TextView) exchange.findViewById(R.id.edit1)).setText("user@example.com");
        ((TextView) exchange.findViewById(R.id.edit2)).setText("张三");
        View submit = exchange.findViewById(R.id.btn_exchange);
        // Enabled because 3050 points cover the 3000 needed.
        assertTrue(submit.isEnabled());
        submit.performClick();
        assertTrue(TestSupport.runUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && ((TextView) d.findViewById(R.id.tv_tip_title)).getText().toString().startsWith("提现30元");
        }, 5000));
        // 3050 - 3000 = 50 points, shown as 0.50.
        assertEquals("0.50元", ((TextView) exchange.findViewById(R.id.tv_point)).getText().toString());
    }

    @Test
    public void signPageListsTheAppsDueForSigning() {
        // Marks the wall app with id 2 as installed yesterday, which makes it due for signing
        // today.
        EricWallRoutes.user(me.id).installed.put(2, LocalDate.now().minusDays(1));
        SignTaskActivity a = Robolectric.buildActivity(SignTaskActivity.class).create().start().resume().get();
        ListView list = (ListView) a.findViewById(R.id.lv_sign_wall);
        // Only that one app is listed.
        assertTrue(TestSupport.runUntil(() -> list.getAdapter().getCount() == 1, 5000));
        TextView day = (TextView) a.findViewById(R.id.tv_day);
        assertEquals(View.VISIBLE, day.getVisibility());
        assertTrue(day.getText().toString().contains("合计送"));
        list.performItemClick(null, 0, 0);
        // Tapping the row opens the sign dialog screen.
        assertEquals(AlertSignDialogActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
