/*
 * Checks, in one pass over the started application, that start-up under Robolectric has set up the
 * image loader, one shared OkHttp client, and push. Push registration must yield the status
 * broadcast, and a tapped notification must open PushActivity carrying its title and text. The
 * main looper is pumped through TestSupport.runUntil wherever an answer arrives later.
 * hasBroadcast scans what the app has sent so far.
 */
package com.ba.torrotec;

import android.app.Application;
import android.content.Intent;

import com.ba.torrotec.ui.activity.PushActivity;
import com.common.net.http.HttpClientHolder;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.message.PushAgent;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** S1: the app start (MyApplication.onCreate as Android runs it before any screen). */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void startSetsUpClientImageLoaderAndPush() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric builds the application class named in the manifest and runs its onCreate
        // before the test body, so everything checked below is start-up work.
        assertTrue(app instanceof MyApplication);
        assertTrue(ImageLoader.getInstance().isInited());
        // one OkHttp client with the persistent cookie jar, shared by both HTTP wrappers
        assertTrue(HttpClientHolder.getClient().cookieJar() instanceof PersistentCookieJar);
        // Same instance, not just equal settings: cookies saved through one wrapper's calls are
        // then sent by the other's.
        assertSame(HttpClientHolder.getClient(), OkHttpUtils.getInstance().getOkHttpClient());
        // push registration answers with the status broadcast
        TestSupport.runUntil(() -> hasBroadcast(app, "com.umeng.message.example.action.UPDATE_STATUS"), 3000);
        assertTrue(hasBroadcast(app, "com.umeng.message.example.action.UPDATE_STATUS"));
        // a tapped notification opens PushActivity with its title and text
        PushAgent.getInstance(app).clickNotification(
                "{\"body\":{\"title\":\"红包到账\",\"text\":\"你收到一个红包\",\"after_open\":\"go_custom\"}}");
        // The click is handled later on the main looper, so the activity start is polled for; peek
        // leaves the intent queued for the next line to take.
        TestSupport.runUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 3000);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(PushActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("红包到账", started.getStringExtra("title"));
        assertEquals("你收到一个红包", started.getStringExtra("content"));
    }

    /**
     * True if any broadcast sent so far matched the action exactly; false when none was sent.
     */
    private static boolean hasBroadcast(Application app, String action) {
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(i.getAction())) return true;
        }
        return false;
    }
}
