package com.example.mediaplayerapp.AdsMang;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.nativead.NativeAd;

public abstract class AdUnifiedListening extends AdListener implements NativeAd.OnNativeAdLoadedListener {
    private AdLoader adLoaderx;

    /**
     * Returns null unless the counted createUnifiedsAds overload loaded through this listener.
     */
    public AdLoader getAdLoaderx() {
        return adLoaderx;
    }

    public void setAdLoaders(AdLoader adLoaderx) {
        this.adLoaderx = adLoaderx;
    }

}
