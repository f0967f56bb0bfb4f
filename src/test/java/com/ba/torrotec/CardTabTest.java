/*
 * Robolectric tests of the card tab and one round of the find-the-red-bag game, run against the
 * stub server's card routes. Each test seeds a signed-in user's chances on the server, opens the
 * tab or a round screen, and runs the board's animations in virtual main-looper time. They read
 * the board's private fields by reflection to find the winning cell, then tap a cell. The hit test
 * follows the credit through the tab's coin overlay to the amount screen and the user's points.
 * The miss test checks that the chance is spent, then that the tab and a round started on a stale
 * local count both show the count dialog.
 */
package com.ba.torrotec;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ba.torrotec.Activity.LuckCardFindActivity;
import com.ba.torrotec.Activity.MainActivity;
import com.ba.torrotec.Activity.WxRedBagRecordActivity;
import com.ba.torrotec.stub.CardRoutes;
import com.ba.torrotec.stub.State;
import com.ba.torrotec.util.UserPrefs;
import com.ba.torrotec.view.luckcard.FindRedBagGame;
import com.ba.torrotec.view.luckcard.RedBagCell;
import com.torrotec.view.GameCountDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** T3: the card tab and one round of the hidden red bag game. */
@RunWith(RobolectricTestRunner.class)
public class CardTabTest {

    /**
     * Throws if the id is missing or is not a TextView, which fails the calling test.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static MainActivity openCardTab() {
        // Stores NoviceStatus as 1 in prefs before the host is built, so startup already reads it.
        new UserPrefs(RuntimeEnvironment.getApplication()).saveInt("NoviceStatus", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView tabs = (GridView) main.findViewById(R.id.gv_main_bottom);
        // Clicks position 1, the second tab, through the grid's item-click path, using a freshly
        // made item view and row id 1.
        tabs.performItemClick(tabs.getAdapter().getView(1, null, tabs), 1, 1);
        // 200 ms for the tab switch to settle.
        TestSupport.runFor(200);
        return main;
    }

    /**
     * Starts the round screen and lays it out at once, as its first frame would, before the
     * card/find answer is run on the main looper.
     */
    private static LuckCardFindActivity startRound(Intent intent) {
        org.robolectric.android.controller.ActivityController<LuckCardFindActivity> controller =
                Robolectric.buildActivity(LuckCardFindActivity.class, intent).create();
        View board = controller.get().findViewById(R.id.luck_card_game);
        // An exact 1000×1000 spec gives the board a known, non-zero size before start and resume
        // let queued work run.
        board.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        return controller.start().resume().visible().get();
    }

