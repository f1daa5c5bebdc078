// Stand-in for Google Mobile Ads' interstitial: it contacts nothing; a load succeeds at once and
// is reported on the main thread, a show closes at once. Each load and show is logged under "Ads".
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {

    private String adUnitId;
    private AdListener listener = new AdListener();
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        Log.i("Ads", "interstitial loaded: " + adUnitId);
        loaded = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.a();
            }
        });
    }

    /** Whether an ad is loaded and not yet shown. */
    public boolean a() {
        return loaded;
    }

    /** Shows the loaded ad, which the user closes at once. */
    public void b() {
        Log.i("Ads", "interstitial shown: " + adUnitId);
        loaded = false;
        listener.b();
        listener.c();
    }
}
