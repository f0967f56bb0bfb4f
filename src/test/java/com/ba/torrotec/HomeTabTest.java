package com.ba.torrotec;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ba.torrotec.Activity.MainActivity;
import com.ba.torrotec.Activity.MyCodeActivity;
import com.ba.torrotec.Activity.RuleActivity;
import com.ba.torrotec.Activity.ShareActivity;
import com.ba.torrotec.Activity.WxRedBagRecordActivity;
import com.ba.torrotec.bean.HomeListBean;
import com.ba.torrotec.stub.HomeRoutes;
import com.ba.torrotec.stub.State;
import com.ba.torrotec.util.FileUtils2;
import com.ba.torrotec.util.UserPrefs;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** T2: the home tab (daily red bag), the invite page and the QR card. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void homeTabTakesTodaysRedBag() {
        Application app = RuntimeEnvironment.getApplication();
        State.User me = TestSupport.signIn(app, "home-taker", "小红");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue("home data shown", TestSupport.runUntil(
                () -> main.findViewById(R.id.ll_shouqi).getVisibility() == View.VISIBLE
                        && main.findViewById(R.id.rl_guafen).getVisibility() == View.VISIBLE, 5000));
        int peopleBefore = Integer.parseInt(text(main, R.id.tv_home_people));

        main.findViewById(R.id.main_sign_pay).performClick();
        View overlay = main.findViewById(R.id.rl_wx_chat_container);
        assertTrue("red bag taken", TestSupport.runUntil(() -> overlay.getVisibility() == View.VISIBLE
                && main.findViewById(R.id.ll_yili).getVisibility() == View.VISIBLE, 5000));
        int point = HomeRoutes.RED_BAGS.getFirst().point;
        assertEquals(point, me.mayPoint);
        assertEquals(peopleBefore + 1, Integer.parseInt(text(main, R.id.tv_home_people)));
        ListView luck = (ListView) main.findViewById(R.id.lv_for_1);
        boolean ranked = false;
        for (int i = 0; i < luck.getAdapter().getCount(); i++) {
            ranked |= "小红".equals(((HomeListBean) luck.getAdapter().getItem(i)).getNickname());
        }
        assertTrue("in the luck ranking", ranked);

        main.findViewById(R.id.wx_iv_coin_open).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WxRedBagRecordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(point, next.getIntExtra("MoneyPoint", -1));

        // the tab host's "invite" share opens the invite page with today's state
        main.findViewById(R.id.iv_home_share).performClick();
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("home_status", -1));

        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.ll_into_rule).performClick();
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(RuleActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(RuleActivity.class, next).setup();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void invitePageShowsInviteesAndQrCard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        State.User me = TestSupport.signIn(app, "home-inviter", "阿明");
        State.User done = TestSupport.server().state.signIn("home-invitee-1", "小李", "");
        State.User waiting = TestSupport.server().state.signIn("home-invitee-2", "小王", "");
        done.inviterId = me.id;
        waiting.inviterId = me.id;
        synchronized (HomeRoutes.RED_BAGS) {
            HomeRoutes.RED_BAGS.addFirst(new HomeRoutes.RedBag(done.id, LocalDate.now(), 50));
        }

        Intent intent = new Intent(app, ShareActivity.class).putExtra("home_status", 1);
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        assertTrue("invite info shown", TestSupport.runUntil(() -> "2".equals(text(share, R.id.invite_num)), 5000));
        assertEquals("0.00", text(share, R.id.tv_invite_money));
        GridView grid = (GridView) share.findViewById(R.id.gv_users_invite);
        assertEquals(6, grid.getAdapter().getCount());
        assertEquals(done.id, ((com.ba.torrotec.bean.UserInviteInfo) grid.getAdapter().getItem(1)).getUserId());
        assertEquals(-1, ((com.ba.torrotec.bean.UserInviteInfo) grid.getAdapter().getItem(3)).getUserId());

        // the invite share offers "my code", which shows the QR card of the invite link
        new UserPrefs(app).setQrCodeUrl(HomeRoutes.inviteLink(TestSupport.server(), me));
        share.findViewById(R.id.share_invite).performClick();
        assertTrue("share dialog", TestSupport.runUntil(() -> ShadowDialog.getLatestDialog() instanceof com.torrotec.view.ShareDialog, 5000));
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_my_code).performClick();
        Intent next = shadowOf(share).getNextStartedActivity();
        assertEquals(MyCodeActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(MyCodeActivity.class, next).setup();
        File qr = new File(FileUtils2.getImageCachePath(), "myCode_only" + new UserPrefs(app).getUserId() + ".png");
        java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(qr);
        assertNotNull("QR card saved", image);
        int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
        // The card colours its modules by quadrant (one is light yellow) and has no quiet zone:
        // every coloured pixel is a module.
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = pixels[i] == 0xffffffff ? 0xffffffff : 0xff000000;
        }
        java.util.Map<com.google.zxing.DecodeHintType, Object> pure = new java.util.EnumMap<>(com.google.zxing.DecodeHintType.class);
        pure.put(com.google.zxing.DecodeHintType.PURE_BARCODE, Boolean.TRUE);
        String decoded = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels))), pure).getText();
        assertEquals(HomeRoutes.inviteLink(TestSupport.server(), me), decoded);
    }

    @Test
    public void refusedAnswerIsShownAndChangesNothing() {
        Application app = RuntimeEnvironment.getApplication();
        TestSupport.signIn(app, "home-refused", "小张");
        new UserPrefs(app).setToken("not-a-token");
        Intent intent = new Intent(app, ShareActivity.class).putExtra("home_status", 0);
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        assertTrue("refusal shown", TestSupport.runUntil(() -> "请重新登录".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals("0", text(share, R.id.invite_num));
    }
}
