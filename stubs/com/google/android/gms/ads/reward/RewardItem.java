// Stand-in for Google Mobile Ads' reward of a watched video: it carries nothing.
package com.google.android.gms.ads.reward;

public class RewardItem {
}
