/*
 * Checks withdrawals: binding an Alipay or WeChat account from the mine tab, the amount screen,
 * the result screen and the record list, plus refusals for an unbound account and a short balance.
 * withdraw opens GetMoneyActivity with a type extra (1 for Alipay, 2 for WeChat), types the amount
 * in yuan, waits for the screen to finish and builds the TiXianActivity it started. Balances are
 * booked on the test server in points, 100 to a yuan, and each test compares the server user's
 * mayPoint after a withdrawal.
 */
package com.ba.torrotec;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.ba.torrotec.Activity.BindAlipayActivity;
import com.ba.torrotec.Activity.BindWxActivity;
import com.ba.torrotec.Activity.GetMoneyActivity;
import com.ba.torrotec.Activity.MainActivity;
import com.ba.torrotec.Activity.TiXianActivity;
import com.ba.torrotec.Activity.TiXianRecordListActivity;
import com.ba.torrotec.stub.State;
import com.ba.torrotec.util.UserPrefs;
import com.torrotec.view.WithdrawResponseDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.ba.torrotec.MineTabTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** T6: withdrawals from the mine tab, their failures, and the review flow. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest {

    /** Withdraws yuan to Alipay (type 1) or WeChat (2) on GetMoneyActivity and returns the result screen it opens. */
    private static TiXianActivity withdraw(int type, String yuan) {
        GetMoneyActivity money = Robolectric.buildActivity(GetMoneyActivity.class,
                new Intent().putExtra("type", type)).setup().get();
        ((EditText) money.findViewById(R.id.et_money)).setText(yuan);
        money.findViewById(R.id.tv_sure).performClick();
        // The screen finishes once the server has answered and the result screen has been started.
        assertTrue(TestSupport.runUntil(money::isFinishing, 5000));
        Intent result = shadowOf(money).getNextStartedActivity();
        return Robolectric.buildActivity(TiXianActivity.class, result).setup().get();
    }

    @Test
    public void alipayWithdrawalAfterBindingSucceedsAndIsRecorded() {
        Application app = RuntimeEnvironment.getApplication();
        State.User me = TestSupport.signIn(app, "money-ok", "提现人");
        // 1000 freely withdrawable points.
        TestSupport.server().state.book(me, "每日红包", 1000, false);
        // 500 more points from the app-task source, booked with the flag set to true; these are
        // the points that need review.
        TestSupport.server().state.book(me, "应用任务", 500, true);
        MainActivity main = MineTabTest.openMineTab();

        main.findViewById(R.id.tv_mine_tixian).performClick();
        // No account is bound yet, so choosing Alipay shows a tip dialog whose confirm button
        // leads to binding.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_alipay_tixian).performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        tip.findViewById(R.id.tv_tip_sure).performClick();
        Intent bind = shadowOf(main).getNextStartedActivity();
        assertEquals(BindAlipayActivity.class.getName(), bind.getComponent().getClassName());
        BindAlipayActivity binding = Robolectric.buildActivity(BindAlipayActivity.class, bind).setup().get();
        ((EditText) binding.findViewById(R.id.et_alipay_account)).setText("13800000000");
        ((EditText) binding.findViewById(R.id.et_alipay_name)).setText("张三");
        binding.findViewById(R.id.tv_bind_sure).performClick();
        assertTrue(TestSupport.runUntil(binding::isFinishing, 5000));
        // Binding stores the account on the server user.
        assertEquals("13800000000", me.alipayAccount);
        assertTrue("mine tab reloaded", TestSupport.runUntil(
                () -> new UserPrefs(app).getInt("alipayStatus") == 1, 5000));

        main.findViewById(R.id.tv_mine_tixian).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_alipay_tixian).performClick();
        // With an account bound, Alipay goes straight to the amount screen with type 1.
        Intent get = shadowOf(main).getNextStartedActivity();
        assertEquals(GetMoneyActivity.class.getName(), get.getComponent().getClassName());
        assertEquals(1, get.getIntExtra("type", 0));

        // above the free balance but within the task points that need review: the review dialog
        GetMoneyActivity review = Robolectric.buildActivity(GetMoneyActivity.class, get).setup().get();
        ((EditText) review.findViewById(R.id.et_money)).setText("12");
        // 12 yuan is 1200 points, more than the 1000 free points but no more than 1000 + 500, so
        // the review dialog opens.
        assertTrue(review.findViewById(R.id.tv_sure).isEnabled());
        review.findViewById(R.id.tv_sure).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof WithdrawResponseDialog);

        TiXianActivity result = withdraw(1, "6.5");
        // 6.5 yuan is 650 points, which leaves 1000 - 650 = 350.
        assertEquals("6.50", text(result, R.id.tv_money));
        assertEquals(350, me.mayPoint);

        TiXianRecordListActivity records = Robolectric.buildActivity(TiXianRecordListActivity.class).setup().get();
        ListView list = (ListView) records.findViewById(R.id.swipe_target);
        assertTrue(TestSupport.runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 5000));
        android.view.View row = list.getAdapter().getView(0, null, list);
        // The record row shows the Alipay icon, and its status is drawn in text_green.
        assertEquals(R.mipmap.tixian_alipay, shadowOf(((android.widget.ImageView) row.findViewById(R.id.iv_icon)).getDrawable()).getCreatedFromResId());
        assertEquals(app.getResources().getColor(R.color.text_green), ((android.widget.TextView) row.findViewById(R.id.tv_status)).getCurrentTextColor());
    }

    @Test
    public void refusedWithdrawalsShowTheirStatus() {
        Application app = RuntimeEnvironment.getApplication();
        State.User me = TestSupport.signIn(app, "money-refused", "没绑定");
        TestSupport.server().state.book(me, "每日红包", 300, false);
        // the prefs hold what the mine tab loaded; the server's balance has since dropped
        new UserPrefs(app).setMayPoint(1000);

        TiXianActivity unbound = withdraw(1, "5");
        // With no account bound, the result screen reports a failure and offers to change the
        // account.
        assertTrue(text(unbound, R.id.tv_tip).startsWith("提现失败"));
        assertEquals("去修改账号", text(unbound, R.id.tv_complete));
        unbound.findViewById(R.id.tv_complete).performClick();
        // That button starts the Alipay binding screen.
        assertEquals(BindAlipayActivity.class.getName(),
                shadowOf(unbound).getNextStartedActivity().getComponent().getClassName());

        // Binds the account directly on the server user, so the next refusal can only come from
        // the balance.
        me.alipayAccount = "13900000000";
        me.alipayName = "李四";
        TiXianActivity overBalance = withdraw(1, "5");
        // 5 yuan is 500 points, more than the 300 held, so the server answers that the balance is
        // too low and nothing is taken.
        assertEquals("提现失败\n\n余额不足", text(overBalance, R.id.tv_tip));
        assertEquals(300, me.mayPoint);
    }

    @Test
    public void wechatWithdrawalGoesThroughAfterTheFollowNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        State.User me = TestSupport.signIn(app, "money-wx", "关注人");
        TestSupport.server().state.book(me, "每日红包", 1000, false);
        MainActivity main = MineTabTest.openMineTab();
        main.findViewById(R.id.tv_mine_tixian).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_wx_tixian).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_tip_sure).performClick();
        Intent bind = shadowOf(main).getNextStartedActivity();
        assertEquals(BindWxActivity.class.getName(), bind.getComponent().getClassName());
        // The controller is kept so the test can drive the bind screen's lifecycle itself.
        ActivityController<BindWxActivity> binding = Robolectric.buildActivity(BindWxActivity.class, bind).setup();
        binding.get().findViewById(R.id.tv_into_wx).performClick();
        // Tapping the button starts an activity in the WeChat package.
        assertEquals("com.tencent.mm", shadowOf(binding.get()).getNextStartedActivity().getComponent().getPackageName());
        // WeChat comes to the front; its server tells the stand-in that the user (by unionId)
        // followed the official account; the user comes back
        binding.pause().stop();
        String follow = "http://" + System.getProperty("host.api.torrotec.example") + "/wechat/follow?unionId=union-money-wx";
        new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(follow).build()).execute().close();
        // Coming back restarts and resumes the bind screen, which closes once the follow is
        // recorded.
        binding.restart().resume();
        assertTrue("bind screen closed", TestSupport.runUntil(binding.get()::isFinishing, 5000));
        main.findViewById(R.id.tv_mine_tixian).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_wx_tixian).performClick();
        Intent get = shadowOf(main).getNextStartedActivity();
        assertEquals(GetMoneyActivity.class.getName(), get.getComponent().getClassName());
        // With WeChat now bound, the withdraw dialog goes straight to the amount screen with type
        // 2.
        assertEquals(2, get.getIntExtra("type", 0));

        TiXianActivity result = withdraw(2, "5");
        assertEquals("5.00", text(result, R.id.tv_money));
        // 5 yuan is 500 points, so 1000 - 500 = 500 remain.
        assertEquals(500, me.mayPoint);
    }
}
