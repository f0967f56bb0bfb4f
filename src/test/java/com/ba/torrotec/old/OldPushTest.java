/*
 * Feeds Umeng push events in through PushAgent and follows them into the app. A notification click
 * must start PushActivity, which the test then builds with that intent to check the title and text
 * it shows. A custom message must start MyPushIntentService, which the test runs by hand. The
 * signed-in hub must then open GongXiActivity and raise its balance.
 */
package com.ba.torrotec.old;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.ba.torrotec.R;
import com.ba.torrotec.TestSupport;
import com.ba.torrotec.services.MyPushIntentService;
import com.ba.torrotec.ui.activity.GongXiActivity;
import com.ba.torrotec.ui.activity.MainActivity;
import com.ba.torrotec.ui.activity.PushActivity;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Umeng push: a notification click opens PushActivity; a custom task message reaches the hub. */
@RunWith(RobolectricTestRunner.class)
public class OldPushTest {

    @Test
    public void notificationClickShowsTitleAndText() {
        Application app = RuntimeEnvironment.getApplication();
        PushAgent.getInstance(app).clickNotification(
                "{\"body\":{\"title\":\"红包到账\",\"text\":\"你有一个新红包\",\"after_open\":\"go_custom\",\"custom\":\"\"}}");
        AtomicReference<Intent> opened = new AtomicReference<>();
        // getNextStartedActivity removes what it returns, so the first intent is captured once and
        // then kept. While the reference is empty, compareAndSet swaps null for the queue's
        // result, possibly null again, and the loop ends only when a real intent is held.
        TestSupport.runUntil(() -> (opened.get() == null ? opened.compareAndSet(null, shadowOf(app).getNextStartedActivity()) : true)
                && opened.get() != null, 3000);
        assertNotNull(opened.get());
        assertEquals(PushActivity.class.getName(), opened.get().getComponent().getClassName());
        // Robolectric only records the start, so the screen is built from the captured intent to
        // see what it shows.
        PushActivity push = Robolectric.buildActivity(PushActivity.class, opened.get()).setup().get();
        assertEquals("红包到账", ((TextView) push.findViewById(R.id.txt_dialogTitle)).getText().toString());
        assertEquals("你有一个新红包", ((TextView) push.findViewById(R.id.txt_Dialogmsg)).getText().toString());
    }

    @Test
    public void customTaskMessageReachesTheHub() {
        Application app = RuntimeEnvironment.getApplication();
        OldSession.signIn(app, "push-user", 1000);
        MainActivity hub = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView point = (TextView) hub.findViewById(R.id.tv_point);
        // A balance of 1000 is shown in hundredths as 10.00.
        assertTrue(TestSupport.runUntil(() -> "10.00".equals(point.getText().toString()), 5000));

        PushAgent.getInstance(app).deliverMessage("{\"body\":{\"custom\":"
                + "\"{\\\"type\\\":1,\\\"extra\\\":false,\\\"data\\\":{\\\"taskName\\\":\\\"签到\\\",\\\"taskPoint\\\":200}}\"}}");
        AtomicReference<Intent> service = new AtomicReference<>();
        TestSupport.runUntil(() -> service.compareAndSet(null, shadowOf(app).getNextStartedService()) || service.get() != null, 3000);
        assertNotNull("the push service was started", service.get());
        // The service is created and started by hand, as Robolectric does not run it.
        Robolectric.buildService(MyPushIntentService.class, service.get()).create().startCommand(0, 1);

        AtomicReference<Intent> opened = new AtomicReference<>();
        assertTrue(TestSupport.runUntil(() -> {
            opened.set(shadowOf(hub).peekNextStartedActivity());
            return opened.get() != null;
        }, 5000));
        assertEquals(GongXiActivity.class.getName(), opened.get().getComponent().getClassName());
        assertEquals(3, opened.get().getIntExtra("type", 0));
        assertEquals(200, opened.get().getIntExtra("taskPoint", 0));
        // The task's 200 points added to 1000 give 1200, shown as 12.00.
        assertEquals("12.00", point.getText().toString());
    }
}
