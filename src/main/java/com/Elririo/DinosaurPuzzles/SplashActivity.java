/*
 * Shows the splash layout, starts the mobile ads SDK, tags every ad request as child-directed and
 * under the age of consent with a G content rating, and starts loading one interstitial into a
 * static field. It also writes fresh counters to the private "APP_AD" preferences: the launch time
 * in seconds, with hits and open_main set to zero. A background thread then waits two seconds,
 * opens MainActivity and finishes the splash. Other classes can show the loaded ad through the
 * static showInterstitial, which relies on sContext being set here first.
 */
package com.Elririo.DinosaurPuzzles;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class SplashActivity extends Activity {

    private static final String TAG = "APP_ACTIVITY";
    /**
     * Shared across screens: set only by a successful load, and cleared after the ad is dismissed,
     * fails to show or fails to load.
     */
    public static InterstitialAd interstitialAd;
    /**
     * Set at the start of onCreate so the static showInterstitial has an Activity to present over.
     */
    private static Context sContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;

        setContentView(R.layout.activity_splash);


        // The completion listener is empty, so the ad load below is started without waiting for
        // initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });


        // Tag the application as COPPA and Families
        MobileAds.setRequestConfiguration(
                MobileAds.getRequestConfiguration().toBuilder()
                        .setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE)
                        .setTagForUnderAgeOfConsent(RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE)
                        .setMaxAdContentRating("G")
                        .build()
        );

        loadAd();

        // Write to preferences
        long UTCtimetamp = System.currentTimeMillis() / 1000l;
        // Stores whole seconds rather than milliseconds; for example 65,432 ms becomes 65 because
        // the division is on longs.
        SharedPreferences file = getApplicationContext().getSharedPreferences("APP_AD", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = file.edit();
        editor.putLong("time_last", UTCtimetamp);
        editor.putInt("hits", 0);
        editor.apply();

        setFirstRun();

        // The wait runs off the main thread so the splash layout stays drawn during the two
        // seconds.
        Thread splashThread = new Thread() {
            @Override
            public void run() {
                try {
                    sleep(2000);
                } catch (Exception e) {
                    // Go on to the main screen even if the wait was interrupted
                } finally {
                    // Inside finally, so MainActivity is opened whether the sleep ends normally or
                    // throws.
                    Intent mainActivityIntent = new Intent(SplashActivity.this, MainActivity.class);
                    // If a MainActivity already exists in the task, it is brought forward instead
                    // of a second one being created.
                    mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(mainActivityIntent);
                    // Removes the splash from the back stack so Back never returns to it.
                    finish();
                }
            }
        };
        splashThread.start();
    }

    public void loadAd() {

        MobileAds.setRequestConfiguration(
                MobileAds.getRequestConfiguration().toBuilder()
                        .setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE)
                        .setTagForUnderAgeOfConsent(RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE)
                        .setMaxAdContentRating("G").build()
        );

        // The request picks up the child-directed configuration set just above, because that
        // configuration is global.
        AdRequest adRequest = new AdRequest.Builder().build();

        // The ad unit id comes from the interstitial_id string resource.
        InterstitialAd.load(this, getInterstitialId(), adRequest,
                new InterstitialAdLoadCallback() {

                    @Override
                    public void onAdLoaded(InterstitialAd interstitial) {
                        interstitialAd = interstitial;
                        Log.i(TAG, "SplashActivity: ad onAdLoaded");
                        interstitial.setFullScreenContentCallback(
                                new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // An interstitial can be shown only once, so the reference
                                        // is dropped once it has been seen.
                                        interstitialAd = null;
                                        Log.d("TAG", "SplashActivity: The ad was dismissed.");
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        interstitialAd = null;
                                        Log.d("TAG", "SplashActivity: The ad failed to show.");
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        Log.d("TAG", "The ad was shown.");
                                    }
                                }
                        );
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i(TAG, loadAdError.getMessage());
                        interstitialAd = null;
                    }
                }
        );
    }

    public static void showInterstitial() {
        // Shows the ad held in interstitialAd, which is null until a load succeeds and again after
        // a dismissal or failure, over the Activity stored in sContext.
        interstitialAd.show((Activity) sContext);
    }

    public String getInterstitialId() {
        return this.getString(R.string.interstitial_id);
    }

    /**
     * Uses the same "APP_AD" file as onCreate, so each launch resets open_main to zero alongside
     * time_last and hits.
     */
    public void setFirstRun() {
        SharedPreferences file;
        file = getApplicationContext().getSharedPreferences("APP_AD", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = file.edit();
        editor.putInt("open_main", 0);
        editor.apply();
    }
}
