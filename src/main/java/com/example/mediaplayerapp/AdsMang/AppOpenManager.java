/*
 * Shows an app-open ad when the app as a whole returns to the foreground and keeps one such ad
 * cached between showings. The constructor registers this object for per-activity callbacks, which
 * track the activity used to show the ad. It also registers it for process lifecycle events, whose
 * start event triggers showAdIfAvailable. A cached ad counts as usable only for four hours after
 * it loaded, and when none is usable a new load is started.
 */
package com.example.mediaplayerapp.AdsMang;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.example.mediaplayerapp.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    private AppOpenAd appOpenAds = null;
    private final AppControllerQ application;
    private long loadTime = 0;
    /**
     * True from when an ad reports being shown until it is dismissed or any activity stops; while
     * it is true, a show attempt calls fetchAd instead.
     */
    public static boolean isShowingAds = false;
    private Activity context;


    /**
     * Set true whenever an activity starts and false whenever one pauses.
     */
    private static boolean isShowAds;

    public AppOpenManager(AppControllerQ application) {
        this.application = application;
        this.application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

    }

    public static boolean isShowAds() {
        return isShowAds;
    }

    public static void setIsShowAds(boolean isShowAds) {
        AppOpenManager.isShowAds = isShowAds;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        showAdIfAvailable();

    }

    public void showAdIfAvailable() {
        // With the purchase flag set, a usable ad is neither shown nor replaced: the callback is
        // built but never attached.
        if (!isShowingAds && areAdsAvailable()) {
            FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    appOpenAds = null;
                    isShowingAds = false;
                    fetchAd();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    isShowingAds = true;
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // isShowingAds is left alone because the show never started; clearing the ad
                    // lets fetchAd load a replacement.
                    appOpenAds = null;
                    fetchAd();
                }
            };
            if (!AppControllerQ.isItAppPurchased) {
                appOpenAds.setFullScreenContentCallback(fullScreenContentCallback);
                appOpenAds.show(context);

            }
        } else {
            fetchAd();
        }
    }

    public void fetchAd() {
        // Holding a fresh ad makes this a no-op, so repeated start events do not trigger new loads
        // once an ad is cached.
        if (areAdsAvailable()) {
            return;
        }
        AppOpenAd.AppOpenAdLoadCallback appOpenAdLoadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull AppOpenAd appOpenAd) {
                super.onAdLoaded(appOpenAd);
                appOpenAds = appOpenAd;
                loadTime = new Date().getTime();
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
            }
        };
        AdRequest adRequests = getAdRequest();
        // The load uses the application object rather than an activity and requests portrait
        // orientation.
        AppOpenAd.load(application, application.getString(R.string.admob_startup), adRequests, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, appOpenAdLoadCallback);
    }

    private AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Compares elapsed milliseconds with n hours: for n = 4 the limit is 14,400,000 ms, so an ad
     * loaded 3 hours ago (10,800,000 ms) passes and one loaded 5 hours ago fails.
     */
    private boolean wasLoadTimeLessThanNHoursAgo(long n) {
        long dataDifference = (new Date()).getTime() - loadTime;
        long numMilSeconds = n * DateUtils.HOUR_IN_MILLIS;
        return dataDifference < numMilSeconds;

    }

    public boolean areAdsAvailable() {
        // The null check comes first, so the initial loadTime of zero is never used while no ad is
        // cached.
        return appOpenAds != null && wasLoadTimeLessThanNHoursAgo(4);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // Both start and resume record the activity, so the ad is shown over whichever activity
        // was recorded last when the process start event arrives.
        context = activity;
        isShowAds = true;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        context = activity;
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        isShowAds = false;
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        isShowingAds = false;
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Clearing on any destroy drops the reference even when another activity is still current,
        // until the next start or resume sets it again.
        context = null;
    }
}
