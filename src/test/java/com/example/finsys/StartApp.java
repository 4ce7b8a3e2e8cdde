/*
 * Drives the app end to end under Robolectric and prints each screen's visible text instead of
 * asserting anything. It clicks Continue on MainActivity, then uses open to turn the recorded
 * Intent into the login activity. ErpHost logs in, and the Intent that login records opens the
 * menu. show prints each screen by walking its window's view tree through print. The ErpHost must
 * be created before logging in and stopped at the end.
 */
package com.example.finsys;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start here, with Robolectric as its host (README: "Start the app"): starts the ERP
 * stand-in, launches MainActivity, prints what it shows, presses Continue, prints the login screen,
 * points it at the stand-in, logs in as DEMO / ADMIN / ADMIN and prints the main menu. Not part
 * of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        show(main);
        main.findViewById(R.id.btncontinue).performClick();
        Activity login = open(shadowOf(main).getNextStartedActivity());
        show(login);
        ErpHost host = new ErpHost();
        System.out.println("(server set to " + fgen.Serverip + "; logging in as DEMO / ADMIN / ADMIN)");
        Activity menu = open(shadowOf(host.login("DEMO", "ADMIN", "ADMIN")).getNextStartedActivity());
        // The menu fills itself after a delay, so the main looper's clock is advanced by
        // fgen.loadms before the menu is printed.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(fgen.loadms));
        show(menu);
        host.stop();
    }

    static Activity open(Intent intent) throws Exception {
        // Robolectric only records started activities and does not run them, so the class named in
        // the Intent is loaded and built with that same Intent.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static void show(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // This return comes before the recursion, so a hidden view and everything under it are
        // skipped.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            String text = tv.getText().toString();
            String hint = tv.getHint() == null ? "" : tv.getHint().toString();
            // A TextView that has text prints the text. One with only a hint prints the hint in
            // parentheses. One with neither prints nothing.
            if (!text.isEmpty() || !hint.isEmpty())
                System.out.println("  [" + view.getClass().getSimpleName() + "] " + (text.isEmpty() ? "(" + hint + ")" : text));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i));
        }
    }
}