    private static Object field(Object o, String name) throws Exception {
        // Looks the field up on FindRedBagGame itself; a renamed field makes getDeclaredField
        // throw NoSuchFieldException.
        Field f = FindRedBagGame.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Runs the round's animations (virtual time) until the board takes taps; returns the red bag's cell index. */
    private static int playUntilClickable(FindRedBagGame game) throws Exception {
        // At most 300 steps of 100 ms, so 30 s of virtual time, stopping as soon as clickable
        // turns true.
        for (int i = 0; i < 300 && !(Boolean) field(game, "clickable"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("board takes taps", (Boolean) field(game, "clickable"));
        // winIndex indexes the cells list: the cell that holds the red bag.
        return (Integer) field(game, "winIndex");
    }

    @SuppressWarnings("unchecked")
    private static void tapCell(FindRedBagGame game, int index) throws Exception {
        ((List<RedBagCell>) field(game, "cells")).get(index).getLayout().performClick();
        // 2 s of virtual time for the tap's result animation and its callbacks to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
    }

    @Test
    public void tabShowsChancesAndAHitCreditsPoints() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        State.User me = TestSupport.signIn(app, "card-hit", "小周");
        // Three chances on the server before the tab opens.
        CardRoutes.player(me.id).chances = 3;
        MainActivity main = openCardTab();
        // Waits for the tab's count label to show the server's 3.
        assertTrue("chances shown", TestSupport.runUntil(() -> "翻牌次数:3".equals(text(main, R.id.card_count)), 5000));

        main.findViewById(R.id.ll_start_game).performClick();
        Intent round = shadowOf(main).getNextStartedActivity();
        assertEquals(LuckCardFindActivity.class.getName(), round.getComponent().getClassName());
        LuckCardFindActivity find = startRound(round);
        // Opening a round spends one chance: 3 becomes 2, both on the round screen and in the
        // stub.
        assertTrue("round opened", TestSupport.runUntil(() -> "您还有2次机会".equals(text(find, R.id.tv_chance_num)), 5000));
        assertEquals(2, CardRoutes.player(me.id).chances);

        FindRedBagGame game = (FindRedBagGame) find.findViewById(R.id.luck_card_game);
        // Tapping the winning cell must finish the round screen.
        tapCell(game, playUntilClickable(game));
        assertTrue(find.isFinishing());

        // the tab's red-bag overlay: open the coin, the round's key is credited
        View coin = main.findViewById(R.id.wx_iv_coin_open);
        // Opening the coin on the tab's overlay starts the credit; 1 s of virtual time follows.
        coin.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // The prize is looked up on the stub by the key that the round stored under card_key in
        // prefs.
        int prize = CardRoutes.prize(new UserPrefs(app).getString("card_key"));
        // A one-element array lets the lambda hand back the intent it polled.
        final Intent[] record = new Intent[1];
        assertTrue("amount screen", TestSupport.runUntil(() -> (record[0] = shadowOf(main).getNextStartedActivity()) != null, 5000));
        assertEquals(WxRedBagRecordActivity.class.getName(), record[0].getComponent().getClassName());
        // The amount screen gets the prize as MoneyPoint, where -1 means the extra is missing and
        // fails the check, and the user's mayPoint must equal it.
        assertEquals(prize, record[0].getIntExtra("MoneyPoint", -1));
        assertEquals(prize, me.mayPoint);
    }

    @Test
    public void aMissSpendsTheChanceAndNoChanceShowsTheCountDialog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        State.User me = TestSupport.signIn(app, "card-miss", "小吴");
        // One chance on the server and a local card_count of 1, so a round may open.
        CardRoutes.player(me.id).chances = 1;
        UserPrefs prefs = new UserPrefs(app);
        prefs.saveInt("card_count", 1);
        LuckCardFindActivity find = startRound(new Intent(app, LuckCardFindActivity.class));
        // Opening spends the only chance: 1 becomes 0.
        assertTrue("round opened", TestSupport.runUntil(() -> "您还有0次机会".equals(text(find, R.id.tv_chance_num)), 5000));
        assertEquals(0, CardRoutes.player(me.id).chances);

        FindRedBagGame game = (FindRedBagGame) find.findViewById(R.id.luck_card_game);
        int win = playUntilClickable(game);
        // Any cell but the winner: 1 when the winner is 0, otherwise 0.
        tapCell(game, win == 0 ? 1 : 0);
        assertTrue("miss shown", TestSupport.runUntil(() -> find.findViewById(R.id.ll_restart).getVisibility() == View.VISIBLE, 5000));
        assertEquals("没有找到呢，再接再厉", text(find, R.id.tv_game_tip));
        // A miss credits nothing, so mayPoint stays 0.
        assertEquals(0, me.mayPoint);
        find.findViewById(R.id.iv_back).performClick();
        // The back icon must finish the screen within 1 s.
        assertTrue("back icon closes the round", TestSupport.runUntil(find::isFinishing, 1000));

        // no chance left: the tab shows 0 and starting shows the count dialog instead of a round
        MainActivity main = openCardTab();
        assertTrue("no chances shown", TestSupport.runUntil(() -> "翻牌次数:0".equals(text(main, R.id.card_count)), 5000));
        main.findViewById(R.id.ll_start_game).performClick();
        // The dialog must be showing right after the click, with no round started.
        assertTrue(ShadowDialog.getLatestDialog() instanceof GameCountDialog);
        assertNull(shadowOf(main).getNextStartedActivity());

        // a stale local count: the server refuses card/find (code != 1) and the count dialog shows
        prefs.saveInt("card_count", 1);
        // The local count is 1 again while the server holds 0; the reset clears the earlier
        // dialog, so the wait below matches only a new one.
        ShadowDialog.reset();
        // The round is built directly, with no intent, and fully set up.
        Robolectric.buildActivity(LuckCardFindActivity.class).setup();
        assertTrue("refused round", TestSupport.runUntil(() -> ShadowDialog.getLatestDialog() instanceof GameCountDialog, 5000));
        // A refused round spends nothing: the chances stay at 0.
        assertEquals(0, CardRoutes.player(me.id).chances);
    }
}
