/*
 * Drives the home tab, the invite page and the QR card end to end under Robolectric, against the
 * server that TestSupport runs. Each test signs users in, books balances into the server's State,
 * then clicks through the real activities and dialogs and checks both the screens and the
 * server-side users. The helpers build the tab host and wait for its data (home), answer the pay
 * dialog (pay), pick up the next started activity (started) and walk an ended round's share
 * (openShare). MineTabTest reuses home and pay. Replies arrive asynchronously, so every check
 * polls through TestSupport.runUntil with a 5000 ms limit instead of reading views at once.
 */
package com.ba.torrotec;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.ba.torrotec.Activity.MainActivity;
import com.ba.torrotec.Activity.MyCodeActivity;
import com.ba.torrotec.Activity.NewTaskActivity;
import com.ba.torrotec.Activity.RuleActivity;
import com.ba.torrotec.Activity.ShareActivity;
import com.ba.torrotec.Activity.WellcomeActivity;
import com.ba.torrotec.Activity.WxPayWebActivity;
import com.ba.torrotec.Activity.WxRedBagRecordActivity;
import com.ba.torrotec.stub.HomeRoutes;
import com.ba.torrotec.stub.State;
import com.ba.torrotec.util.FileUtils2;
import com.ba.torrotec.util.UserPrefs;
import com.torrotec.view.CoinPayDialog;
import com.torrotec.view.PayDialog;
import com.torrotec.view.WelcomeDialog;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** T2: the home tab (daily red bag), the invite page and the QR card. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    /**
     * Frames come 16 ms apart, as on a device. The danmu rows animate without end, and with each
     * frame due at once the looper would never go idle.
     */
    @Before
    public void framesTakeTime() {
        // Runs before every test in this class, so each test's looper sees frames at this pace.
        ShadowChoreographer.setPostFrameCallbackDelay(16);
    }

    /**
     * Reads the text of the view with this id in the activity's content; the cast fails if the id
     * belongs to a view that is not a TextView.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the tab host and waits for the home data: the user is not in the round yet. */
    static MainActivity home() {
        // setup() runs create, start, resume and visible, so the home request has already been
        // sent when the wait below begins.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both ll_shouqi and rl_guafen must be visible; runUntil returns false after 5000 ms and
        // the assert then fails with this message.
        assertTrue("home data shown", TestSupport.runUntil(
                () -> main.findViewById(R.id.ll_shouqi).getVisibility() == View.VISIBLE
                        && main.findViewById(R.id.rl_guafen).getVisibility() == View.VISIBLE, 5000));
        return main;
    }

    /** Taps the red bag and picks the pay option; answers the dialog it leads to. */
    static Dialog pay(MainActivity main, int option) {
        // For a user who is not in the round, the red bag button opens a PayDialog; the instanceof
        // check below fails for any other dialog.
        main.findViewById(R.id.main_sign_pay).performClick();
        Dialog payDialog = ShadowDialog.getLatestDialog();
        assertTrue(payDialog instanceof PayDialog);
        // option is the id of a row in PayDialog, such as R.id.ll_wx_pay or R.id.ll_coin_pay;
        // clicking it may open a further dialog or start an activity.
        payDialog.findViewById(option).performClick();
        // Lets the looper run 100 ms so a dialog opened by the option is showing before it is
        // read; when no new dialog appears, as with WeChat pay, the PayDialog itself is returned.
        TestSupport.runFor(100);
        return ShadowDialog.getLatestDialog();
    }

    private static Intent started(MainActivity main) {
        // A one-element array lets the lambda keep the intent it polled, because a lambda may only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each call consumes one start;
        // polling allows for starts that only happen after a network reply.
        assertTrue(TestSupport.runUntil(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null, 5000));
        return next[0];
    }

    /** Opens the user's luck share: the red bag view, then the amount screen. Returns the points. */
    private static int openShare(MainActivity main) {
        // The round has ended and this user's share is waiting when ll_tip is shown and ll_yili is
        // gone.
        assertTrue("share waiting", TestSupport.runUntil(
                () -> main.findViewById(R.id.ll_tip).getVisibility() == View.VISIBLE
                        && main.findViewById(R.id.ll_yili).getVisibility() == View.GONE, 5000));
        // The button that opened the PayDialog before the round ended now opens the red bag view.
        main.findViewById(R.id.main_sign_pay).performClick();
        assertTrue("red bag opened", TestSupport.runUntil(
                () -> main.findViewById(R.id.rl_wx_chat_container).getVisibility() == View.VISIBLE, 5000));
        main.findViewById(R.id.wx_iv_coin_open).performClick();
        Intent next = started(main);
        assertEquals(WxRedBagRecordActivity.class.getName(), next.getComponent().getClassName());
        // MoneyPoint is the share in points, where 100 points are one yuan; -1 means the extra was
        // missing.
        return next.getIntExtra("MoneyPoint", -1);
    }

    /**
     * Two users each pay 1.00 yuan from their balance, and when the round ends their shares add up
     * to the 2.00 yuan pot.
     */
    @Test
    public void payingOneYuanEntersTheRoundAndItsEndSharesThePot() {
        Application app = RuntimeEnvironment.getApplication();
        State.User me = TestSupport.signIn(app, "home-payer", "小红");
        MainActivity main = home();
        // Head count before this user joins, for the +1 check once the payment goes through.
        int peopleBefore = Integer.parseInt(text(main, R.id.tv_home_people));

        // WeChat pay opens the stand-in's pay page; the order stays unpaid
        assertTrue(pay(main, R.id.ll_wx_pay) instanceof PayDialog);
        Intent next = started(main);
        assertEquals(WxPayWebActivity.class.getName(), next.getComponent().getClassName());
        // Building the pay screen from the started intent makes it load the pay page into its
        // WebView, and the shadow records that URL.
        WxPayWebActivity web = Robolectric.buildActivity(WxPayWebActivity.class, next).setup().get();
        String url = shadowOf((WebView) web.findViewById(R.id.wb_wxpay)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(TestSupport.server().origin() + "/pay/wx?order="));

        // still out of the round: with no balance the confirm stays disabled
        Dialog coinPay = pay(main, R.id.ll_coin_pay);
        assertTrue(coinPay instanceof CoinPayDialog);
        // No points have been booked yet, so the coin pay confirm button stays disabled.
        assertFalse(coinPay.findViewById(R.id.tv_sure_pay).isEnabled());
        // Closing the dialog here keeps it from being the latest dialog when the next pay dialog
        // is opened.
        coinPay.findViewById(R.id.close_pay_coin).performClick();

        // with 1.00 yuan, paying takes 100 points and the user is in the round
        TestSupport.server().state.book(me, "每日红包", 100, false);
        // A fresh tab host loads the home data again, now with the new balance.
        main = home();
        coinPay = pay(main, R.id.ll_coin_pay);
        coinPay.findViewById(R.id.tv_sure_pay).performClick();
        // Final copy for the lambda, because main was reassigned above.
        MainActivity paid = main;
        assertTrue("in the round", TestSupport.runUntil(
                () -> paid.findViewById(R.id.ll_yili).getVisibility() == View.VISIBLE, 5000));
        // Paying takes all of the booked points: 100 - 100 = 0.
        assertEquals(0, me.mayPoint);
        assertEquals(peopleBefore + 1, Integer.parseInt(text(main, R.id.tv_home_people)));

        // a second user takes part
        State.User other = TestSupport.signIn(app, "home-payer-2", "小蓝");
        TestSupport.server().state.book(other, "每日红包", 100, false);
        MainActivity otherMain = home();
        pay(otherMain, R.id.ll_coin_pay).findViewById(R.id.tv_sure_pay).performClick();
        assertTrue(TestSupport.runUntil(() -> otherMain.findViewById(R.id.ll_yili).getVisibility() == View.VISIBLE, 5000));
        // Two users at 100 points each make a 2.00 yuan pot.
        assertEquals("2.00", text(otherMain, R.id.tv_home_total_money));

        // the round ends (at midnight; here the test ends it): each opens a share of the 2.00 pot
        HomeRoutes.endRound();
        // The second user is still signed in, so this share belongs to them.
        int otherShare = openShare(Robolectric.buildActivity(MainActivity.class).setup().get());
        // Signs the first user in again; the new MainActivity below picks up that session.
        TestSupport.signIn(app, "home-payer", "小红");
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        int myShare = openShare(again);
        // Together the shares make up the whole pot; for example 137 and 63 add up to 200 points.
        assertEquals(200, myShare + otherShare);
        // Opening the share credits it to the balance, which was 0 after paying, so the balance
        // equals the share.
        assertEquals(myShare, me.mayPoint);
        assertEquals(otherShare, other.mayPoint);
        ListView luck = (ListView) again.findViewById(R.id.lv_for_1);
        // At least two rows, because both takers appear in the ranking.
        assertTrue("luck ranking", TestSupport.runUntil(() -> luck.getAdapter().getCount() >= 2, 5000));
        // the marquee names the taker once: the name, then what the share was
        View row = ((ViewSwitcher) again.findViewById(R.id.marqueeTextView)).getCurrentView();
        assertTrue(TestSupport.runUntil(() -> ((TextView) row.findViewById(12)).length() > 0, 5000));
        String got = ((TextView) row.findViewById(13)).getText().toString();
        // The share is shown in yuan with two decimals; a text such as 领取了 1.37 元 matches.
        assertTrue(got, got.matches("领取了 \\d+\\.\\d\\d 元"));

        // the new-user pay step is done
        NewTaskActivity task = Robolectric.buildActivity(NewTaskActivity.class).setup().get();
        // tv_pg3 reads 1/1 once a red bag payment has gone through.
        assertTrue(TestSupport.runUntil(() -> "1/1".equals(text(task, R.id.tv_pg3)), 5000));

        again.findViewById(R.id.iv_home_share).performClick();
        next = shadowOf(again).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        // The home tab opens the share page with home_status 0; the invite test below opens it
        // with 1.
        assertEquals(0, next.getIntExtra("home_status", -1));
        // Lets the looper run before the next click, in line with the ButterKnife click note in
        // MineTabTest.
        TestSupport.runFor(50);
        again.findViewById(R.id.ll_into_rule).performClick();
        next = shadowOf(again).getNextStartedActivity();
        assertEquals(RuleActivity.class.getName(), next.getComponent().getClassName());
        // Building RuleActivity from the started intent checks that it starts without throwing.
        Robolectric.buildActivity(RuleActivity.class, next).setup();
    }

    @Test
    public void newUserSeesTheWelcomeOnceAndAReturningUserNever() {
        Application app = RuntimeEnvironment.getApplication();
        TestSupport.signIn(app, "home-newcomer", "小新");
        // The first tab host after a new user's sign-in shows the WelcomeDialog.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog welcome = ShadowDialog.getLatestDialog();
        assertTrue(welcome instanceof WelcomeDialog && welcome.isShowing());
        welcome.findViewById(R.id.tv_into_rule).performClick();
        // The rule link in the welcome dialog starts RuleActivity.
        assertEquals(RuleActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // the next launch goes from the launcher to the tab host without it
        WellcomeActivity launcher = Robolectric.buildActivity(WellcomeActivity.class).setup().get();
        Intent[] next = new Intent[1];
        // The launcher starts the tab host after setup rather than during it, so the start is
        // polled for.
        assertTrue(TestSupport.runUntil(() -> (next[0] = shadowOf(launcher).getNextStartedActivity()) != null, 5000));
        Robolectric.buildActivity(MainActivity.class, next[0]).setup();
        // The latest dialog is still the first welcome dialog, so no second one was shown.
        assertEquals(welcome, ShadowDialog.getLatestDialog());

        // the same WeChat user signing in again (e.g. on another phone) is a returning user
        TestSupport.signIn(app, "home-newcomer", "小新");
        Robolectric.buildActivity(MainActivity.class).setup();
        // Signing in again with the same id still brings no new welcome dialog.
        assertEquals(welcome, ShadowDialog.getLatestDialog());
    }

    /**
     * Native graphics make the QR card draw real pixels into the PNG that is decoded below.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void invitePageShowsInviteesAndQrCard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        State.User me = TestSupport.signIn(app, "home-inviter", "阿明");
        // two friends open the invite link and sign up
        String link = HomeRoutes.inviteLink(TestSupport.server(), me);
        State.User done = TestSupport.friendSignsUpFrom(link, "home-invitee-1", "小李");
        TestSupport.friendSignsUpFrom(link, "home-invitee-2", "小王");
        // RED_BAGS is changed under its own lock and the new red bag goes to the front; here it is
        // 50 points for the first invitee.
        synchronized (HomeRoutes.RED_BAGS) {
            HomeRoutes.RED_BAGS.addFirst(new HomeRoutes.RedBag(done.id, LocalDate.now(), 50));
        }

        Intent intent = new Intent(app, ShareActivity.class).putExtra("home_status", 1);
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        // Two friends signed up, so invite_num reads 2.
        assertTrue("invite info shown", TestSupport.runUntil(() -> "2".equals(text(share, R.id.invite_num)), 5000));
        assertEquals("0.00", text(share, R.id.tv_invite_money));
        GridView grid = (GridView) share.findViewById(R.id.gv_users_invite);
        // The grid always has six cells in this case: item 1 is the first invitee, and item 3 is
        // an empty cell whose userId is -1.
        assertEquals(6, grid.getAdapter().getCount());
        assertEquals(done.id, ((com.ba.torrotec.bean.UserInviteInfo) grid.getAdapter().getItem(1)).getUserId());
        assertEquals(-1, ((com.ba.torrotec.bean.UserInviteInfo) grid.getAdapter().getItem(3)).getUserId());

        // the invite share offers "my code", which shows the QR card of the invite link
        new UserPrefs(app).setQrCodeUrl(HomeRoutes.inviteLink(TestSupport.server(), me));
        share.findViewById(R.id.share_invite).performClick();
        // Tapping share_invite opens the ShareDialog, whose ll_my_code row starts MyCodeActivity.
        assertTrue("share dialog", TestSupport.runUntil(() -> ShadowDialog.getLatestDialog() instanceof com.torrotec.view.ShareDialog, 5000));
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_my_code).performClick();
        Intent next = shadowOf(share).getNextStartedActivity();
        assertEquals(MyCodeActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(MyCodeActivity.class, next).setup();
        // MyCodeActivity saves the card as myCode_only followed by the user id and .png in the
        // image cache path.
        File qr = new File(FileUtils2.getImageCachePath(), "myCode_only" + new UserPrefs(app).getUserId() + ".png");
        // ImageIO.read returns null when the file holds no readable image, which the assert below
        // reports.
        java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(qr);
        assertNotNull("QR card saved", image);
        // Reads every pixel as an ARGB int, row by row.
        int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
        // The card colours its modules by quadrant (one is light yellow) and has no quiet zone:
        // every coloured pixel is a module.
        for (int i = 0; i < pixels.length; i++) {
            // Pure white stays white and every other pixel turns black, so even the light yellow
            // quadrant reads as dark modules.
            pixels[i] = pixels[i] == 0xffffffff ? 0xffffffff : 0xff000000;
        }
        java.util.Map<com.google.zxing.DecodeHintType, Object> pure = new java.util.EnumMap<>(com.google.zxing.DecodeHintType.class);
        // PURE_BARCODE tells ZXing that the image holds only the code, unrotated, which lets it
        // decode without a quiet zone.
        pure.put(com.google.zxing.DecodeHintType.PURE_BARCODE, Boolean.TRUE);
        // HybridBinarizer thresholds the luminance; decode throws if it finds no QR code, which
        // fails the test.
        String decoded = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels))), pure).getText();
        assertEquals(HomeRoutes.inviteLink(TestSupport.server(), me), decoded);
    }

    @Test
    public void refusedAnswerIsShownAndChangesNothing() {
        Application app = RuntimeEnvironment.getApplication();
        TestSupport.signIn(app, "home-refused", "小张");
        // The server does not accept this token, so the invite request comes back refused.
        new UserPrefs(app).setToken("not-a-token");
        Intent intent = new Intent(app, ShareActivity.class).putExtra("home_status", 0);
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        // The refusal text from the server, asking the user to sign in again, is shown as a toast.
        assertTrue("refusal shown", TestSupport.runUntil(() -> "请重新登录".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The invite count keeps its starting value of 0.
        assertEquals("0", text(share, R.id.invite_num));
    }
}
