package com.ba.torrotec.start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ba.torrotec.TestSupport;
import com.ba.torrotec.util.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Scanner;

import static org.robolectric.Shadows.shadowOf;

/**
 * Run by AppStart (not a test: the name does not end in Test). Starts the launcher or the named
 * activity as Android would, runs the main looper, follows the activities the screen starts,
 * prints the visible texts and saves a screenshot under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {
    /** The app's screens, the shown one first: when it closes, the one below shows again. */
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    /** True while another app the screen opened (e.g. WeChat) is in front. */
    private boolean away;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Every phone has an Android id (an emulator image has none): the start's device has one.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2c9e1a7b3d4c5e");
        if (Boolean.getBoolean("wechat")) {
            PackageInfo wechat = new PackageInfo();
            wechat.packageName = "com.tencent.mm";
            shadowOf(app.getPackageManager()).installPackage(wechat);
            System.out.println("WeChat (com.tencent.mm) installed on the device");
        }
        Intent intent;
        String name = System.getProperty("start.activity", "");
        if (name.isEmpty()) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        } else {
            String cls = name.startsWith(".") ? app.getPackageName() + name : name;
            intent = new Intent().setComponent(new ComponentName(app, cls));
        }
        long seconds = Long.getLong("seconds", 4);
        Activity activity = startAndRun(intent, seconds);
        for (String tap : System.getProperty("tap", "").split(",")) {
            if (tap.trim().isEmpty()) continue;
            if (tap.trim().startsWith("/")) {
                // The host's part: a request to the server stand-in, e.g. WeChat's follow
                // notification; {unionId} is the unionId the device's WeChat sign-in gave.
                String path = tap.trim().replace("{unionId}", String.valueOf(new UserPrefs(app).getUnionId()));
                URL url = new URL("http://" + System.getProperty("host.api.torrotec.example") + path);
                try (Scanner answer = new Scanner(url.openStream(), "UTF-8").useDelimiter("\\A")) {
                    System.out.println("request " + path + ": " + (answer.hasNext() ? answer.next() : ""));
                }
                continue;
            }
            if (tap.trim().startsWith("~")) {
                // time passes on the device (e.g. while the user plays a task's app)
                activity = follow(activity, Long.parseLong(tap.trim().substring(1)));
                continue;
            }
            if (tap.trim().startsWith("+")) {
                // The host's part: the system installer installs that package (the APK the app
                // handed it, once the user confirms) and announces it.
                String pkg = tap.trim().substring(1);
                PackageInfo installed = new PackageInfo();
                installed.packageName = pkg;
                shadowOf(app.getPackageManager()).installPackage(installed);
                app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
                System.out.println("installed " + pkg);
                activity = follow(activity, seconds);
                continue;
            }
            if (away) {
                // the next tap is on the app: the user has come back to it from the other app
                away = false;
                System.out.println("back to " + activity.getClass().getName());
                screens.peek().restart().resume();
                activity = follow(activity, seconds);
            }
            String[] step = tap.trim().split("#");
            int id = app.getResources().getIdentifier(step[0], "id", app.getPackageName());
            // A showing dialog covers the screen: its views are tapped first.
            Dialog dialog = ShadowDialog.getLatestDialog();
            View view = id == 0 ? null : dialog != null && dialog.isShowing() && dialog.findViewById(id) != null
                    ? dialog.findViewById(id) : activity.findViewById(id);
            int item = step.length > 1 ? Integer.parseInt(step[1]) : -1;
            if (item >= 0 && view instanceof ViewGroup) {
                view = ((ViewGroup) view).getChildAt(item);
            }
            System.out.println("tap " + tap + (view == null ? ": no such view on this screen" : ""));
            if (view == null) break;
            ViewParent parent = view.getParent();
            if (item >= 0 && parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                list.performItemClick(view, item, list.getItemIdAtPosition(item));
            } else {
                // as a finger would: a view that takes no clicks passes the tap to its parent
                while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
                view.performClick();
            }
            activity = follow(activity, seconds);
        }
        report(activity);
    }

    private Activity startAndRun(Intent intent, long seconds) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("starting " + cls.getName());
        screens.push(TestSupport.show(Robolectric.buildActivity(cls, intent)));
        return follow(screens.peek().get(), seconds);
    }

    /**
     * Runs the looper; when the screen starts another activity, starts that one too; when it opens
     * another app, stops; when it closes, the one below shows again.
     */
    private Activity follow(Activity activity, long seconds) throws Exception {
        long last = System.currentTimeMillis(), end = last + seconds * 1000;
        while (last < end) {
            // the looper's clock keeps pace with the real one, as a device's does
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(50, now - last)));
            last = now;
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && next.getComponent().getPackageName().equals(activity.getPackageName())) {
                report(activity);
                return startAndRun(next, seconds);
            }
            if (next != null && next.getComponent() != null) {
                System.out.println("opened " + next.getComponent().flattenToShortString() + " (another app, in front until the next tap)");
                screens.peek().pause().stop();
                away = true;
            }
            if (activity.isFinishing() && screens.size() > 1) {
                report(activity);
                screens.pop().pause().stop().destroy();
                while (screens.size() > 1 && screens.peek().get().isFinishing()) screens.pop();
                return follow(screens.peek().get(), seconds);
            }
            Thread.sleep(50);
        }
        return activity;
    }

    private void report(Activity activity) throws Exception {
        System.out.println("=== screen: " + activity.getClass().getName()
                + (activity.isFinishing() ? " (finishing)" : ""));
        View decor = activity.getWindow().getDecorView();
        printTexts(decor);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("=== dialog: " + dialog.getClass().getName());
            printTexts(dialog.getWindow().getDecorView());
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) System.out.println("toast: " + toast);
        int w = decor.getWidth() > 0 ? decor.getWidth() : 480;
        int h = decor.getHeight() > 0 ? decor.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        if (dialog != null && dialog.isShowing()) {
            // a showing dialog's window lies over the screen, centred or at the bottom as it asks
            View window = dialog.getWindow().getDecorView();
            boolean bottom = (dialog.getWindow().getAttributes().gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM;
            canvas.drawColor(0x99000000);
            canvas.translate((w - window.getWidth()) / 2f, bottom ? h - window.getHeight() : (h - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        File dir = new File(System.getProperty("start.out", "target"));
        dir.mkdirs();
        File file = new File(dir, "start-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    private void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                System.out.println("  [" + view.getClass().getSimpleName() + "] " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
