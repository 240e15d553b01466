// Stand-in for Mobile Ads' initialization listener (play-services-ads is not served here).
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
