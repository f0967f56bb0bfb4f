/*
 * Drives ShakeActivity against the stub server with a user signed in at zero balance, tapping the
 * shake hand twice while the server's daily shake limit is lowered to 1. The first tap must lead
 * to GongXiActivity with type 1 and a positive point equal to the user's new balance. The second
 * leads to type 2 with the day's "all shaken" message and leaves the balance unchanged. The static
 * limit is put back in finally so later tests in the same JVM see the default.
 */
package com.ba.torrotec.old;

import android.content.Intent;

import com.ba.torrotec.R;
import com.ba.torrotec.TestSupport;
import com.ba.torrotec.stub.OldRoutes;
import com.ba.torrotec.stub.State;
import com.ba.torrotec.ui.activity.GongXiActivity;
import com.ba.torrotec.ui.activity.ShakeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** ShakeActivity: homeShake/shake credits a red bag (GongXi type 1) until the day's bags are gone (type 2). */
@RunWith(RobolectricTestRunner.class)
public class OldShakeTest {

    /**
     * Resets the tap guard first because the two taps in one test fall within its 500 ms window.
     * It then waits up to 5 s for the asynchronous answer to start a screen, and consumes that
     * start so the next call sees only the next one.
     */
    private static Intent nextScreen(ShakeActivity shake) {
        OldSession.tapLater();
        shake.findViewById(R.id.iv_shake_hand).performClick();
        assertTrue(TestSupport.runUntil(() -> shadowOf(shake).peekNextStartedActivity() != null, 5000));
        Intent next = shadowOf(shake).getNextStartedActivity();
        assertEquals(GongXiActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void shakeCreditsARedBagUntilNoneAreLeft() {
        State.User me = OldSession.signIn(RuntimeEnvironment.getApplication(), "shake-user", 0);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ShakeActivity.class).putExtra("redbag_count", 2);
        ShakeActivity shake = Robolectric.buildActivity(ShakeActivity.class, start).setup().get();
        // dailyShakes is static and shared by every test in the JVM, so its value is saved here
        // and restored in finally.
        int daily = OldRoutes.dailyShakes;
        OldRoutes.dailyShakes = 1;
        try {
            Intent won = nextScreen(shake);
            assertEquals(1, won.getIntExtra("type", 0));
            assertTrue(won.getIntExtra("point", 0) > 0);
            // signIn booked nothing for 0 points, so the balance holds exactly the one bag just
            // won.
            assertEquals(won.getIntExtra("point", 0), me.mayPoint);

            Intent none = nextScreen(shake);
            assertEquals(2, none.getIntExtra("type", 0));
            assertEquals("今天的红包已经摇完了，明天再来吧", none.getStringExtra("msg"));
            // The refused shake credits nothing: the balance is still the first bag's amount.
            assertEquals(won.getIntExtra("point", 0), me.mayPoint);
        } finally {
            OldRoutes.dailyShakes = daily;
        }
    }
}
