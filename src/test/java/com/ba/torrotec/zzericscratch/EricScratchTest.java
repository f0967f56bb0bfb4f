package com.ba.torrotec.zzericscratch;

import android.app.Activity;
import android.provider.Settings;
import android.widget.GridView;

import com.ba.torrotec.Activity.wall.InstallApplicationActivity;
import com.ba.torrotec.R;
import com.ba.torrotec.TestSupport;
import com.ba.torrotec.stub.State;
import com.ba.torrotec.util.UserPrefs;
import com.telvitix.ericwall.EricWallManager;
import com.telvitix.ericwall.listener.WallInitListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.UUID;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EricScratchTest {
    @Test
    public void installApplicationStarts() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2c9e1a7b3d4c60");
        ShadowBuild.setFingerprint("Xiaomi/cepheus/cepheus:10/QKQ1/V12:user/release-keys");
        State.User me = TestSupport.signIn(app, "s-" + UUID.randomUUID(), "x");
        new UserPrefs(app).saveBoolean("wallinit", true);
        EricWallManager w = EricWallManager.getInstance(app);
        w.setHostName("mango.whjinran.com");
        w.setParam(me.id + "-0-1");
        final String[] err = {null};
        w.init("", new WallInitListener() {
            public void initSuccess() { err[0] = "ok"; }
            public void initError(String m) { err[0] = m; }
            public void initFail() { err[0] = "fail"; }
        });
        TestSupport.runUntil(() -> err[0] != null, 3000);
        System.out.println("INIT EMPTY KEY -> " + err[0]);
        w.init("k", new WallInitListener() {
            public void initSuccess() { }
            public void initError(String m) { }
            public void initFail() { }
        });
        Activity a = Robolectric.buildActivity(InstallApplicationActivity.class).setup().get();
        GridView grid = (GridView) a.findViewById(R.id.sc_wall);
        assertTrue(TestSupport.runUntil(() -> grid.getAdapter().getCount() == 3, 5000));
        System.out.println("INSTALL APP GRID " + grid.getAdapter().getCount());
    }
}
