/*
 * Runs the app under Robolectric as the launcher would. The launch intent comes from the package
 * manager, and its activity is built and set up. The test then waits for that activity to start
 * another, builds that one with the started intent, and prints its title and the file name behind
 * each grid cell. Nothing is asserted, so only an exception makes it fail.
 */
package com.Elririo.DinosaurPuzzles;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: runs the app in its host here, Robolectric, as the launcher would, and prints what
 * the main screen shows. Run it with: mvn test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        System.out.println("Started " + splash.getLocalClassName());

        Intent next = null;
        // Polls every 100 ms for up to 5 s; if nothing was started, next stays null and the build
        // below throws.
        for (int waited = 0; next == null && waited < 5000; waited += 100) {
            Thread.sleep(100);
            next = shadowOf(splash).getNextStartedActivity();
        }
        Activity main = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // Runs work posted to the main looper, such as the consent stub's answer, before the title
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Started " + main.getLocalClassName() + ", title: " + main.getTitle());
        GridView grid = main.findViewById(R.id.grid);
        for (int i = 0; i < grid.getCount(); i++) {
            System.out.println("Grid picture " + (i + 1) + ": " + grid.getAdapter().getItem(i));
        }
    }
}
