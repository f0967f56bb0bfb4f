/*
 * Tests the friend red bag screen and the invite page against the stub server. setUp signs in a
 * new user, has one friend sign up through that user's invite link, puts the user's ticket cookie
 * into the app's shared HTTP client for the older endpoints, and installs a package whose activity
 * takes plain-text shares. The tests then check the list, grabbing and sharing a friend's bag
 * once, buying slots with points, a bought slot's QR share credited on return from the sharing
 * app, the usage-access prompt when that access is missing, and the invite count. Dialogs are
 * awaited by type, and after each one the device clock is stepped forward a second before the next
 * tap.
 */
package com.ba.torrotec.ui.activity;

import android.app.Activity;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;


import com.ba.torrotec.R;
import com.ba.torrotec.TestSupport;
import com.ba.torrotec.old.OldSession;
import com.ba.torrotec.api.ApiConfig;
import com.ba.torrotec.stub.State;
import com.ba.torrotec.stub.StubServer;
import com.ba.torrotec.ui.view.MessageDialog;
import com.ba.torrotec.ui.view.ShakeResultDialog;
import com.ba.torrotec.ui.view.UnlockConfirmDialog;
import com.common.net.http.HttpClientHolder;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.time.Duration;
import java.util.Collections;
import java.util.UUID;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** H2: friend red bags (list, grab-share-pick, unlock) and the invite page. */
@RunWith(RobolectricTestRunner.class)
public class FriendRedBagTest {
    /**
     * All four fields are rebuilt by setUp before each test.
     */
    private Application app;
    private StubServer server;
    private State.User me;
    private State.User friend;

