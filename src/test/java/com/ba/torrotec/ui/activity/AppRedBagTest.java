package com.ba.torrotec.ui.activity;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;


import com.ba.torrotec.Activity.wall.AlertSignDialogActivity;
import com.ba.torrotec.Activity.wall.OwnInstallDetailActivity;
import com.ba.torrotec.R;
import com.ba.torrotec.TestSupport;
import com.ba.torrotec.stub.EricWallRoutes;
import com.ba.torrotec.stub.State;
import com.ba.torrotec.util.ActivityHelper;
import com.ba.torrotec.old.OldSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.LocalDate;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** H5: the app red bag page (EricWall task grid) and the sign page (EricWall sign list). */
@RunWith(RobolectricTestRunner.class)
public class AppRedBagTest {
    private State.User me;

    @Before
    public void setUp() {
        // The red bag pulses and the spinners repeat forever: frames are drawn only on demand.
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        // A phone with an Android id: the walls are closed on emulators and devices without one.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f1c2a9e7d3b4c60");
        ShadowBuild.setFingerprint("Xiaomi/cepheus/cepheus:10/QKQ1.190825.002/V12.0.5.0:user/release-keys");
        ShadowBuild.setHardware("qcom");
        ShadowBuild.setProduct("cepheus");
        ShadowBuild.setDevice("cepheus");
        ShadowBuild.setBrand("Xiaomi");
        ShadowBuild.setModel("MI 9");
        // A new user signs in and opens the hub, which sets the walls up from homeShake/data.
        me = OldSession.signIn(app, "wall-" + UUID.randomUUID(), 0);
        Robolectric.buildActivity(MainActivity.class).setup();
        ActivityHelper helper = new ActivityHelper(app);
        assertTrue(TestSupport.runUntil(() -> helper.getBoolean("wallinit", false), 5000));
    }

    @Test
    public void appRedBagPageListsTheInstallTasksAndOpensOne() {
        DowloadAPPRedBagActivity a = Robolectric.buildActivity(DowloadAPPRedBagActivity.class).create().start().resume().get();
        GridView grid = (GridView) a.findViewById(R.id.sc_wall);
        assertTrue(TestSupport.runUntil(() -> grid.getAdapter().getCount() == 3, 5000));
        grid.performItemClick(null, 0, 0);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(OwnInstallDetailActivity.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void signPageListsTheAppsDueForSigning() {
        EricWallRoutes.user(me.id).installed.put(2, LocalDate.now().minusDays(1));
        SignTaskActivity a = Robolectric.buildActivity(SignTaskActivity.class).create().start().resume().get();
        ListView list = (ListView) a.findViewById(R.id.lv_sign_wall);
        assertTrue(TestSupport.runUntil(() -> list.getAdapter().getCount() == 1, 5000));
        TextView day = (TextView) a.findViewById(R.id.tv_day);
        assertEquals(View.VISIBLE, day.getVisibility());
        assertTrue(day.getText().toString().contains("合计送"));
        list.performItemClick(null, 0, 0);
        assertEquals(AlertSignDialogActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
