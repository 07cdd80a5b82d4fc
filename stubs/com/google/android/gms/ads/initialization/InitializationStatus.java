// Stand-in for the ad SDK (no ads served; every load fails with no fill).
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
