// Stand-in for the ad SDK (no ads served; every load fails with no fill).
package com.google.android.gms.ads.nativead;

/** No instance is ever handed out, since every load fails. */
public abstract class NativeAd {
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
