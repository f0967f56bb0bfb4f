/*
 * Exercises the older wallet screens against the stub server. Each test first signs a user in
 * through OldSession and opens MainActivity, so the app has stored the same balance the server
 * holds before any wallet screen opens. The tests check the balance, banner link and invite gate
 * on withdrawal; the income list's paging of 20 rows then 25; and an exchange of 30 yuan from 60,
 * a refused larger exchange, and income rows that sum to what is left. Balances are in points, and
 * 100 points show as 1.00.
 */
package com.ba.torrotec.old;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ba.torrotec.R;
import com.ba.torrotec.TestSupport;
import com.ba.torrotec.stub.OldRoutes;
import com.ba.torrotec.stub.State;
import com.ba.torrotec.ui.activity.AlipayExchangeActivity;
import com.ba.torrotec.ui.activity.MainActivity;
import com.ba.torrotec.ui.activity.MyRedBagActivity;
import com.ba.torrotec.ui.activity.MyRedBagIncomeDetail;
import com.ba.torrotec.ui.activity.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older wallet: orderplus/order (withdraw gate), user/detail (income pages), orderplus/exchange. */
@RunWith(RobolectricTestRunner.class)
public class OldWalletTest {

    /** Signs the user in and lets the hub store balance and tiers, as the app does before the wallet. */
    private static State.User signedInThroughHub(String openId, int points) {
        Application app = RuntimeEnvironment.getApplication();
        State.User user = OldSession.signIn(app, openId, points);
        MainActivity hub = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView point = (TextView) hub.findViewById(R.id.tv_point);
        // Formats the balance as the hub shows it, for example 6000 points becomes "60.00";
        // Locale.US keeps a dot as the decimal mark whatever the default locale is.
        String shown = String.format(java.util.Locale.US, "%.2f", points / 100.0);
        // The hub loads over HTTP, so the test polls until the text matches; a match shows the hub
        // has received and stored the balance.
        assertTrue(TestSupport.runUntil(() -> shown.equals(point.getText().toString()), 5000));
        return user;
    }

