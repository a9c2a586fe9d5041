// Stand-in for com.google.android.gms.ads.initialization.InitializationStatus of Google's Mobile Ads
// SDK (not served here): the status handed to the listener once the stand-in has "started".
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
