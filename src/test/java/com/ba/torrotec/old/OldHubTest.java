/*
 * Signs an old-style user in with a balance of 1234, opens the older MainActivity and waits for
 * homeShake/data to fill in the balance. It then calls each entry handler directly and checks
 * which screen it starts. It ends on the back key: the exit dialog, its banner link to
 * WebActivity, and a second back that finishes the hub. Started intents are taken in order from
 * the hub's queue, so each check sees only the screen its own tap opened.
 */
package com.ba.torrotec.old;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.ba.torrotec.R;
import com.ba.torrotec.TestSupport;
import com.ba.torrotec.stub.OldRoutes;
import com.ba.torrotec.ui.activity.DowloadAPPRedBagActivity;
import com.ba.torrotec.ui.activity.FriendShareRedBagActivity3;
import com.ba.torrotec.ui.activity.InviteFriendActivity;
import com.ba.torrotec.ui.activity.MainActivity;
import com.ba.torrotec.ui.activity.MyRedBagActivity;
import com.ba.torrotec.ui.activity.WebActivity;
import com.ba.torrotec.ui.activity.NinePointNineActivity;
import com.ba.torrotec.ui.activity.ShakeActivity;
import com.ba.torrotec.util.ActivityHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older hub ui/activity/MainActivity: homeShake/data, its entries and the exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class OldHubTest {

    @Test
    public void hubShowsBalanceOpensEveryEntryAndConfirmsExit() {
        OldSession.signIn(RuntimeEnvironment.getApplication(), "hub-user", 1234);
        MainActivity hub = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView point = (TextView) hub.findViewById(R.id.tv_point);
        // The balance is shown in hundredths: 1234 from the sign-in appears as 12.34.
        assertTrue(TestSupport.runUntil(() -> "12.34".equals(point.getText().toString()), 5000));
        // homeShake/data's tiers and flags are kept for the other screens
        ActivityHelper helper = new ActivityHelper(hub);
        assertEquals(3000, helper.getMinExchangePoint());
        assertEquals(1234, helper.getPoint());

        // Each handler is passed null as its view, which works only while the entry handlers
        // ignore that argument.
        assertOpens(hub, ShakeActivity.class, hub::_TorroTec_RedBag);
        assertOpens(hub, NinePointNineActivity.class, hub::youhuiClick);
        assertOpens(hub, FriendShareRedBagActivity3.class, hub::_Friend_Red_Bag);
        // without system/init's torrotecPage 1 the third entry is the app red bags
        assertOpens(hub, DowloadAPPRedBagActivity.class, hub::_DownLoad_Application_Red_Bag);
        assertOpens(hub, MyRedBagActivity.class, hub::_My_Money_Bag);
        assertOpens(hub, InviteFriendActivity.class, hub::_invite_Friend);

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // True means the hub consumed the first back; it shows the exit dialog rather than
        // leaving.
        assertTrue(hub.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue("exit dialog shown", exit.isShowing());
        exit.findViewById(R.id.iv_exit_banner).performClick();
        Intent banner = shadowOf(hub).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), banner.getComponent().getClassName());
        assertTrue(banner.getStringExtra("url").endsWith("/old/banner"));
        // Back pressed on the dialog is the second back, within the 2 s window, so the hub must
        // now be finishing.
        exit.onBackPressed();
        assertTrue("second back within 2 s leaves", hub.isFinishing());
    }

    private static void assertOpens(Activity hub, Class<?> screen, Consumer<android.view.View> entry) {
        OldSession.tapLater();
        entry.accept(null);
        // getNextStartedActivity removes the intent it returns, so the next entry's check is not
        // fooled by an earlier start.
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        if (screen == ShakeActivity.class) {
            // The shake screen must be told the daily count set in OldRoutes; -1 would mean no
            // extra was passed.
            assertEquals(OldRoutes.dailyShakes, next.getIntExtra("redbag_count", -1));
        }
    }
}