    /**
     * Returns null when there is no dialog or the latest one is dismissed, so waiting loops can
     * keep polling it; otherwise it returns the text of the dialog's title view.
     */
    private static String dialogTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null
                : ((TextView) dialog.findViewById(R.id.tv_tip_title)).getText().toString();
    }

    @Test
    public void walletShowsBalanceAndGatesWithdrawalOnInvites() {
        State.User me = signedInThroughHub("wallet-user", 6000);
        MyRedBagActivity wallet = Robolectric.buildActivity(MyRedBagActivity.class).setup().get();
        assertEquals("60.00", ((TextView) wallet.findViewById(R.id.tv_point)).getText().toString());
        // The banner tap starts WebActivity at once, so the start is read without waiting.
        wallet.findViewById(R.id.ad_image).performClick();
        Intent banner = shadowOf(wallet).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), banner.getComponent().getClassName());
        assertTrue(banner.getStringExtra("url").endsWith("/old/banner"));

        // With this static value at 1 the server requires one invited friend before a withdrawal;
        // finally resets it to 0 for other tests.
        OldRoutes.orderInviteCount = 1;
        try {
            // Calls the screen's click handler directly, with a null view.
            wallet._Exchange_Money(null);
            assertTrue(TestSupport.runUntil(() -> "当前邀请人数：0".equals(dialogTitle()), 5000));
            // A refused withdrawal starts no screen.
            assertNull(shadowOf(wallet).getNextStartedActivity());
            // Dismissed so that dialogTitle stops seeing this dialog.
            ShadowDialog.getLatestDialog().dismiss();

            // a friend opens the hub's invite share (homeShake/data) and signs up
            TestSupport.friendSignsUpFrom(TestSupport.server().origin() + "/old/banner?inviteId=" + me.id, "wallet-friend", "好友");
            // The same call now passes the gate, because one friend has signed up through this
            // user's invite, and the exchange screen starts.
            wallet._Exchange_Money(null);
            assertTrue(TestSupport.runUntil(() -> shadowOf(wallet).peekNextStartedActivity() != null, 5000));
            assertEquals(AlipayExchangeActivity.class.getName(),
                    shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
        } finally {
            OldRoutes.orderInviteCount = 0;
        }
    }

    @Test
    public void incomeDetailLoadsTheNextPage() {
        State.User me = signedInThroughHub("income-user", 0);
        // Books 25 income rows worth 1 to 25 points, five more than one page holds.
        for (int i = 1; i <= 25; i++) TestSupport.server().state.book(me, "收入" + i, i, false);
        MyRedBagIncomeDetail detail = Robolectric.buildActivity(MyRedBagIncomeDetail.class).setup().get();
        ListView list = (ListView) detail.findViewById(R.id.swipe_target);
        // The first page loads 20 rows.
        assertTrue(TestSupport.runUntil(() -> list.getAdapter().getCount() == 20, 5000));
        // Asks for the next page directly; the remaining 5 rows are appended, giving 25.
        detail.onLoadMore();
        assertTrue(TestSupport.runUntil(() -> list.getAdapter().getCount() == 25, 5000));
    }

    @Test
    public void exchangeLowersTheBalanceAndRefusesMoreThanItHolds() {
        State.User me = signedInThroughHub("exchange-user", 6000);
        AlipayExchangeActivity exchange = Robolectric.buildActivity(AlipayExchangeActivity.class).setup().get();
        // The first tier's label comes from what the hub stored during sign-in.
        assertEquals("30元", ((TextView) exchange.findViewById(R.id.tv_ep1)).getText().toString());
        exchange.findViewById(R.id.tv_txts).performClick();
        // The started intent is built into a real WebActivity so that its web view's loaded URL
        // can be checked.
        WebActivity rules = Robolectric.buildActivity(WebActivity.class, shadowOf(exchange).getNextStartedActivity()).setup().get();
        assertTrue(shadowOf((android.webkit.WebView) rules.findViewById(R.id.web_view)).getLastLoadedUrl().endsWith("/api/orderplus/rule"));
        ((TextView) exchange.findViewById(R.id.edit1)).setText("user@example.com");
        ((TextView) exchange.findViewById(R.id.edit2)).setText("张三");
        exchange.findViewById(R.id.btn_exchange).performClick();
        // The success dialog's title begins with the 30 yuan amount taken.
        assertTrue(TestSupport.runUntil(() -> dialogTitle() != null && dialogTitle().startsWith("提现30元"), 5000));
        // 6000 - 3000 = 3000 points remain.
        assertEquals(3000, me.mayPoint);
        assertEquals("30.00元", ((TextView) exchange.findViewById(R.id.tv_point)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        // Selects a tier larger than the 3000 points now left.
        exchange.findViewById(R.id.frame_100).performClick();
        exchange.findViewById(R.id.btn_exchange).performClick();
        // The server refuses with its "insufficient balance" title.
        assertTrue(TestSupport.runUntil(() -> "余额不足".equals(dialogTitle()), 5000));
        // The refused request must leave the balance as it was.
        assertEquals(3000, me.mayPoint);

        // the income detail's rows add up to the balance
        MyRedBagIncomeDetail detail = Robolectric.buildActivity(MyRedBagIncomeDetail.class).setup().get();
        ListView list = (ListView) detail.findViewById(R.id.swipe_target);
        // There are two rows: the 6000 booked at sign-in and the exchange.
        assertTrue(TestSupport.runUntil(() -> list.getAdapter().getCount() == 2, 5000));
        int sum = 0;
        for (int i = 0; i < 2; i++) {
            sum += ((com.ba.torrotec.bean.UserIncomeResponse.DataBean.RecordListBean) list.getAdapter().getItem(i)).getPoint();
        }
        // The sum must equal 3000, so the exchange row carries -3000 against the 6000.
        assertEquals(me.mayPoint, sum);
    }
}
