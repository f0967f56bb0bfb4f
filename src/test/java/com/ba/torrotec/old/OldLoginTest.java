/*
 * Runs the older LoginActivity against the test server: once system/init has answered, the WeChat
 * button shows. Tapping it must lead to system/reg for an unknown openId or system/lgn for a known
 * one, then to MainActivity. Other tests cut the network after the screen is up, raise the
 * server's latest version to walk the update offer into UpdateService and DownloadManager, and
 * change torrotecPage. Every test that changes a shared server setting or system property puts it
 * back in a finally block, since those values outlive the test.
 */
package com.ba.torrotec.old;

import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.view.View;

import com.ba.torrotec.R;
import com.ba.torrotec.TestSupport;
import com.ba.torrotec.stub.State;
import com.ba.torrotec.stub.StubServer;
import com.ba.torrotec.stub.SystemRoutes;
import com.ba.torrotec.services.UpdateService;
import com.torrotec.view.UpdateDialog;
import com.ba.torrotec.ui.activity.DowloadAPPRedBagActivity;
import com.ba.torrotec.ui.activity.LoginActivity;
import com.ba.torrotec.util.ActivityHelper;
import com.ba.torrotec.ui.activity.MainActivity;
import com.umeng.commonsdk.stub.DeviceIds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** ui/activity/LoginActivity: system/init, WeChat sign-in, then system/lgn or system/reg, then the hub. */
@RunWith(RobolectricTestRunner.class)
public class OldLoginTest {
    private StubServer server;
    private String openId;

    @Before
    public void setUp() {
        server = TestSupport.server();
        android.content.Context app = RuntimeEnvironment.getApplication();
        // A fresh ANDROID_ID per test, taken from nanoTime, gives each test its own derived
        // openId, so users made by one test are not found by another.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "old-login-" + System.nanoTime());
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Registering a package named com.tencent.mm makes WeChat look installed to the app's
        // package checks.
        shadowOf(app.getPackageManager()).installPackage(wechat);
        // The test relies on this matching the openId the WeChat sign-in sends to the server,
        // which is what byOpenId looks up.
        openId = DeviceIds.derive(app, "WEIXIN:openid", 28);
    }

    /** Starts LoginActivity, waits for the WeChat button, taps it and returns the screen it opens. */
    private Intent signInWithWeChat() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View button = login.findViewById(R.id.linear_login);
        assertTrue("login button shown", TestSupport.runUntil(() -> button.getVisibility() == View.VISIBLE, 5000));
        OldSession.tapLater();
        button.performClick();
        AtomicReference<Intent> next = new AtomicReference<>();
        TestSupport.runUntil(() -> {
            // peek leaves the intent queued, so the caller's checks can still see it.
            next.set(shadowOf(login).peekNextStartedActivity());
            return next.get() != null;
        }, 5000);
        assertNotNull("a screen was opened", next.get());
        return next.get();
    }

    @Test
    public void newUserRegistersAndReachesTheHub() {
        int before = server.state.users.size();
        Intent next = signInWithWeChat();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        State.User user = server.state.byOpenId(openId);
        assertNotNull("system/reg created the user", user);
        // Exactly one user added: registration ran once.
        assertEquals(before + 1, server.state.users.size());
    }

    @Test
    public void knownUserLogsInWithoutRegistering() {
        // Registers the openId first so sign-in finds a known user.
        server.state.signIn(openId, "已注册", "");
        int before = server.state.users.size();
        Intent next = signInWithWeChat();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(before, server.state.users.size());
        // The nickname stays the one stored at registration, so the login path did not rewrite the
        // user.
        assertEquals("已注册", server.state.byOpenId(openId).nickname);
    }

    @Test
    public void aSignInTheServerNeverAnswersSaysSo() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View button = login.findViewById(R.id.linear_login);
        assertTrue(TestSupport.runUntil(() -> button.getVisibility() == View.VISIBLE, 5000));
        String host = System.getProperty("host.api.torrotec.example");
        // Changed only after the button is visible, so system/init has already succeeded and just
        // the sign-in request goes to an address it cannot reach. The test relies on the host
        // property being read per request.
        System.setProperty("host.api.torrotec.example", "127.0.0.1:1");
        try {
            OldSession.tapLater();
            button.performClick();
            assertTrue(TestSupport.runUntil(
                    () -> "网络不可用，请检查网络".equals(ShadowToast.getTextOfLatestToast()), 5000));
            // No screen opened: the failure stays on LoginActivity.
            assertNull(shadowOf(login).peekNextStartedActivity());
        } finally {
            System.setProperty("host.api.torrotec.example", host);
        }
    }

    @Test
    public void newerVersionIsDownloadedByUpdateService() {
        int latest = SystemRoutes.latestVersionCode;
        // One above the server's latest makes system/init offer an update; the original value is
        // restored in finally.
        SystemRoutes.latestVersionCode = latest + 1;
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            assertTrue(TestSupport.runUntil(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog, 5000));
            android.app.Dialog offer = ShadowDialog.getLatestDialog();
            offer.findViewById(R.id.btn_update).performClick();
            Intent update = shadowOf(login).getNextStartedService();
            assertEquals(UpdateService.class.getName(), update.getComponent().getClassName());
            assertTrue(update.getStringExtra("url").endsWith(".apk"));
            // Robolectric records the started service but does not run it, so it is created and
            // given one start command here; it must enqueue exactly one download.
            Robolectric.buildService(UpdateService.class, update).create().startCommand(0, 1);
            DownloadManager dm = (DownloadManager) login.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
            assertEquals(1, shadowOf(dm).getRequestCount());
            // the minimum version is still met: the offer is optional, declining it does not end the app
            offer.findViewById(R.id.btn_update_miss).performClick();
            assertFalse(login.isFinishing());
        } finally {
            SystemRoutes.latestVersionCode = latest;
        }
    }

    @Test
    public void torrotecPageSettingTurnsTheHubsThirdEntryToTheAppRedBags() {
        // Restored to 1 rather than to a saved value, so 1 is taken as the server's default.
        SystemRoutes.torrotecPage = 2;
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            ActivityHelper helper = new ActivityHelper(login);
            // Waits until system/init's torrotecPage value reaches the helper as the share article
            // mode.
            assertTrue(TestSupport.runUntil(() -> helper.getShareArticleMode() == 2, 5000));
            MainActivity hub = Robolectric.buildActivity(MainActivity.class).setup().get();
            OldSession.tapLater();
            hub._DownLoad_Application_Red_Bag(null);
            assertEquals(DowloadAPPRedBagActivity.class.getName(),
                    shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        } finally {
            SystemRoutes.torrotecPage = 1;
        }
    }
}
