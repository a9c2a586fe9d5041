// Stand-in for com.google.android.gms.ads.initialization.OnInitializationCompleteListener of Google's
// Mobile Ads SDK (not served here).
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
