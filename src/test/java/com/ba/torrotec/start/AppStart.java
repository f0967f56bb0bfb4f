package com.ba.torrotec.start;

import com.ba.torrotec.stub.StubServer;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The program's start on this host: starts the server stand-in on 127.0.0.1 (every host property
 * points at it), then has Robolectric start the app (Application first) with the manifest's
 * launcher, or the declared activity named in the first argument (e.g. ".Activity.SettingActivity").
 * System properties: wechat=true installs WeChat on the device; tap=viewIdName clicks that view
 * once the screen has loaded.
 */
public final class AppStart {

    public static void main(String[] args) {
        if (args.length > 0 && !args[0].trim().isEmpty()) {
            System.setProperty("start.activity", args[0].trim());
        }
        StubServer server = StubServer.get();
        System.out.println("server stand-in: " + server.origin());
        Result result = new JUnitCore().run(StartRun.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("START FAILED: " + failure.getMessage());
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
