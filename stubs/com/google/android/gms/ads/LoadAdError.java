// Stand-in for the ad SDK (no ads served; every load fails with no fill).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }

    /** The answer to every load: code 3, no fill. */
    public static LoadAdError noFill() {
        return new LoadAdError(3, "No fill.");
    }
}
