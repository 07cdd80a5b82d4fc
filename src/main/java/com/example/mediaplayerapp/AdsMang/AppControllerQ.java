/*
 * Application subclass that owns the app-wide ad state: a purchase flag kept in default shared
 * preferences, one cached interstitial ad and the app-open ad manager. onCreate initializes the
 * ads SDK, starts the first interstitial load, creates AppOpenManager and then reads the purchase
 * flag. The static show methods share the mInterstitialAd field. A shown ad clears it, and a
 * dismissal or a show failure starts a new load. The show methods and the two banner loaders skip
 * their work when the flag is set; createAndGetAdaptiveAd does not check it.
 */
package com.example.mediaplayerapp.AdsMang;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.example.mediaplayerapp.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AppControllerQ extends Application {
    public static String PRODUCT_IDs;
    public static SharedPreferences sharedPreferencez;
    /**
     * Stays false until onCreate reads the stored value, so code running before that point treats
     * the app as not purchased.
     */
    public static boolean isItAppPurchased;
    public static String IF_APP_PURCHASE_KEY = "is_in_app_purchased";
    /**
     * Holds the one ready interstitial; it is null while nothing is loaded, after a failed load,
     * or once an ad has been shown.
     */
    public static InterstitialAd mInterstitialAd;
    static String packageNames;
    public AppOpenManager appOpenManager;

    public Context sbContext;


    @Override
    public void onCreate() {
        super.onCreate();
        sbContext = getApplicationContext();
        packageNames = sbContext.getPackageName();
        PRODUCT_IDs = sbContext.getString(R.string.PRODUCT_ID);
        MobileAds.initialize(this, initializationStatus -> {
        });
        // The first interstitial load does not depend on the purchase flag, which is read only at
        // the end of onCreate; the flag gates showing, not loading.
        loadInterstitialAd();

        appOpenManager = new AppOpenManager(this);
        sharedPreferencez = PreferenceManager.getDefaultSharedPreferences(sbContext);
        isItAppPurchased = sharedPreferencez.getBoolean(IF_APP_PURCHASE_KEY, false);

    }

    /**
     * Loads with the application context. On success it stores the ad and attaches the reload
     * callback; on failure it clears the field, and no retry is scheduled here.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, sbContext.getString(R.string.interstitial), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
                onAdDismissed();
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                mInterstitialAd = null;
            }
        });
    }

    private void onAdDismissed() {
        // Runs right after a load and attaches the callback that reloads after the ad is dismissed
        // or fails to show. Clearing the field when the ad is shown keeps the same ad from being
        // shown twice.
        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                loadInterstitialAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                loadInterstitialAd();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Code to be invoked when the interstitial ad is shown.
                mInterstitialAd = null;
                Log.d("TAG712", "The ad was shown.");
            }
        });
    }


    /**
     * Shows the cached ad if one is ready and silently does nothing otherwise; the reload happens
     * through whatever callback the ad already carries.
     */
    public static void showInterstitialAd(Activity activity) {
        if (!isItAppPurchased) {
            if (mInterstitialAd != null) {
                mInterstitialAd.show(activity);
            }
        }
    }

    /**
     * The intent starts only after the ad is dismissed and only when isWallpaper is false. If
     * purchased or no ad is ready, the intent is never started here.
     */
    public static void showInterstitialWithIntents(final Activity activity, final boolean isWallpaper, Intent intent) {
        if (!isItAppPurchased) {
            if (mInterstitialAd != null) {
                mInterstitialAd.show(activity);
                // This replaces the callback set at load time, so this ad now reloads through the
                // activity variant and starts the intent when it is dismissed.
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        loadInterstitialAd(activity);
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();

                        loadInterstitialAd(activity);
                        // Example: with isWallpaper true or a null intent, dismissal only reloads
                        // and the caller gets no navigation.
                        if (!isWallpaper) {
                            if (intent != null) {
                                activity.startActivity(intent);
                            }
                        }
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        mInterstitialAd = null;
                    }
                });

            } else {
                Toast.makeText(activity, "Ad is not ready", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Static counterpart of the load method; it uses the given activity for the load and the ad
     * unit string, and its callbacks keep reloading through that same activity.
     */
    private static void loadInterstitialAd(Activity activity) {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(activity, activity.getString(R.string.interstitial), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {

                        loadInterstitialAd(activity);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {

                        loadInterstitialAd(activity);
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Code to be invoked when the interstitial ad is shown.
                        mInterstitialAd = null;
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                mInterstitialAd = null;
            }
        });
    }

    /**
     * Besides returning the cached ad, this shows it when the flag is clear; the returned value is
     * the field as read after show is called and may be null.
     */
    public static InterstitialAd getInterstitialAd(Activity activity) {
        if (!isItAppPurchased) {
            if (mInterstitialAd != null) {
                mInterstitialAd.show(activity);
            } else {
                Log.d("Ad ready", "The interstitial ad is not ready yet.");
            }
        }
        return mInterstitialAd;
    }


    public static void setBannerAd(Activity activity) {
        if (!isItAppPurchased) {

            // Expects the activity's current layout to contain a view with the adView id; this
            // method only starts the load.
            AdView adView = activity.findViewById(R.id.adView);
            adView.loadAd(new AdRequest.Builder().build());
        }
    }


    public static void setBannerBinds(AdView adView) {
        if (!isItAppPurchased) {
            adView.loadAd(new AdRequest.Builder().build());

        }
    }


    /**
     * Builds a banner in code with an anchored adaptive size and the banner ad unit, then starts
     * the load before returning the view, which the caller still has to attach to a layout.
     */
    public static AdView createAndGetAdaptiveAd(Activity activity) {
        AdView adView = new AdView(activity);
        adView.setAdSize(getAdSize(activity));
        adView.setAdUnitId(activity.getString(R.string.admob_banner));

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.d("AdManagclas", "ads are loaded");
            }
        });
        adView.loadAd(adRequest);
        return adView;
    }

    private static AdSize getAdSize(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();

        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthpx = outMetrics.widthPixels;

        float scaledensity = outMetrics.density;
        // Converts the screen width from pixels to density-independent units: 1080 pixels at
        // density 2.75 gives 392.7, which the cast truncates to 392.
        int adWidth = (int) (widthpx / scaledensity);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);

    }

}
