/*
 * Launches SplashActivity once and checks what it leaves behind. The APP_AD preferences hold the
 * current time in seconds and zeroed hits and open_main counters, and the static interstitialAd is
 * filled. Within 5 seconds MainActivity is started with exactly FLAG_ACTIVITY_REORDER_TO_FRONT,
 * and the splash finishes.
 */
package com.Elririo.DinosaurPuzzles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void splashResetsCountersLoadsTheAdAndHandsOffToMain() throws Exception {
        // Cleared first so the not-null check proves this launch loaded the ad, not an earlier
        // test in the same run.
        SplashActivity.interstitialAd = null;
        long now = System.currentTimeMillis() / 1000;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        SharedPreferences prefs = splash.getSharedPreferences("APP_AD", 0);
        assertTrue(Math.abs(prefs.getLong("time_last", 0) - now) <= 1);
        assertEquals(0, prefs.getInt("hits", -1));
        assertEquals(0, prefs.getInt("open_main", -1));
        assertNotNull(SplashActivity.interstitialAd);

        Intent next = null;
        for (int waited = 0; next == null && waited < 5000; waited += 100) {
            Thread.sleep(100);
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // assertEquals on the whole flag set means no other flag may be added.
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, next.getFlags());
        assertTrue(splash.isFinishing());
    }
}
