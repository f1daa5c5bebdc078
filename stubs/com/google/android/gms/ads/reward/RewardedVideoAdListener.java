// Stand-in for Google Mobile Ads' rewarded video listener: a() loaded, b() opened, c() started,
// d() closed, e() left the app.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {

    void a();

    void b();

    void c();

    void d();

    void e();

    void onRewarded(RewardItem reward);

    void onRewardedVideoAdFailedToLoad(int errorCode);
}
