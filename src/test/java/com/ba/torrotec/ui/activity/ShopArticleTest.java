/*
 * Robolectric tests drive the shop screens and check what they show and what they persist: the 9.9
 * goods list, goods search with its saved history, and the shared-article tasks. Each test builds
 * its activity and then waits with TestSupport.runUntil for rows, views or toasts that arrive
 * after the activity is resumed, before asserting on them. Search history is read back through a
 * fresh HistoryStore on the application, so the assertions see what was stored and not only what
 * the screen holds. The article test also reads the stub user's point balance directly after
 * simulated reads of a shared link.
 */
package com.ba.torrotec.ui.activity;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;


import com.ba.torrotec.R;
import com.ba.torrotec.TestSupport;
import com.ba.torrotec.stub.State;
import com.ba.torrotec.ui.view.ConfirmDialog;
import com.ba.torrotec.ui.view.TagListView;
import com.ba.torrotec.util.HistoryStore;
import com.ba.torrotec.util.UserPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** H4: the 9.9 list, the goods search with its history, the article tasks. */
@RunWith(RobolectricTestRunner.class)
public class ShopArticleTest {
    private Application app;
    /**
     * The stub's record of the signed-in user; tests read its point fields to see what was
     * credited, and the article test replaces it with a user signed in through the old session.
     */
    private State.User me;

    @Before
    public void setUp() {
        // The red bag pulses and the spinners repeat forever: frames are drawn only on demand.
        ShadowChoreographer.setPaused(true);
        app = RuntimeEnvironment.getApplication();
        // A random suffix gives each test a fresh account, so history or points left by another
        // test cannot reach its assertions.
        me = TestSupport.signIn(app, "shop-" + UUID.randomUUID(), "小明");
    }