    @Before
    public void setUp() {
        // The red bag pulses and the spinners repeat forever: frames are drawn only on demand.
        ShadowChoreographer.setPaused(true);
        // ClickGuard remembers the last click of an earlier test, on an earlier clock.
        OldSession.tapLater();
        app = RuntimeEnvironment.getApplication();
        server = TestSupport.server();
        // A random suffix keeps both users unique on the shared server across tests.
        String id = UUID.randomUUID().toString();
        me = TestSupport.signIn(app, "me-" + id, "小红");
        // The friend signs up through the user's invite link, so each list that follows holds
        // exactly one friend.
        friend = TestSupport.friendSignsUpFrom(com.ba.torrotec.stub.HomeRoutes.inviteLink(server, me), "friend-" + id, "好友甲");
        // The older screens are signed in by the session cookie that system/lgn sets.
        HttpUrl url = HttpUrl.get(ApiConfig.buildUrl(""));
        // The cookie is set on the API base URL with Path=/, so it is sent on every API path the
        // older screens call.
        HttpClientHolder.getClient().cookieJar().saveFromResponse(url,
                Collections.singletonList(Cookie.parse(url, "ticket=" + me.ticket + "; Path=/")));
        // WeChat is installed and takes shares.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Installs the com.tencent.mm package, which the share flow checks for.
        shadowOf(app.getPackageManager()).installPackage(wechat);
        ComponentName share = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        // Adds a share activity to that package; with the filter below, an ACTION_SEND text/plain
        // intent resolves to it.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(share);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        try {
            // The checked exception cannot occur for this fixed type; it is wrapped only to
            // satisfy the compiler.
            filter.addDataType("text/plain");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new IllegalStateException(e);
        }
        // Activities reached by implicit startActivity must declare CATEGORY_DEFAULT.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(share, filter);
    }

    /**
     * Opens the screen and waits until all three slots have been added, which shows the list has
     * loaded.
     */
    private FriendShareRedBagActivity3 openFriendBags() {
        FriendShareRedBagActivity3 a = Robolectric.buildActivity(FriendShareRedBagActivity3.class).create().start().resume().get();
        assertTrue(TestSupport.runUntil(() -> ((ViewGroup) a.findViewById(R.id.hll_container)).getChildCount() == 3, 5000));
        return a;
    }

    /**
     * Waits until the latest dialog has the given type and is showing, then moves the device clock
     * on one second, beyond the 500 ms tap guard, before returning it.
     */
    private static Dialog waitForDialog(Class<?> type) {
        assertTrue(TestSupport.runUntil(() -> type.isInstance(ShadowDialog.getLatestDialog())
                && ShadowDialog.getLatestDialog().isShowing(), 5000));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void listShowsTheInvitedFriendsBagAndTheLockedSlots() {
        FriendShareRedBagActivity3 a = openFriendBags();
        ViewGroup bubbles = (ViewGroup) a.findViewById(R.id.rl_redbag_continer);
        assertEquals(View.VISIBLE, bubbles.getVisibility());
        // One bubble, for the one friend who signed up in setUp.
        assertEquals(1, bubbles.getChildCount());
        assertEquals("好友甲", ((TextView) bubbles.getChildAt(0).findViewById(R.id.tv_grade_name)).getText().toString());
        View slot = ((ViewGroup) a.findViewById(R.id.hll_container)).getChildAt(0);
        // The first slot starts locked, and its bag is worth ￥1.00.
        assertEquals(View.VISIBLE, slot.findViewById(R.id.rl_lock).getVisibility());
        assertEquals("￥1.00", ((TextView) slot.findViewById(R.id.red_bag_money)).getText().toString());
    }

    @Test
    public void grabSharePickCreditsTheBagOnce() {
        FriendShareRedBagActivity3 a = openFriendBags();
        // Moves the clock on so the first tap is not dropped.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        View bubble = ((ViewGroup) a.findViewById(R.id.rl_redbag_continer)).getChildAt(0);
        bubble.performClick();
        Dialog shake = waitForDialog(ShakeResultDialog.class);
        // Confirming shares the bag through the installed share activity.
        shake.findViewById(R.id.tv_dialog_confirm).performClick();
        Dialog result = waitForDialog(MessageDialog.class);
        assertEquals("分享成功，获得红包", ((TextView) result.findViewById(R.id.tv_dialog_title)).getText().toString());
        // The picked bag credits 10 points.
        assertEquals(10, me.mayPoint);
        // The picked bubble is disabled, so it cannot be tapped again.
        assertFalse(bubble.isEnabled());
        // A late second share callback does not pick the same bag again.
        a.onResult(SHARE_MEDIA.WEIXIN_CIRCLE);
        TestSupport.runFor(300);
        assertEquals(10, me.mayPoint);
    }

    @Test
    public void buyUnlocksASlotWithPointsAndRefusesWithoutThem() {
        // 150 points are enough for one unlock but not two.
        TestSupport.server().state.book(me, "每日红包", 150, false);
        FriendShareRedBagActivity3 a = openFriendBags();
        ViewGroup slots = (ViewGroup) a.findViewById(R.id.hll_container);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        slots.getChildAt(0).findViewById(R.id.rl_lock).performClick();
        waitForDialog(UnlockConfirmDialog.class).findViewById(R.id.tv_dialog_confirm).performClick();
        waitForDialog(MessageDialog.class);
        // 150 - 100 = 50, so unlocking the first slot costs 100 points.
        assertEquals(50, me.mayPoint);
        assertEquals(View.GONE, slots.getChildAt(0).findViewById(R.id.rl_lock).getVisibility());

        // The third slot costs more than the 50 points left.
        slots.getChildAt(2).findViewById(R.id.rl_lock).performClick();
        waitForDialog(UnlockConfirmDialog.class).findViewById(R.id.tv_dialog_confirm).performClick();
        // The refusal comes as an "insufficient balance, cannot unlock" toast, not a dialog.
        assertTrue(TestSupport.runUntil(() -> "余额不足，无法解锁".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(50, me.mayPoint);
        assertEquals(View.VISIBLE, slots.getChildAt(2).findViewById(R.id.rl_lock).getVisibility());
    }

    /** Buys the first slot, grabs its bag and confirms the share; returns the grab dialog. */
    private Dialog grabABoughtSlotsBag(FriendShareRedBagActivity3 a) {
        // Books exactly the 100 points the first slot costs.
        TestSupport.server().state.book(me, "每日红包", 100, false);
        View slot = ((ViewGroup) a.findViewById(R.id.hll_container)).getChildAt(0);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        slot.findViewById(R.id.rl_lock).performClick();
        waitForDialog(UnlockConfirmDialog.class).findViewById(R.id.tv_dialog_confirm).performClick();
        // Closes the unlock result so the bag under the slot can be tapped.
        waitForDialog(MessageDialog.class).findViewById(R.id.tv_dialog_confirm).performClick();
        slot.findViewById(R.id.rl_redbag_bg).performClick();
        Dialog shake = waitForDialog(ShakeResultDialog.class);
        shake.findViewById(R.id.tv_dialog_confirm).performClick();
        return shake;
    }

    /**
     * 360 x 640 dp at xhdpi (2x) gives the 720 x 1280 pixel screen.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aBoughtSlotsQrShareIsCreditedWhenTheUserComesBackFromWeChat() {
        // A 720 x 1280 phone (room for the poster's drawing cache) with storage and usage access.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        UsageStatsManager usage = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        // The entry spans timestamp 0 to Long.MAX_VALUE, so any time window the app queries covers
        // it.
        shadowOf(usage).addUsageStats(UsageStatsManager.INTERVAL_BEST, ShadowUsageStatsManager.UsageStatsBuilder
                .newBuilder().setPackageName(app.getPackageName()).setFirstTimeStamp(0).setLastTimeStamp(Long.MAX_VALUE).build());
        FriendShareRedBagActivity3 a = openFriendBags();
        grabABoughtSlotsBag(a);
        // Drawing and saving the poster come before the share starts, so this wait allows 10 s.
        assertTrue("WeChat opened", TestSupport.runUntil(() -> shadowOf(a).peekNextStartedActivityForResult() != null, 10000));
        Intent share = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("com.tencent.mm", share.getComponent().getPackageName());
        // The balance is read here, and only a rise is checked, because the bag's amount is set by
        // the server.
        int before = me.mayPoint;
        // WeChat comes to the front, then the user comes back.
        shadowOf(usage).addEvent("com.tencent.mm", System.currentTimeMillis(), UsageEvents.Event.MOVE_TO_FOREGROUND);
        // Five seconds pass before the user returns.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        // The result code is CANCELED, yet the bag is still credited below.
        shadowOf(a).receiveResult(share, Activity.RESULT_CANCELED, null);
        Dialog result = waitForDialog(MessageDialog.class);
        assertEquals("分享成功，获得红包", ((TextView) result.findViewById(R.id.tv_dialog_title)).getText().toString());
        assertTrue(me.mayPoint > before);
    }

    @Test
    public void aBoughtSlotsQrShareAsksForUsageAccessFirst() {
        FriendShareRedBagActivity3 a = openFriendBags();
        Dialog shake = grabABoughtSlotsBag(a);
        // No usage access on this device: the settings and the help overlay open, the dialog stays.
        java.util.List<String> started = new java.util.ArrayList<>();
        // The help overlay is the only start with an explicit component; the settings intent
        // carries an action only.
        Intent help = null;
        for (Intent i = shadowOf(a).getNextStartedActivity(); i != null; i = shadowOf(a).getNextStartedActivity()) {
            started.add(String.valueOf(i));
            if (i.getComponent() != null) help = i;
        }
        // Exactly two starts: the usage-access settings and the help overlay; the message lists
        // them if the count differs.
        assertEquals(started.toString(), 2, started.size());
        assertTrue(started.toString().contains(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS));
        assertEquals(ActOpenUsageStatsHelp.class.getName(), help.getComponent().getClassName());
        // The grab dialog stays open so the share can continue once access is granted.
        assertTrue(shake.isShowing());
        ActOpenUsageStatsHelp overlay = Robolectric.buildActivity(ActOpenUsageStatsHelp.class, help).create().get();
        // The overlay must stay open after create rather than finish at once.
        assertFalse(overlay.isFinishing());
    }

    @Test
    public void invitePageShowsTheInvitedFriends() {
        InviteFriendActivity a = Robolectric.buildActivity(InviteFriendActivity.class).create().start().resume().get();
        // The count is "1", for the friend who signed up in setUp.
        assertTrue(TestSupport.runUntil(() -> "1".equals(((TextView) a.findViewById(R.id.tv_invite_num)).getText().toString()), 5000));
        assertEquals(1, ((ListView) a.findViewById(R.id.list_invite)).getAdapter().getCount());
        // With a friend listed, the empty-list view is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.ll_no_friend).getVisibility());
    }
}
