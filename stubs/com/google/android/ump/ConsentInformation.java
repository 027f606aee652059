// Stand-in for the User Messaging Platform, which is not served here: only the members that the app calls.
// The update answers success on the main thread, as a network answer would arrive; with no form
// to show here, consent then counts as given.
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    private boolean canRequestAds;

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener success, OnConsentInfoUpdateFailureListener failure) {
        // Always succeeds and ignores the parameters; the library asks its server and may call the
        // failure listener instead.
        new Handler(Looper.getMainLooper()).post(() -> {
            canRequestAds = true;
            success.onConsentInfoUpdateSuccess();
        });
    }

    public void reset() {
        canRequestAds = false;
    }

    public boolean canRequestAds() {
        return canRequestAds;
    }

    /** 3 once consent is obtained, 0 while it is unknown. */
    public int getConsentStatus() {
        return canRequestAds ? 3 : 0;
    }
}