    /** A friend opens the shared link. */
    private static void read(String link) {
        // A real HTTP GET on the link whose response is closed at once; only the request's effect
        // on the server side matters, and the body is ignored.
        try {
            new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(link).build()).execute().close();
        } catch (java.io.IOException e) {
            // Rethrown unchecked so callers, including the loop of reads, need no throws clause;
            // any network failure fails the test.
            throw new IllegalStateException(e);
        }
    }

    private static int rows(ListView list) {
        // Counts data rows only, because header views are included in the adapter's count: with
        // one header and 8 adapter items this returns 7.
        return list.getAdapter().getCount() - list.getHeaderViewsCount();
    }

    @Test
    public void ninePointNineListsTheGoodsAtNinePointNineAfterTheCoupon() {
        NinePointNineActivity a = Robolectric.buildActivity(NinePointNineActivity.class).create().start().resume().get();
        ListView list = (ListView) a.findViewById(R.id.swipe_target);
        // Waits for the first rows before checking the exact count, since the list starts empty
        // while the goods load.
        assertTrue(TestSupport.runUntil(() -> rows(list) > 0, 5000));
        assertEquals(7, rows(list));
        assertEquals(View.VISIBLE, a.findViewById(R.id.swipeToLoadLayout).getVisibility());
    }

    private static void pressEnter(EditText input) {
        // Only a key-down event is sent; the test relies on it alone to submit the word.
        input.onKeyDown(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void searchFromAHotWordKeepsItInHistoryAndClearsIt() {
        SearchActivety a = TestSupport.show(Robolectric.buildActivity(SearchActivety.class)).get();
        TagListView tags = (TagListView) a.findViewById(R.id.tagview);
        // Waiting for all 8 hot-word tags keeps the search loop below from running over a
        // half-filled view.
        assertTrue(TestSupport.runUntil(() -> tags.getChildCount() == 8, 5000));
        View tShirt = null;
        // Picks the tag whose text equals T恤; if several match, the last one wins.
        for (int i = 0; i < tags.getChildCount(); i++) {
            if ("T恤".contentEquals(((android.widget.TextView) tags.getChildAt(i)).getText())) tShirt = tags.getChildAt(i);
        }
        tShirt.performClick();
        ListView results = (ListView) a.findViewById(R.id.swipe_target);
        assertTrue(TestSupport.runUntil(() -> rows(results) == 4, 5000));
        assertEquals(View.VISIBLE, a.findViewById(R.id.swipeToLoadLayout).getVisibility());
        // Clicking a hot word counts as a search, so that word alone is persisted to history.
        assertEquals(Collections.singletonList("T恤"), new HistoryStore(app).loadHistory());

        a.findViewById(R.id.search_clear).performClick();
        // The clear button only opens a confirmation dialog; the history is wiped once its confirm
        // view is clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        assertTrue(new HistoryStore(app).loadHistory().isEmpty());
        // Both the stored history and the on-screen history list have to be empty.
        assertEquals(0, ((ListView) a.findViewById(R.id.history_listv)).getAdapter().getCount());
    }

    @Test
    public void aWordWithoutGoodsHidesTheResultsAndAnEmptyWordIsRefused() {
        SearchActivety a = TestSupport.show(Robolectric.buildActivity(SearchActivety.class)).get();
        EditText input = (EditText) a.findViewById(R.id.search_et_input);
        input.setText("保温杯");
        pressEnter(input);
        assertTrue(TestSupport.runUntil(() -> a.findViewById(R.id.swipeToLoadLayout).getVisibility() == View.VISIBLE, 5000));
        input.setText("不存在的东西");
        pressEnter(input);
        // A word with no goods hides the results layout as GONE instead of showing an empty list.
        assertTrue(TestSupport.runUntil(() -> a.findViewById(R.id.swipeToLoadLayout).getVisibility() == View.GONE, 5000));
        // Both words are kept in the order they were searched, including the one that found
        // nothing.
        assertEquals(Arrays.asList("保温杯", "不存在的东西"), new HistoryStore(app).loadHistory());

        input.setText("");
        pressEnter(input);
        assertTrue(TestSupport.runUntil(() -> "请输入搜索内容".equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    @Test
    public void theKeyboardSearchKeySubmitsTheWord() {
        SearchActivety a = TestSupport.show(Robolectric.buildActivity(SearchActivety.class)).get();
        EditText input = (EditText) a.findViewById(R.id.search_et_input);
        input.setText("保温杯");
        // Submits through the IME search action, not through the Enter key.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(TestSupport.runUntil(() -> a.findViewById(R.id.swipeToLoadLayout).getVisibility() == View.VISIBLE, 5000));
        assertEquals(Collections.singletonList("保温杯"), new HistoryStore(app).loadHistory());
    }

    @Test
    public void articleListPagesAndOpensArticleAndFollowTasks() {
        // the article list is the hub's: signed in there, the hub stores the user id it shares with
        me = com.ba.torrotec.old.OldSession.signIn(app, "article-" + UUID.randomUUID(), 0);
        Robolectric.buildActivity(MainActivity.class).setup();
        // The article list reads the hub's stored user id, so opening it before that id matches
        // the old-session user would load for the wrong account.
        assertTrue(TestSupport.runUntil(() -> String.valueOf(me.id).equals(new UserPrefs(app).getUserId()), 5000));
        ShareArticleActivity a = Robolectric.buildActivity(ShareArticleActivity.class).create().start().resume().get();
        ListView list = (ListView) a.findViewById(R.id.swipe_target);
        assertTrue(TestSupport.runUntil(() -> rows(list) == 20, 5000));
        a.onLoadMore();
        // onLoadMore fetches the next page: the list grows from 20 to 25 rows, so the second page
        // adds 5.
        assertTrue(TestSupport.runUntil(() -> rows(list) == 25, 5000));

        list.performItemClick(null, 0, 0);
        // The first row opens the article detail; its intent carries the article as the
        // articleData extra, which is reused below to get the share link.
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), detail.getComponent().getClassName());
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // The share target package is installed and given an activity with an ACTION_SEND
        // text/plain filter, so the detail screen's share intent can resolve to it.
        shadowOf(app.getPackageManager()).installPackage(wechat);
        ComponentName share = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(share);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filter.addDataType("text/plain");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(share, filter);
        ArticleDetailActivity d = Robolectric.buildActivity(ArticleDetailActivity.class, detail).create().start().resume().get();
        d.findViewById(R.id.share_friend).performClick();
        assertTrue(TestSupport.runUntil(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // a friend opens the shared article: the sharer gets its price per read
        String link = ((com.ba.torrotec.bean.ArticleListBean.DataBean.RecordListBean) detail.getSerializableExtra("articleData")).getShareUrl();
        read(link);
        assertEquals(10, me.mayPoint);
        // reads are paid up to the article's count: then its row shows 剩余0次 and a read pays nothing
        for (int i = 0; i < 100; i++) read(link);
        // Worked numbers: 101 reads in total end at 1000 points, so the first 100 reads pay 10
        // each and the last one pays nothing.
        assertEquals(1000, me.mayPoint);
        // A new list activity loads the rows again, so the first article's row reflects the
        // used-up read count.
        ShareArticleActivity again = Robolectric.buildActivity(ShareArticleActivity.class).create().start().resume().get();
        ListView left = (ListView) again.findViewById(R.id.swipe_target);
        assertTrue(TestSupport.runUntil(() -> rows(left) == 20, 5000));
        // The position is offset by the header count to reach the first data row.
        View row = left.getAdapter().getView(left.getHeaderViewsCount(), null, left);
        assertEquals("剩余0次", ((android.widget.TextView) row.findViewById(R.id.tv_article_left)).getText().toString());

        // Position 4 of the first list is a follow task, which opens a follow screen instead of an
        // article detail.
        list.performItemClick(null, 4, 4);
        Intent follow = shadowOf(a).getNextStartedActivity();
        assertEquals(GuanZhuWXActivity.class.getName(), follow.getComponent().getClassName());
        GuanZhuWXActivity g = Robolectric.buildActivity(GuanZhuWXActivity.class, follow).create().start().resume().get();
        g.findViewById(R.id.wx_code).performClick();
        // Clicking the code copies the account id to the clipboard.
        assertEquals("torrotec_5", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
    }
}
