// Stand-in for Google Mobile Ads' rewarded video: it contacts nothing; a load succeeds at once and
// is reported on the main thread, a show closes at once. Each load and show is logged under "Ads".
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {

    private RewardedVideoAdListener listener;
    private String adUnitId;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /** Whether a video is loaded and not yet shown. */
    public boolean a() {
        return loaded;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        this.adUnitId = adUnitId;
        Log.i("Ads", "rewarded video loaded: " + adUnitId);
        loaded = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.a();
                }
            }
        });
    }

    /** Shows the loaded video, which the user closes at once. */
    public void b() {
        Log.i("Ads", "rewarded video shown: " + adUnitId);
        loaded = false;
        if (listener != null) {
            listener.b();
            listener.d();
        }
    }

    /** Pause. */
    public void a(Context context) {
    }

    /** Resume. */
    public void b(Context context) {
    }
}
