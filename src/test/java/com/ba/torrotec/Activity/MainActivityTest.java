/*
 * Robolectric test that signs a user in, starts the tab host, and checks that posting tab events
 * on the default EventBus swaps the page shown in the container between home and card game.
 */
package com.ba.torrotec.Activity;

import android.support.v4.app.Fragment;

import com.ba.torrotec.R;
import com.ba.torrotec.TestSupport;
import com.ba.torrotec.bean.EventBusBean;
import com.ba.torrotec.fragment.CardGameFragment;
import com.ba.torrotec.fragment.HomeFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

/** T1: the tab host switches pages on the EventBus tab events. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void tabEventsSwitchBetweenHomeAndCardGame() {
        TestSupport.signIn(RuntimeEnvironment.getApplication(), "tab-user", "小明");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Gives queued startup work 300 ms before the first check of which page is visible.
        TestSupport.runFor(300);
        assertTrue(visible(main) instanceof HomeFragment);

        EventBus.getDefault().post(new EventBusBean(34));
        // runUntil polls for up to 3000 ms, so the switch need not happen inside the post call
        // itself.
        assertTrue(TestSupport.runUntil(() -> visible(main) instanceof CardGameFragment, 3000));

        EventBus.getDefault().post(new EventBusBean(31));
        assertTrue(TestSupport.runUntil(() -> visible(main) instanceof HomeFragment, 3000));
    }

    /** The tab page shown in the host's container. */
    private static Fragment visible(MainActivity main) {
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Only a fragment in the container that is added and not hidden counts, and if several
            // match, the last one in the manager's list wins. When none matches the result is
            // null, which fails the instanceof checks.
            if (f.getId() == R.id.rl_container && f.isAdded() && !f.isHidden()) shown = f;
        }
        return shown;
    }
}
