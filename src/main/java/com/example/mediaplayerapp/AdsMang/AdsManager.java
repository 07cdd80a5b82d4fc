/*
 * Wraps Google Mobile Ads setup and request building for banner and native ads. The constructor
 * starts SDK initialization with the given context. The native-ad methods later use that context
 * to resolve ad unit ids from string resources and to build loaders. The banner method is static
 * and needs only the view. One AdUnifiedListening object receives both the loaded native ads and
 * the load events.
 */
package com.example.mediaplayerapp.AdsMang;

import android.content.Context;

import androidx.annotation.StringRes;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class AdsManager {
    private final Context cntx;


    public AdsManager(Context cntx) {
        this.cntx = cntx;
        // The completion callback is empty, so nothing here waits for initialization before ads
        // are requested.
        MobileAds.initialize(cntx, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
    }

    /**
     * Builds a default request and loads it into the given view; the view must already carry its
     * ad unit and size, because this method sets neither.
     */
    public static void createAds(AdView adView) {
        AdRequest adRequests = new AdRequest.Builder().build();
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });
        adView.loadAd(adRequests);
    }

    public void createUnifiedAds(@StringRes int id, AdUnifiedListening adUnifiedListening) {
        // The resource id names a string holding the ad unit id; this overload requests a single
        // ad and does not hand the loader to the listener.
        AdLoader.Builder builder = new AdLoader.Builder(cntx, cntx.getString(id));
        builder.forNativeAd(adUnifiedListening);
        builder.withAdListener(adUnifiedListening);
        AdLoader adLoader = builder.build();
        adLoader.loadAd(new AdRequest.Builder().build());

    }

    /**
     * Requests up to count native ads in one call; the loader is stored only after loadAds starts,
     * so getAdLoader is null before then.
     */
    public void createUnifiedAds(int count, @StringRes int id, AdUnifiedListening adUnifiedListening) {
        AdLoader.Builder builder = new AdLoader.Builder(cntx, cntx.getString(id));
        builder.forNativeAd(adUnifiedListening);
        builder.withAdListener(adUnifiedListening);
        AdLoader adLoader = builder.build();
        adLoader.loadAds(new AdRequest.Builder().build(), count);
        adUnifiedListening.setAdLoader(adLoader);

    }

}
