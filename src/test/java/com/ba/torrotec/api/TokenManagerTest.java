/*
 * Drives TokenManager.requestToken with a listener that records the token, or "error" on failure,
 * in an AtomicReference. With a signed-in user whose refresh time is pushed back past expiry, the
 * call must fetch the server's new token and save it in the prefs. With nothing signed in, it must
 * report the error.
 */
package com.ba.torrotec.api;

import android.app.Application;

import com.ba.torrotec.TestSupport;
import com.ba.torrotec.callback.TokenListener;
import com.ba.torrotec.stub.State;
import com.ba.torrotec.util.SignUtil;
import com.ba.torrotec.util.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The token every signed request carries: renewed with the ticket once expired; none without sign-in. */
@RunWith(RobolectricTestRunner.class)
public class TokenManagerTest {

    @Test
    public void expiredTokenIsRenewedWithTheTicket() {
        Application app = RuntimeEnvironment.getApplication();
        State.User user = TestSupport.signIn(app, "token-user", "小李");
        UserPrefs prefs = new UserPrefs(app);
        String first = prefs.getToken();
        // Backdates the last refresh by expire seconds plus one, in milliseconds: with expire 7200
        // the refresh time moves 7,201,000 ms earlier, so the token counts as expired by one
        // second.
        prefs.setRefreshTokenTime(SignUtil.getServerTime(prefs) - (prefs.getExpire() + 1) * 1000L);

        AtomicReference<String> got = new AtomicReference<>();
        TokenManager.requestToken(prefs, listener(got));
        assertTrue(TestSupport.runUntil(() -> got.get() != null, 5000));
        assertNotEquals(first, got.get());
        assertEquals(user.token, got.get());
        assertEquals(user.token, prefs.getToken());
    }

    @Test
    public void noTokenWithoutSignIn() {
        AtomicReference<String> got = new AtomicReference<>();
        TokenManager.requestToken(new UserPrefs(RuntimeEnvironment.getApplication()), listener(got));
        // Read with no looper run, so this passes only if TokenError is called before requestToken
        // returns.
        assertEquals("error", got.get());
    }

    private static TokenListener listener(final AtomicReference<String> got) {
        return new TokenListener() {
            @Override
            public void TokenSuccess(String token) {
                got.set(token);
            }

            @Override
            public void TokenError() {
                got.set("error");
            }
        };
    }
}
