/*
 * Robolectric tests of the launch screen against the local stub server. Most tests start it
 * through launch(), which checks the manifest's launcher intent and waits for the login panel. The
 * shared state is the stub's static latestVersionCode, which tearDown puts back after each test,
 * and a system property naming the API host, which one test swaps and then restores. Sign-in
 * results are checked on both sides: what UserPrefs stored and what the stub server's state holds
 * for that token.
 */
package com.ba.torrotec.Activity;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.GridView;

import com.ba.torrotec.R;
import com.ba.torrotec.TestSupport;
import com.ba.torrotec.stub.State;
import com.ba.torrotec.stub.SystemRoutes;
import com.ba.torrotec.util.UserPrefs;
import com.torrotec.view.UpdateDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** S2: the launcher (guide pages, system/init, WeChat sign-in, agreement) and T1: the tab host. */
@RunWith(RobolectricTestRunner.class)
public class WellcomeActivityTest {
    /**
     * The test application, fetched anew before each test.
     */
    private Application app;

    @Before
    public void setUp() {
        // Called for its effect and not its result: the stub server is in place before any
        // activity starts.
        TestSupport.server();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // latestVersionCode is static and one test raises it to 2; putting it back to 1 keeps
        // later tests from getting an update dialog.
        SystemRoutes.latestVersionCode = 1;
    }

    private WellcomeActivity launch() {
        // Uses the launcher intent and asserts its target, so the manifest's launcher entry is
        // checked as well.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(WellcomeActivity.class.getName(), launcher.getComponent().getClassName());
        WellcomeActivity activity = Robolectric.buildActivity(WellcomeActivity.class, launcher).setup().get();
        final View login = activity.findViewById(R.id.ll_Login);
        // Waits up to 5 s; every test that calls launch fails here if the panel never turns
        // visible.
        assertTrue("system/init answered: login shown",
                TestSupport.runUntil(() -> login.getVisibility() == View.VISIBLE, 5000));
        return activity;
    }

    @Test
    public void weChatSignInOpensTabHostWithFourTabs() {
        // Registers a package under that name on the shadow package manager, so the activity sees
        // the sign-in app as installed.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
        WellcomeActivity activity = launch();
        // viewPager is read straight off the activity; its guide adapter must have four pages.
        assertEquals(4, activity.viewPager.getAdapter().getCount());

        activity.findViewById(R.id.ll_wx_login).performClick();
        // peek leaves the intent queued, so the getNextStartedActivity below still returns it.
        assertTrue(TestSupport.runUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, 5000));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        UserPrefs prefs = new UserPrefs(app);
        // The token in prefs must belong to a user the stub server knows, and the openId and
        // ticket in prefs must match that user.
        State.User user = TestSupport.server().state.byToken(prefs.getToken());
        assertNotNull("token stored is the server's", user);
        assertEquals(prefs.getOpenId(), user.openId);
        assertEquals(user.ticket, prefs.getTicket());

        // Starts the tab host from the exact intent the launch screen sent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        GridView tabs = (GridView) main.findViewById(R.id.gv_main_bottom);
        assertEquals(4, tabs.getAdapter().getCount());
    }

    @Test
    public void anUnansweredVersionCheckStillShowsTheLogin() {
        String host = System.getProperty("host.api.torrotec.example");
        // Points the API host at an address that should not answer, so the version check gets no
        // reply; the finally puts the old value back so later tests reach the stub again.
        System.setProperty("host.api.torrotec.example", "127.0.0.1:1");
        try {
            // launch's own assertion is the whole test: the login panel must still appear.
            launch();
        } finally {
            System.setProperty("host.api.torrotec.example", host);
        }
    }

    @Test
    public void withoutWeChatLoginStaysWithToast() {
        // No sign-in app package is installed in this test.
        WellcomeActivity activity = launch();
        activity.findViewById(R.id.ll_wx_login).performClick();
        TestSupport.runFor(300);
        // The click must leave the latest toast text empty, start no activity and keep the screen
        // open.
        assertEquals("", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void newerServerVersionShowsUpdateDialog() {
        // Raised before the activity is built, so its version check sees a newer version; tearDown
        // restores it.
        SystemRoutes.latestVersionCode = 2;
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Built directly rather than through launch(), which would wait for the login panel; this
        // test waits for the dialog instead.
        WellcomeActivity activity = Robolectric.buildActivity(WellcomeActivity.class, launcher).setup().get();
        assertTrue(TestSupport.runUntil(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog, 5000));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // "update" downloads the package from the server and hands it to the installer
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_update).performClick();
        // The install intent is looked for on the application, not on the activity.
        assertTrue(TestSupport.runUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 5000));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file behind the data URI must be non-empty, so the download has written bytes.
        assertTrue(new java.io.File(install.getData().getPath()).length() > 0);
    }

    @Test
    public void agreementLinkOpensRulePage() {
        WellcomeActivity activity = launch();
        activity.findViewById(R.id.tv_xieyi).performClick();
        // Read right after the click with no wait, so the page must start at once.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
        // The shadow WebView records the last URL it loaded; here it must be the bundled rule page
        // asset.
        assertEquals("file:///android_asset/rule.html",
                shadowOf((android.webkit.WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
